/*
 * Binds a PropositionalSpeechFragment's linear container and mList list view by id, failing with a
 * message naming the field if either is missing. unbind nulls both fields so the fragment no
 * longer holds the views.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.view.View;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class PropositionalSpeechFragment$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.study.PropositionalSpeechFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    view = finder.findRequiredView(source, R.id.mList, "field 'mList'");
    target.mList = finder.castView(view, R.id.mList, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.linear = null;
    target.mList = null;
  }
}
