/*
 * Connects the registration screen's views and click handling to a NewRegisterActivity. bind looks
 * up five views and stores them in the activity's fields. It sends clicks on four views to the
 * activity's buttonClick. unbind clears the stored fields again.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class NewRegisterActivity$$ViewBinder<T extends NewRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the layout lacks the id, and the quoted text names the
   * member for that error. A layout change that drops any of these ids therefore fails while
   * binding, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    target.edit_yanzhengma = finder.castView(view, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    view = finder.findRequiredView(source, R.id.setting_password, "field 'setting_password'");
    target.setting_password = finder.castView(view, R.id.setting_password, "field 'setting_password'");
    view = finder.findRequiredView(source, R.id.setting_password_again, "field 'setting_password_again'");
    target.setting_password_again = finder.castView(view, R.id.setting_password_again, "field 'setting_password_again'");
    // tv_get_yanzhengma is both stored in a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
    target.tv_get_yanzhengma = finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before buttonClick is called. All
    // four listeners forward to the same method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_register, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.image_clear, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
  }

  /**
   * Only the five field references are cleared here. The click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.edit_yanzhengma = null;
    target.setting_password = null;
    target.setting_password_again = null;
    target.tv_get_yanzhengma = null;
  }
}
