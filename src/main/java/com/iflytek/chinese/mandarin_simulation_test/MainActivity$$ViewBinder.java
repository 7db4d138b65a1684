/*
 * Connects MainActivity's bottom-bar and guide-overlay widgets to its fields, and routes clicks on
 * the five tab containers to its buttonClick method. bind runs once against the inflated layout:
 * it looks up each view by resource ID and assigns it to the matching field, then attaches one
 * click listener per tab container. unbind later clears the sixteen view fields so the activity no
 * longer holds those views.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound type only has to extend MainActivity, so this binder can write MainActivity's
 * package-private view fields and call its buttonClick method directly.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a find-then-cast pair, so a layout lacking any of these IDs fails here
   * during binding rather than later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description ends up in the exception message when the view is missing, which
    // names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.iv_tab1, "field 'iv_tab1'");
    // castView converts the found view to the declared field type, so an ID that resolves to a
    // different widget class fails here with that same field description.
    target.iv_tab1 = finder.castView(view, R.id.iv_tab1, "field 'iv_tab1'");
    view = finder.findRequiredView(source, R.id.iv_tab2, "field 'iv_tab2'");
    target.iv_tab2 = finder.castView(view, R.id.iv_tab2, "field 'iv_tab2'");
    view = finder.findRequiredView(source, R.id.iv_tab3, "field 'iv_tab3'");
    target.iv_tab3 = finder.castView(view, R.id.iv_tab3, "field 'iv_tab3'");
    view = finder.findRequiredView(source, R.id.iv_tab4, "field 'iv_tab4'");
    target.iv_tab4 = finder.castView(view, R.id.iv_tab4, "field 'iv_tab4'");
    view = finder.findRequiredView(source, R.id.iv_tab5, "field 'iv_tab5'");
    target.iv_tab5 = finder.castView(view, R.id.iv_tab5, "field 'iv_tab5'");
    view = finder.findRequiredView(source, R.id.tv_tab1, "field 'tv_tab1'");
    target.tv_tab1 = finder.castView(view, R.id.tv_tab1, "field 'tv_tab1'");
    view = finder.findRequiredView(source, R.id.tv_tab2, "field 'tv_tab2'");
    target.tv_tab2 = finder.castView(view, R.id.tv_tab2, "field 'tv_tab2'");
    view = finder.findRequiredView(source, R.id.tv_tab3, "field 'tv_tab3'");
    target.tv_tab3 = finder.castView(view, R.id.tv_tab3, "field 'tv_tab3'");
    view = finder.findRequiredView(source, R.id.tv_tab4, "field 'tv_tab4'");
    target.tv_tab4 = finder.castView(view, R.id.tv_tab4, "field 'tv_tab4'");
    view = finder.findRequiredView(source, R.id.tv_tab5, "field 'tv_tab5'");
    target.tv_tab5 = finder.castView(view, R.id.tv_tab5, "field 'tv_tab5'");
    view = finder.findRequiredView(source, R.id.linear_yingdao1, "field 'linear_yingdao1'");
    target.linear_yingdao1 = finder.castView(view, R.id.linear_yingdao1, "field 'linear_yingdao1'");
    view = finder.findRequiredView(source, R.id.linear_yingdao2, "field 'linear_yingdao2'");
    target.linear_yingdao2 = finder.castView(view, R.id.linear_yingdao2, "field 'linear_yingdao2'");
    view = finder.findRequiredView(source, R.id.linear_yingdao3, "field 'linear_yingdao3'");
    target.linear_yingdao3 = finder.castView(view, R.id.linear_yingdao3, "field 'linear_yingdao3'");
    view = finder.findRequiredView(source, R.id.rl_inner_yindao2, "field 'rl_inner_yindao2'");
    target.rl_inner_yindao2 = finder.castView(view, R.id.rl_inner_yindao2, "field 'rl_inner_yindao2'");
    view = finder.findRequiredView(source, R.id.rl_inner_yindao3, "field 'rl_inner_yindao3'");
    target.rl_inner_yindao3 = finder.castView(view, R.id.rl_inner_yindao3, "field 'rl_inner_yindao3'");
    view = finder.findRequiredView(source, R.id.iv_know, "field 'iv_know'");
    target.iv_know = finder.castView(view, R.id.iv_know, "field 'iv_know'");
    // All five tab containers share the same target method, and buttonClick tells them apart by
    // the clicked view's ID.
    view = finder.findRequiredView(source, R.id.rl_tab1, "method 'buttonClick'");
    // The debouncing listener drops a click that arrives before the previous one has finished, so
    // a fast double tap does not start two tab switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab3, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab4, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab5, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the sixteen view fields are cleared here; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.iv_tab1 = null;
    target.iv_tab2 = null;
    target.iv_tab3 = null;
    target.iv_tab4 = null;
    target.iv_tab5 = null;
    target.tv_tab1 = null;
    target.tv_tab2 = null;
    target.tv_tab3 = null;
    target.tv_tab4 = null;
    target.tv_tab5 = null;
    target.linear_yingdao1 = null;
    target.linear_yingdao2 = null;
    target.linear_yingdao3 = null;
    target.rl_inner_yindao2 = null;
    target.rl_inner_yindao3 = null;
    target.iv_know = null;
  }
}
