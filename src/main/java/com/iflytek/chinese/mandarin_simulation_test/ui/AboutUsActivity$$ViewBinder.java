/*
 * ButterKnife binder for AboutUsActivity. bind looks up the required back view in the given source
 * and sends its clicks to the activity's buttonClick through a debouncing listener, which drops
 * rapid repeat taps. unbind does nothing because no view fields are held.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class AboutUsActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.AboutUsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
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
