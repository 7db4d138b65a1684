/*
 * Wires OneFragmentTab to its layout. bind looks up each view id in source, casts the view into
 * the matching field of the target, and attaches click listeners that forward to buttonClick.
 * unbind clears those fields again. bind has to run after the layout is inflated and before the
 * fragment reads any bound field. After unbind the fields are null, so later code must not touch
 * them.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * T is bounded by OneFragmentTab so the binder can assign that class's package-private fields
 * directly, which needs both classes to share this package.
 */
public class OneFragmentTab$$ViewBinder<T extends OneFragmentTab> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the inflated
    // layout, so every id here must exist in the fragment's layout; castView then casts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
    view = finder.findRequiredView(source, R.id.linear2, "field 'linear2'");
    target.linear2 = finder.castView(view, R.id.linear2, "field 'linear2'");
    view = finder.findRequiredView(source, R.id.linear_main, "field 'linear_main'");
    target.linear_main = finder.castView(view, R.id.linear_main, "field 'linear_main'");
    view = finder.findRequiredView(source, R.id.tv_test_count, "field 'tv_test_count'");
    target.tv_test_count = finder.castView(view, R.id.tv_test_count, "field 'tv_test_count'");
    view = finder.findRequiredView(source, R.id.tv_last_testTime, "field 'tv_last_testTime'");
    target.tv_last_testTime = finder.castView(view, R.id.tv_last_testTime, "field 'tv_last_testTime'");
    view = finder.findRequiredView(source, R.id.tv_historey_highscore, "field 'tv_historey_highscore'");
    target.tv_historey_highscore = finder.castView(view, R.id.tv_historey_highscore, "field 'tv_historey_highscore'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'");
    target.tv_grade = finder.castView(view, R.id.tv_grade, "field 'tv_grade'");
    view = finder.findRequiredView(source, R.id.tv_grade2, "field 'tv_grade2'");
    target.tv_grade2 = finder.castView(view, R.id.tv_grade2, "field 'tv_grade2'");
    view = finder.findRequiredView(source, R.id.tv_beforeScore, "field 'tv_beforeScore'");
    target.tv_beforeScore = finder.castView(view, R.id.tv_beforeScore, "field 'tv_beforeScore'");
    view = finder.findRequiredView(source, R.id.rl_zanwei, "field 'rl_zanwei'");
    target.rl_zanwei = finder.castView(view, R.id.rl_zanwei, "field 'rl_zanwei'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    // All four ids get a listener that routes to the same buttonClick, which tells them apart by
    // view id; the debouncing listener drops rapid repeated taps so one tap starts one action.
    view = finder.findRequiredView(source, R.id.bt_start_test1, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_start_test2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_jump2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_jump1, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.linear1 = null;
    target.linear2 = null;
    target.linear_main = null;
    target.tv_test_count = null;
    target.tv_last_testTime = null;
    target.tv_historey_highscore = null;
    target.tv_grade = null;
    target.tv_grade2 = null;
    target.tv_beforeScore = null;
    target.rl_zanwei = null;
    target.mPtrFrameLayout = null;
  }
}
