/*
 * Connects the views of a SyllableFragment layout to the fragment's fields and click handler using
 * Butter Knife. bind looks up each required view by id in source, casts it to the field's type and
 * stores it on the target. For three of the views it also attaches a listener that passes clicks
 * to target.buttonClick. unbind sets each bound field back to null, so bind must run before any of
 * those fields are read.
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

/**
 * T is bounded by SyllableFragment so that its fields and buttonClick can be reached directly.
 * They have no access modifier there, so this class has to stay in the same package.
 */
public class SyllableFragment$$ViewBinder<T extends SyllableFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // missing from source. A layout without any of these ids therefore fails when bind runs, not
    // when the field is first used.
    view = (View) finder.findRequiredView(source, R.id.my_grid, "field 'my_grid'");
    target.my_grid = (GridView) finder.castView(view, R.id.my_grid, "field 'my_grid'");
    view = (View) finder.findRequiredView(source, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    target.ll_wrong_tips = (LinearLayout) finder.castView(view, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
    view = (View) finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    target.iv_image_yuanwen = (ImageView) finder.castView(view, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    view = (View) finder.findRequiredView(source, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
    target.tv_start_luyin_text2 = (TextView) finder.castView(view, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
    // The description names both the field and the method because this view is stored and also
    // gets a click handler below.
    view = (View) finder.findRequiredView(source, R.id.iv_click_image, "field 'iv_click_image' and method 'buttonClick'");
    target.iv_click_image = (ImageView) finder.castView(view, R.id.iv_click_image, "field 'iv_click_image'");
    // All three listeners call the same buttonClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_play_voice, "field 'iv_play_voice' and method 'buttonClick'");
    target.iv_play_voice = (ImageView) finder.castView(view, R.id.iv_play_voice, "field 'iv_play_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_animation_volume, "field 'iv_animation_volume'");
    target.iv_animation_volume = (ImageView) finder.castView(view, R.id.iv_animation_volume, "field 'iv_animation_volume'");
    view = (View) finder.findRequiredView(source, R.id.liear_luyin, "field 'liear_luyin'");
    target.liear_luyin = (LinearLayout) finder.castView(view, R.id.liear_luyin, "field 'liear_luyin'");
    view = (View) finder.findRequiredView(source, R.id.liear_yuanwen, "field 'liear_yuanwen'");
    target.liear_yuanwen = (LinearLayout) finder.castView(view, R.id.liear_yuanwen, "field 'liear_yuanwen'");
    // This view gets only a click handler and no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.my_grid = null;
    target.ll_wrong_tips = null;
    target.iv_image_yuanwen = null;
    target.tv_start_luyin_text2 = null;
    target.iv_click_image = null;
    target.iv_play_voice = null;
    target.iv_animation_volume = null;
    target.liear_luyin = null;
    target.liear_yuanwen = null;
  }
}
