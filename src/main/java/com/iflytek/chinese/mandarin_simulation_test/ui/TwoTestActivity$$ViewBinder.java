/*
 * Connects TwoTestActivity's views for ButterKnife. bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. Next, the retry button and the
 * back view each get a debounced click listener that calls target.buttonClick with the clicked
 * view. unbind later clears the view fields so the target stops referencing them.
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
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;
import com.pinger.library.FlowLayout;

public class TwoTestActivity$$ViewBinder<T extends TwoTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, so every id bound here
    // must exist there; castView fails the same way if the view's class does not match the field
    // type.
    view = finder.findRequiredView(source, R.id.rl_bottom1, "field 'rl_bottom1'");
    target.rl_bottom1 = (LinearLayout) finder.castView(view, R.id.rl_bottom1, "field 'rl_bottom1'");
    view = finder.findRequiredView(source, R.id.rl_bottom2, "field 'rl_bottom2'");
    target.rl_bottom2 = (RelativeLayout) finder.castView(view, R.id.rl_bottom2, "field 'rl_bottom2'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'buttonClick'");
    target.bt_next = (Button) finder.castView(view, R.id.bt_next, "field 'bt_next'");
    // After a click, the debounced listener ignores further clicks on any debounced view until a
    // re-enable it posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_shanghua, "field 'linear_shanghua'");
    target.linear_shanghua = (LinearLayout) finder.castView(view, R.id.linear_shanghua, "field 'linear_shanghua'");
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = (FlowLayout) finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
    view = finder.findRequiredView(source, R.id.sing_scrollview, "field 'sing_scrollview'");
    target.sing_scrollview = (MyScrollView) finder.castView(view, R.id.sing_scrollview, "field 'sing_scrollview'");
    view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
    target.iv_animation = (ImageView) finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
    view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
    target.tv_showtime = (TextView) finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
    target.iv_controll = (Button) finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // activity_back has no field; it is bound only for its click, which also goes to buttonClick.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the nine field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.rl_bottom1 = null;
    target.rl_bottom2 = null;
    target.bt_next = null;
    target.linear_shanghua = null;
    target.flowlayout = null;
    target.sing_scrollview = null;
    target.iv_animation = null;
    target.tv_showtime = null;
    target.iv_controll = null;
  }
}
