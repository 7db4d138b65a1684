/*
 * Connects the home-tab fragment to its inflated layout. bind looks up six required views by
 * resource id and casts each into the matching field of the target. It then gives seven clickable
 * views a debouncing listener, and each listener forwards to the target's single buttonClick
 * method, which branches on the view id. unbind reverses only the field assignments.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyHomeLinearLayout;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragmentTab$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.HomeFragmentTab> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings such as "field 'linear_pic'" are used only in the error ButterKnife
   * raises when a required view is missing or has the wrong type. A missing id therefore fails
   * here, at bind time, and not later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup. Each field is assigned right after its
    // own findRequiredView and castView pair.
    view = finder.findRequiredView(source, R.id.linear_pic, "field 'linear_pic'");
    target.linear_pic = (MyHomeLinearLayout) finder.castView(view, R.id.linear_pic, "field 'linear_pic'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.main_scrollView, "field 'main_scrollView'");
    target.main_scrollView = (ScrollView) finder.castView(view, R.id.main_scrollView, "field 'main_scrollView'");
    view = finder.findRequiredView(source, R.id.tv_score_last, "field 'tv_score_last'");
    target.tv_score_last = (TextView) finder.castView(view, R.id.tv_score_last, "field 'tv_score_last'");
    view = finder.findRequiredView(source, R.id.tv_exam_time, "field 'tv_exam_time'");
    target.tv_exam_time = (TextView) finder.castView(view, R.id.tv_exam_time, "field 'tv_exam_time'");
    view = finder.findRequiredView(source, R.id.mList, "field 'mList'");
    target.mList = (MyListView) finder.castView(view, R.id.mList, "field 'mList'");
    view = finder.findRequiredView(source, R.id.rl_home_tab1, "method 'buttonClick'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled.
    // This keeps a fast double tap from starting a screen or switching a tab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_tab2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_tab3, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_home_tab4, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_text_more, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_study_more, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_gotoReport, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buttonClick(view);
      }
    });
  }

  /**
   * unbind nulls only the six view fields so the fragment no longer holds the old view hierarchy.
   * The click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.linear_pic = null;
    target.mPtrFrameLayout = null;
    target.main_scrollView = null;
    target.tv_score_last = null;
    target.tv_exam_time = null;
    target.mList = null;
  }
}
