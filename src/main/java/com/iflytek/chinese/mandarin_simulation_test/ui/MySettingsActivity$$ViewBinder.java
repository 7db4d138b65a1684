/*
 * ButterKnife binder for MySettingsActivity: the back, about-us and logout views each get their
 * own debouncing listener, and every one calls the same buttonClick, which tells them apart by
 * view id. No fields are bound, so unbind has nothing to clear.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class MySettingsActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.MySettingsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if any of the three ids is missing from the layout.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_us, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_logout, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
