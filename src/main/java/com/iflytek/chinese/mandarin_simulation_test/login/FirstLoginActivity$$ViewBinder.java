/*
 * Connects the login screen's views to FirstLoginActivity. bind looks up each required view in
 * source through the finder, stores three of them in the activity's fields, and sends clicks on
 * five views to the single buttonClick method, which branches on the view id. unbind clears only
 * the stored fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * The type parameter lets the same binder serve FirstLoginActivity or any subclass, because target
 * only needs the fields and buttonClick declared there.
 */
public class FirstLoginActivity$$ViewBinder<T extends FirstLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    // This view is kept as a field so the countdown can change its text and enabled state, and it
    // is also wired to buttonClick. The description names both uses for the finder's error when
    // the id is absent.
    view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
    target.tv_get_yanzhengma = finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // The remaining views are only click sources, so no field is kept. Each gets its own
    // debouncing listener that passes the clicked view to buttonClick.
    view = finder.findRequiredView(source, R.id.image_clear, "method 'buttonClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_login, "method 'buttonClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_qq_log, "method 'buttonClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_weixin_log, "method 'buttonClick'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Only the three stored fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.edit_code = null;
    target.tv_get_yanzhengma = null;
  }
}
