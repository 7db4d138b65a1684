/*
 * Connects TestPreviewActivity to its inflated layout. bind looks up each required view by id and
 * casts it into the matching activity field. For eight clickable views it also attaches a
 * debouncing click listener that forwards to the activity's buttonClick. unbind clears the same
 * fields so the activity no longer holds those views. bind must run after the layout is set and
 * before any code reads the fields, and after unbind the fields read null.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyGridView;
import com.pinger.library.FlowLayout;

/**
 * The bound T lets one binder serve TestPreviewActivity or a subclass, because it touches only
 * fields and the one method declared there.
 */
public class TestPreviewActivity$$ViewBinder<T extends TestPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder resolves ids against source, and the description strings are used only in the exception
   * text when a view cannot be found. findRequiredView throws for an absent id, so a layout
   * missing any of these views fails here instead of leaving a null field for later code to trip
   * over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field takes two steps: find the view by id, then cast it to the field's declared type.
    // A layout view of another class makes the cast step fail with the same description in its
    // message.
    view = finder.findRequiredView(source, R.id.onetest_grid, "field 'onetest_grid'");
    target.onetest_grid = finder.castView(view, R.id.onetest_grid, "field 'onetest_grid'");
    view = finder.findRequiredView(source, R.id.twoest_grid, "field 'twoest_grid'");
    target.twoest_grid = finder.castView(view, R.id.twoest_grid, "field 'twoest_grid'");
    view = finder.findRequiredView(source, R.id.onetest_linear, "field 'onetest_linear'");
    target.onetest_linear = finder.castView(view, R.id.onetest_linear, "field 'onetest_linear'");
    view = finder.findRequiredView(source, R.id.twoest_linear, "field 'twoest_linear'");
    target.twoest_linear = finder.castView(view, R.id.twoest_linear, "field 'twoest_linear'");
    view = finder.findRequiredView(source, R.id.twotest_linear1, "field 'twotest_linear1'");
    target.twotest_linear1 = finder.castView(view, R.id.twotest_linear1, "field 'twotest_linear1'");
    view = finder.findRequiredView(source, R.id.twotest_linear2, "field 'twotest_linear2'");
    target.twotest_linear2 = finder.castView(view, R.id.twotest_linear2, "field 'twotest_linear2'");
    view = finder.findRequiredView(source, R.id.threetest_linear1, "field 'threetest_linear1'");
    target.threetest_linear1 = finder.castView(view, R.id.threetest_linear1, "field 'threetest_linear1'");
    view = finder.findRequiredView(source, R.id.threetest_linear2, "field 'threetest_linear2'");
    target.threetest_linear2 = finder.castView(view, R.id.threetest_linear2, "field 'threetest_linear2'");
    view = finder.findRequiredView(source, R.id.flowlayout1, "field 'flowlayout1'");
    target.flowlayout1 = finder.castView(view, R.id.flowlayout1, "field 'flowlayout1'");
    view = finder.findRequiredView(source, R.id.flowlayout2, "field 'flowlayout2'");
    target.flowlayout2 = finder.castView(view, R.id.flowlayout2, "field 'flowlayout2'");
    view = finder.findRequiredView(source, R.id.tv_ThreeContent1, "field 'tv_ThreeContent1'");
    target.tv_ThreeContent1 = finder.castView(view, R.id.tv_ThreeContent1, "field 'tv_ThreeContent1'");
    view = finder.findRequiredView(source, R.id.tv_ThreeContent2, "field 'tv_ThreeContent2'");
    target.tv_ThreeContent2 = finder.castView(view, R.id.tv_ThreeContent2, "field 'tv_ThreeContent2'");
    view = finder.findRequiredView(source, R.id.tv_topic1, "field 'tv_topic1'");
    target.tv_topic1 = finder.castView(view, R.id.tv_topic1, "field 'tv_topic1'");
    view = finder.findRequiredView(source, R.id.tv_topic2, "field 'tv_topic2'");
    target.tv_topic2 = finder.castView(view, R.id.tv_topic2, "field 'tv_topic2'");
    // The three collapse views are both stored in fields and made clickable, which is why their
    // description names the field and the buttonClick method together.
    view = finder.findRequiredView(source, R.id.one_shouqi, "field 'one_shouqi' and method 'buttonClick'");
    target.one_shouqi = finder.castView(view, R.id.one_shouqi, "field 'one_shouqi'");
    // Each listener captures the final target and passes on the clicked view, so buttonClick can
    // tell the eight sources apart only by view id. DebouncingOnClickListener ignores a rapid
    // second tap that arrives before the first one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.twoTest_shouqi, "field 'twoTest_shouqi' and method 'buttonClick'");
    target.twoTest_shouqi = finder.castView(view, R.id.twoTest_shouqi, "field 'twoTest_shouqi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ThreeTest_shouqi, "field 'ThreeTest_shouqi' and method 'buttonClick'");
    target.ThreeTest_shouqi = finder.castView(view, R.id.ThreeTest_shouqi, "field 'ThreeTest_shouqi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // This view and the four after it are clickable only. No field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.two_zhankai, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.twotest_zhankai, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.Threetest_zhankai, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned, in the same order. Listeners set in bind are not removed
   * here, and each still holds the target it captured.
   */
  @Override public void unbind(T target) {
    target.onetest_grid = null;
    target.twoest_grid = null;
    target.onetest_linear = null;
    target.twoest_linear = null;
    target.twotest_linear1 = null;
    target.twotest_linear2 = null;
    target.threetest_linear1 = null;
    target.threetest_linear2 = null;
    target.flowlayout1 = null;
    target.flowlayout2 = null;
    target.tv_ThreeContent1 = null;
    target.tv_ThreeContent2 = null;
    target.tv_topic1 = null;
    target.tv_topic2 = null;
    target.one_shouqi = null;
    target.twoTest_shouqi = null;
    target.ThreeTest_shouqi = null;
  }
}
