/*
 * Connects views found in source to the matching fields of a ThreeFourActivity and routes their
 * clicks to its buttonClick method. bind looks up each id, casts the view into its field, and
 * attaches a click listener to five of the views. unbind nulls the thirteen fields again.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ThreeFourActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.ThreeFourActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here. The third
   * argument only names the field or method for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_bottom1, "field 'rl_bottom1'");
    target.rl_bottom1 = finder.castView(view, R.id.rl_bottom1, "field 'rl_bottom1'");
    view = finder.findRequiredView(source, R.id.rl_bottom2, "field 'rl_bottom2'");
    target.rl_bottom2 = finder.castView(view, R.id.rl_bottom2, "field 'rl_bottom2'");
    // The same view feeds both the field and the click listener, so the listener is attached
    // before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.rl_biaoti1, "field 'rl_biaoti1' and method 'buttonClick'");
    target.rl_biaoti1 = finder.castView(view, R.id.rl_biaoti1, "field 'rl_biaoti1'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on any bound view reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_biaoti2, "field 'rl_biaoti2' and method 'buttonClick'");
    target.rl_biaoti2 = finder.castView(view, R.id.rl_biaoti2, "field 'rl_biaoti2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_topic1, "field 'tv_topic1'");
    target.tv_topic1 = finder.castView(view, R.id.tv_topic1, "field 'tv_topic1'");
    view = finder.findRequiredView(source, R.id.tv_topic2, "field 'tv_topic2'");
    target.tv_topic2 = finder.castView(view, R.id.tv_topic2, "field 'tv_topic2'");
    view = finder.findRequiredView(source, R.id.tv_status_huati, "field 'tv_status_huati'");
    target.tv_status_huati = finder.castView(view, R.id.tv_status_huati, "field 'tv_status_huati'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'buttonClick'");
    target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sing_scrollview, "field 'sing_scrollview'");
    target.sing_scrollview = finder.castView(view, R.id.sing_scrollview, "field 'sing_scrollview'");
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // activity_back has only a click binding and no field, so it is looked up but not stored, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.rl_bottom1 = null;
    target.rl_bottom2 = null;
    target.rl_biaoti1 = null;
    target.rl_biaoti2 = null;
    target.tv_topic1 = null;
    target.tv_topic2 = null;
    target.tv_status_huati = null;
    target.bt_next = null;
    target.sing_scrollview = null;
    target.iv_animation = null;
    target.tv_showtime = null;
    target.tv_title = null;
    target.iv_controll = null;
  }
}
