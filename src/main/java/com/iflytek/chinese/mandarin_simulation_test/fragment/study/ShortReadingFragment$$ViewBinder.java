/*
 * Binds the two views that ShortReadingFragment uses from its layout. bind looks up the recycler
 * view and the pull-to-refresh frame by id, casts them and stores them in the fragment's fields.
 * unbind sets both fields back to null.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.chinese.mandarin_simulation_test.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ShortReadingFragment$$ViewBinder<T extends ShortReadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is missing from the layout, and the quoted
    // field name is used in that error.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
  }
}
