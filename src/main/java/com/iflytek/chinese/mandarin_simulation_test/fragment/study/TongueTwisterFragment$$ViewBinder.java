/*
 * Connects the fragment's view fields and its click handler to the inflated layout. bind looks up
 * each view in source, casts it to the field's type and assigns it to the target; three of the
 * views also get a click listener. unbind clears the fields that bind set.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class TongueTwisterFragment$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.study.TongueTwisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails binding. The quoted
   * description names the field or method in that failure.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView finds the view by id, and castView converts it to the type the target field
    // declares.
    view = finder.findRequiredView(source, R.id.tv_tongue_twister, "field 'mTongueTwisterContent'");
    target.mTongueTwisterContent = finder.castView(view, R.id.tv_tongue_twister, "field 'mTongueTwisterContent'");
    view = finder.findRequiredView(source, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    target.ll_wrong_tips = finder.castView(view, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    target.iv_image_yuanwen = finder.castView(view, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    // This view feeds both a field and a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.iv_click_image, "field 'iv_click_image' and method 'buttonClick'");
    target.iv_click_image = finder.castView(view, R.id.iv_click_image, "field 'iv_click_image'");
    // Taps go through ButterKnife's debouncing listener to buttonClick, which decides what to do
    // by the view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'iv_play_voice' and method 'buttonClick'");
    target.iv_play_voice = finder.castView(view, R.id.iv_play_voice, "field 'iv_play_voice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_animation_volume, "field 'iv_animation_volume'");
    target.iv_animation_volume = finder.castView(view, R.id.iv_animation_volume, "field 'iv_animation_volume'");
    view = finder.findRequiredView(source, R.id.liear_luyin, "field 'liear_luyin'");
    target.liear_luyin = finder.castView(view, R.id.liear_luyin, "field 'liear_luyin'");
    view = finder.findRequiredView(source, R.id.liear_yuanwen, "field 'liear_yuanwen'");
    target.liear_yuanwen = finder.castView(view, R.id.liear_yuanwen, "field 'liear_yuanwen'");
    view = finder.findRequiredView(source, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
    target.tv_start_luyin_text2 = finder.castView(view, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
    // rl_yuanwen gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * Nulls the nine bound fields. The listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mTongueTwisterContent = null;
    target.ll_wrong_tips = null;
    target.iv_image_yuanwen = null;
    target.iv_click_image = null;
    target.iv_play_voice = null;
    target.iv_animation_volume = null;
    target.liear_luyin = null;
    target.liear_yuanwen = null;
    target.tv_start_luyin_text2 = null;
  }
}
