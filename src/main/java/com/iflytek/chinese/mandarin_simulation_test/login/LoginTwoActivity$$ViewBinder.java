/*
 * Generated ButterKnife binder for LoginTwoActivity. bind looks up each view in source, stores six
 * of them in the target's fields, and gives four views a DebouncingOnClickListener. Each listener
 * forwards the click to target.buttonClick, which switches on the view id. unbind only clears the
 * six fields, so the click listeners stay attached to their views.
 */
package com.iflytek.chinese.mandarin_simulation_test.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class LoginTwoActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.login.LoginTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the description string if the layout lacks
    // the id, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.name_from, "field 'name_from'");
    target.name_from = finder.castView(view, R.id.name_from, "field 'name_from'");
    view = finder.findRequiredView(source, R.id.tv_u_name, "field 'tv_u_name'");
    target.tv_u_name = finder.castView(view, R.id.tv_u_name, "field 'tv_u_name'");
    // This view is both stored in a field and wired to a click handler, so its description names
    // both uses for the error message.
    view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
    target.tv_get_yanzhengma = finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The clear, login and back views get no field, only a listener, so the activity cannot reach
    // them except through the View passed to buttonClick.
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
    // Only the six stored fields are reset; the four listeners set in bind are not removed.
    target.edit_phone = null;
    target.edit_code = null;
    target.iv_head = null;
    target.name_from = null;
    target.tv_u_name = null;
    target.tv_get_yanzhengma = null;
  }
}
