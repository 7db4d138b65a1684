/*
 * ButterKnife binder for AllTestRecordActivity. bind finds the required list view and casts it
 * into the activity's mListView field, then routes back-button clicks to buttonClick through a
 * debouncing listener. A missing view or a wrong view type fails inside the finder at bind time.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.widget.paginte.PagingListView;

public class AllTestRecordActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.AllTestRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (PagingListView) finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Cleared so the binder leaves no list view reference in the activity after unbinding; the
    // click listener set in bind stays on its view.
    target.mListView = null;
  }
}
