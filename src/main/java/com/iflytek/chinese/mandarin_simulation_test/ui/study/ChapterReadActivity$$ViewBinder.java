/*
 * Binds the ChapterReadActivity layout's views to the activity's fields and sends clicks on nine
 * of them to its single buttonClick method. bind looks up each id in source through the Finder,
 * casts the view to the field's type and stores it on target, then attaches a debouncing click
 * listener where a click is wanted. unbind later sets all sixteen bound fields back to null.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * T is bounded by ChapterReadActivity so bind can write the activity's package-visible fields and
 * call its buttonClick method directly.
 */
public class ChapterReadActivity$$ViewBinder<T extends ChapterReadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each listener captures target, not view, so
    // reassigning view later does not change which handler runs.
    View view;
    // findRequiredView throws when the id is absent from source. The description names both the
    // field and the click method, so that failure points at the member that needs the view.
    view = finder.findRequiredView(source, R.id.iv_ziti1, "field 'iv_ziti1' and method 'buttonClick'");
    // castView checks the found view against the field's declared type, here ImageView, before it
    // is stored on the activity.
    target.iv_ziti1 = finder.castView(view, R.id.iv_ziti1, "field 'iv_ziti1'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ziti2, "field 'iv_ziti2' and method 'buttonClick'");
    target.iv_ziti2 = finder.castView(view, R.id.iv_ziti2, "field 'iv_ziti2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ziti3, "field 'iv_ziti3' and method 'buttonClick'");
    target.iv_ziti3 = finder.castView(view, R.id.iv_ziti3, "field 'iv_ziti3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // These views are stored without a listener, because the activity only changes their text,
    // visibility or images.
    view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
    target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
    view = finder.findRequiredView(source, R.id.tv_textcontent1, "field 'tv_textcontent1'");
    target.tv_textcontent1 = finder.castView(view, R.id.tv_textcontent1, "field 'tv_textcontent1'");
    view = finder.findRequiredView(source, R.id.rl_shangci_chengji, "field 'rl_shangci_chengji'");
    target.rl_shangci_chengji = finder.castView(view, R.id.rl_shangci_chengji, "field 'rl_shangci_chengji'");
    view = finder.findRequiredView(source, R.id.tv_shangci_chengji, "field 'tv_shangci_chengji' and method 'buttonClick'");
    target.tv_shangci_chengji = finder.castView(view, R.id.tv_shangci_chengji, "field 'tv_shangci_chengji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_ziti, "field 'rl_select_ziti'");
    target.rl_select_ziti = finder.castView(view, R.id.rl_select_ziti, "field 'rl_select_ziti'");
    view = finder.findRequiredView(source, R.id.tv_start_luyin_text, "field 'tv_start_luyin_text'");
    target.tv_start_luyin_text = finder.castView(view, R.id.tv_start_luyin_text, "field 'tv_start_luyin_text'");
    view = finder.findRequiredView(source, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
    target.tv_start_luyin_text2 = finder.castView(view, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
    view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    target.iv_image_yuanwen = finder.castView(view, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
    view = finder.findRequiredView(source, R.id.iv_click_image, "field 'iv_click_image' and method 'buttonClick'");
    target.iv_click_image = finder.castView(view, R.id.iv_click_image, "field 'iv_click_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'iv_play_voice' and method 'buttonClick'");
    target.iv_play_voice = finder.castView(view, R.id.iv_play_voice, "field 'iv_play_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_animation_volume, "field 'iv_animation_volume'");
    target.iv_animation_volume = finder.castView(view, R.id.iv_animation_volume, "field 'iv_animation_volume'");
    view = finder.findRequiredView(source, R.id.liear_luyin, "field 'liear_luyin'");
    target.liear_luyin = finder.castView(view, R.id.liear_luyin, "field 'liear_luyin'");
    view = finder.findRequiredView(source, R.id.liear_yuanwen, "field 'liear_yuanwen'");
    target.liear_yuanwen = finder.castView(view, R.id.liear_yuanwen, "field 'liear_yuanwen'");
    // activity_back, iv_show_ziti and rl_yuanwen get a listener but no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_show_ziti, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The listeners stay on the views, and each still holds
   * target.
   */
  @Override
  public void unbind(T target) {
    target.iv_ziti1 = null;
    target.iv_ziti2 = null;
    target.iv_ziti3 = null;
    target.tv_biaoti = null;
    target.tv_textcontent1 = null;
    target.rl_shangci_chengji = null;
    target.tv_shangci_chengji = null;
    target.rl_select_ziti = null;
    target.tv_start_luyin_text = null;
    target.tv_start_luyin_text2 = null;
    target.iv_image_yuanwen = null;
    target.iv_click_image = null;
    target.iv_play_voice = null;
    target.iv_animation_volume = null;
    target.liear_luyin = null;
    target.liear_yuanwen = null;
  }
}
