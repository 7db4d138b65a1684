/*
 * Binds the activity's views by id: findRequiredView looks up iv_play, tv_bt and activity_back in
 * the source, and castView stores the first two in the target's fields. Clicks on iv_play and
 * activity_back go through debouncing listeners to the same target method, buttonClick, which
 * branches on the view id. unbind clears the two view fields but leaves the click listeners
 * attached.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class PropositionalSpeechActivity$$ViewBinder<T extends PropositionalSpeechActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'buttonClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.buttonClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_bt, "field 'tv_bt'");
    target.tv_bt = finder.castView(view, R.id.tv_bt, "field 'tv_bt'");
    // activity_back is looked up only to attach the click listener, so no field keeps it and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.buttonClick(p0);
          }
        });
  }

  @Override public void unbind(T target) {
    target.iv_play = null;
    target.tv_bt = null;
  }
}
