/*
 * Connects the views of the add-phone screen to an AddTelePhoneActivity for ButterKnife. bind
 * finds each view by id in the source, casts it to the type of its field and assigns it. It then
 * gives four views debounced click listeners that all call the activity's buttonClick, which
 * switches on the view id. unbind clears the eight view fields again.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class AddTelePhoneActivity$$ViewBinder<T extends AddTelePhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the field from its description string, when the layout
        // lacks that id, so every id bound here must exist in the inflated layout.
        View view;
        view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
        target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
        view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
        target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
        view = finder.findRequiredView(source, R.id.setting_password, "field 'setting_password'");
        target.setting_password = finder.castView(view, R.id.setting_password, "field 'setting_password'");
        view = finder.findRequiredView(source, R.id.setting_password_again, "field 'setting_password_again'");
        target.setting_password_again = finder.castView(view, R.id.setting_password_again, "field 'setting_password_again'");

        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.name_from, "field 'name_from'");
        target.name_from = finder.castView(view, R.id.name_from, "field 'name_from'");
        view = finder.findRequiredView(source, R.id.tv_u_name, "field 'tv_u_name'");
        target.tv_u_name = finder.castView(view, R.id.tv_u_name, "field 'tv_u_name'");
        // tv_get_yanzhengma is both stored in a field and given a click listener, so its
        // description names both uses.
        view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
        target.tv_get_yanzhengma = finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
        // DebouncingOnClickListener ignores a click that arrives before its posted re-enable step
        // has run, so a quick double tap reaches buttonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // image_clear, bt_login and activity_back are bound only for clicks, and no field keeps
        // them.
        view = finder.findRequiredView(source, R.id.image_clear, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_login, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.edit_phone = null;
        target.edit_code = null;
        target.setting_password = null;
        target.setting_password_again = null;

        target.iv_head = null;
        target.name_from = null;
        target.tv_u_name = null;
        target.tv_get_yanzhengma = null;
    }
}
