/*
 * Generated ButterKnife binding for the recharge record screen. bind finds the required list view
 * and stores it in the target. It also sends clicks on the back view to buttonClick through a
 * debouncing listener. unbind sets the list field back to null.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ReChargeRecordActivity$$ViewBinder<T extends ReChargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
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
    // Only the field is cleared here; the click listener stays attached to its view.
    target.mListView = null;
  }
}
