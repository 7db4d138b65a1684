/*
 * Connects the TwoFragmentTab fields and its click handler to views found in a given root, then
 * releases those fields again. bind looks up each required view by id, casts it to the field's
 * type and stores it on the target. It also attaches one click listener to each of the five tab
 * containers, and each listener forwards to target.buttonClick. unbind clears only the view
 * fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.view.View;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class TwoFragmentTab$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.TwoFragmentTab> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the text argument names the
   * field or method in that error. castView converts the found View to the declared field type,
   * such as TextView, HorizontalScrollView or ViewPager.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.tv_title3, "field 'tv_title3'");
    target.tv_title3 = finder.castView(view, R.id.tv_title3, "field 'tv_title3'");
    view = finder.findRequiredView(source, R.id.tv_title4, "field 'tv_title4'");
    target.tv_title4 = finder.castView(view, R.id.tv_title4, "field 'tv_title4'");
    view = finder.findRequiredView(source, R.id.tv_title5, "field 'tv_title5'");
    target.tv_title5 = finder.castView(view, R.id.tv_title5, "field 'tv_title5'");
    view = finder.findRequiredView(source, R.id.hScrollView, "field 'hScrollView'");
    target.hScrollView = finder.castView(view, R.id.hScrollView, "field 'hScrollView'");
    // The view_h fields are declared as plain View, so the found view is stored as it is, with no
    // cast.
    view = finder.findRequiredView(source, R.id.view_h1, "field 'view_h1'");
    target.view_h1 = view;
    view = finder.findRequiredView(source, R.id.view_h2, "field 'view_h2'");
    target.view_h2 = view;
    view = finder.findRequiredView(source, R.id.view_h3, "field 'view_h3'");
    target.view_h3 = view;
    view = finder.findRequiredView(source, R.id.view_h4, "field 'view_h4'");
    target.view_h4 = view;
    view = finder.findRequiredView(source, R.id.view_h5, "field 'view_h5'");
    target.view_h5 = view;
    // The layout id viewPager feeds the field mViewPager, so the field name and the id name differ
    // here.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // All five tab containers route to the same buttonClick, which branches on the clicked view's
    // id. DebouncingOnClickListener suppresses rapid repeat clicks before they reach doClick.
    view = finder.findRequiredView(source, R.id.rl_tab5, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab4, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab3, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab2, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_tab1, "method 'buttonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared, and the click listeners set in bind stay attached to their views.
   * Calling the fragment's view-touching methods after this point would meet null fields.
   */
  @Override public void unbind(T target) {
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_title4 = null;
    target.tv_title5 = null;
    target.hScrollView = null;
    target.view_h1 = null;
    target.view_h2 = null;
    target.view_h3 = null;
    target.view_h4 = null;
    target.view_h5 = null;
    target.mViewPager = null;
  }
}
