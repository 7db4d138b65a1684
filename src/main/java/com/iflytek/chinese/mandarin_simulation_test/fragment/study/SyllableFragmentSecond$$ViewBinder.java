/*
 * Connects SyllableFragmentSecond's fields to its layout. bind finds each required view by
 * resource id, casts it into the matching field, and routes clicks on iv_click_image,
 * iv_play_voice and rl_yuanwen to target.buttonClick. unbind clears the view fields afterwards.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class SyllableFragmentSecond$$ViewBinder<T extends SyllableFragmentSecond> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not in the source view tree, so the layout must contain
   * every id listed here. The quoted string only names the field or method in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_grid, "field 'my_grid'");
    target.my_grid = finder.castView(view, R.id.my_grid, "field 'my_grid'");
    view = finder.findRequiredView(source, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    target.ll_wrong_tips = finder.castView(view, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    target.iv_image_yuanwen = finder.castView(view, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    view = finder.findRequiredView(source, R.id.iv_click_image, "field 'iv_click_image' and method 'buttonClick'");
    target.iv_click_image = finder.castView(view, R.id.iv_click_image, "field 'iv_click_image'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'iv_play_voice' and method 'buttonClick'");
    target.iv_play_voice = finder.castView(view, R.id.iv_play_voice, "field 'iv_play_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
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
    // rl_yuanwen has a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.my_grid = null;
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
