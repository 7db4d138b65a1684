/*
 * Generated ButterKnife binder for NewSettingPassWordActivity. bind finds and casts its two
 * password fields, and debounced listeners send clicks on the back and finish buttons to the one
 * buttonClick method, which branches on view id.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class NewSettingPassWordActivity$$ViewBinder<T extends NewSettingPassWordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes bind fail with the
   * quoted description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_password, "field 'setting_password'");
    target.setting_password = finder.castView(view, R.id.setting_password, "field 'setting_password'");
    view = finder.findRequiredView(source, R.id.setting_password_again, "field 'setting_password_again'");
    target.setting_password_again = finder.castView(view, R.id.setting_password_again, "field 'setting_password_again'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_finish, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the two fields are cleared; the click listeners set in bind remain on their views.
    target.setting_password = null;
    target.setting_password_again = null;
  }
}
