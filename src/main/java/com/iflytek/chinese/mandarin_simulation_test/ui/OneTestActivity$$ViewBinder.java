/*
 * Binds OneTestActivity's view fields to views found by id in the given source, and puts debounced
 * click listeners on the next button, the control button and the back view that all forward to the
 * activity's buttonClick. Call bind before the fields are used. unbind nulls the nine fields that
 * bind set.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyGridView;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;

public class OneTestActivity$$ViewBinder<T extends OneTestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws with the given description if its id is missing, so a layout
   * without any of these ids stops binding at that view. The local view variable is reused for the
   * cast and, where there is one, the listener.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_bottom1, "field 'rl_bottom1'");
    target.rl_bottom1 = finder.castView(view, R.id.rl_bottom1, "field 'rl_bottom1'");
    view = finder.findRequiredView(source, R.id.rl_bottom2, "field 'rl_bottom2'");
    target.rl_bottom2 = finder.castView(view, R.id.rl_bottom2, "field 'rl_bottom2'");
    // bt_next is both a field and a click source, so the view that is found gets the field cast
    // and a listener. The cast to TextView for the listener holds because the activity declares
    // the field as a Button, which extends TextView.
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'buttonClick'");
    target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
    ((TextView) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener suppresses rapid repeated clicks, then doClick passes the
        // clicked view to buttonClick, which switches on its id.
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_shanghua, "field 'linear_shanghua'");
    target.linear_shanghua = finder.castView(view, R.id.linear_shanghua, "field 'linear_shanghua'");
    view = finder.findRequiredView(source, R.id.my_grid1, "field 'my_grid1'");
    target.my_grid1 = finder.castView(view, R.id.my_grid1, "field 'my_grid1'");
    view = finder.findRequiredView(source, R.id.sing_scrollview, "field 'sing_scrollview'");
    target.sing_scrollview = finder.castView(view, R.id.sing_scrollview, "field 'sing_scrollview'");
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    ((TextView) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // activity_back has no field, only a click listener, so unbind has nothing to clear for it.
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

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.rl_bottom1 = null;
    target.rl_bottom2 = null;
    target.bt_next = null;
    target.linear_shanghua = null;
    target.my_grid1 = null;
    target.sing_scrollview = null;
    target.iv_animation = null;
    target.tv_showtime = null;
    target.iv_controll = null;
  }
}
