/*
 * Generated ButterKnife binding for the recharge success screen. bind finds three required text
 * views and stores them in the target. It then gives both the back view and the finish button a
 * debouncing listener that calls the same buttonClick, which tells them apart by view id. unbind
 * clears only the three text fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ReChargeSuccessActivity$$ViewBinder<T extends ReChargeSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
    target.tv_style = finder.castView(view, R.id.tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'tv_times'");
    target.tv_times = finder.castView(view, R.id.tv_times, "field 'tv_times'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // view is reassigned here only after the first listener has been attached to the back view.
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
    target.tv_phone = null;
    target.tv_style = null;
    target.tv_times = null;
  }
}
