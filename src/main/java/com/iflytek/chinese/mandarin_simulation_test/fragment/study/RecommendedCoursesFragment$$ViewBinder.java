/*
 * Binds a RecommendedCoursesFragment's mList list view and its pull-to-refresh container
 * mPtrFrameLayout by id, failing with a message naming the field if either is absent. unbind nulls
 * both. The linear field is not touched here, because the fragment finds it inside a list header
 * itself.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.view.View;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class RecommendedCoursesFragment$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.study.RecommendedCoursesFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mList, "field 'mList'");
    target.mList = finder.castView(view, R.id.mList, "field 'mList'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mPtrFrameLayout = null;
  }
}
