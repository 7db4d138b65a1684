/*
 * Binds clicks on three views (back, gallery row, camera row) of a UserSettingHeadActivity to its
 * buttonClick method.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserSettingHeadActivity$$ViewBinder<T extends UserSettingHeadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the description string is used
    // in that error message.
    view = (View) finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    // The debouncing listener drops a second click posted before the first has been handled, so
    // one tap cannot open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_photo, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_take, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Nothing to release: no fields were assigned in bind, only listeners.
   */
  @Override
  public void unbind(T target) {
  }
}
