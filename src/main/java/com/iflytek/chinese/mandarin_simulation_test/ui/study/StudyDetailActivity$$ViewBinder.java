/*
 * Finds each view of the StudyDetailActivity layout by id, stores fifteen of them in the
 * activity's fields and sends clicks from seven views to the activity's single buttonClick method.
 * bind must run after the layout has been set, because findRequiredView throws when an id is not
 * found. unbind clears the same fifteen fields that bind fills.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class StudyDetailActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the exception message when the view is missing or
    // cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.iv_show_p, "field 'iv_show_p' and method 'buttonClick'");
    target.iv_show_p = finder.castView(view, R.id.iv_show_p, "field 'iv_show_p'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.view_h1, "field 'view_h1'");
    // view_h1 is declared as a plain View, so no cast is needed here.
    target.view_h1 = view;
    view = finder.findRequiredView(source, R.id.view_h2, "field 'view_h2'");
    target.view_h2 = view;
    view = finder.findRequiredView(source, R.id.tv_ff, "field 'tv_ff'");
    target.tv_ff = finder.castView(view, R.id.tv_ff, "field 'tv_ff'");
    view = finder.findRequiredView(source, R.id.tv_ziti, "field 'tv_ziti'");
    target.tv_ziti = finder.castView(view, R.id.tv_ziti, "field 'tv_ziti'");
    view = finder.findRequiredView(source, R.id.iv_laba, "field 'iv_laba' and method 'buttonClick'");
    target.iv_laba = finder.castView(view, R.id.iv_laba, "field 'iv_laba'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // menu_container is only bound here; the activity animates its color when the video player
    // opens and closes.
    view = finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'");
    target.menu_container = finder.castView(view, R.id.menu_container, "field 'menu_container'");
    view = finder.findRequiredView(source, R.id.tv_change_data, "field 'tv_change_data' and method 'buttonClick'");
    target.tv_change_data = finder.castView(view, R.id.tv_change_data, "field 'tv_change_data'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yindao4, "field 'rl_yindao4'");
    target.rl_yindao4 = finder.castView(view, R.id.rl_yindao4, "field 'rl_yindao4'");
    view = finder.findRequiredView(source, R.id.rl_inner_yindao4, "field 'rl_inner_yindao4'");
    target.rl_inner_yindao4 = finder.castView(view, R.id.rl_inner_yindao4, "field 'rl_inner_yindao4'");
    view = finder.findRequiredView(source, R.id.bt_playVideo, "field 'bt_playVideo' and method 'buttonClick'");
    target.bt_playVideo = finder.castView(view, R.id.bt_playVideo, "field 'bt_playVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The layout id is viewPager but the field is mViewPager, so the description names the field.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // activity_back, linear_tab1 and linear_tab2 only get click routing; the activity keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_tab1, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_tab2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_show_p = null;
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.view_h1 = null;
    target.view_h2 = null;
    target.tv_ff = null;
    target.tv_ziti = null;
    target.iv_laba = null;
    target.menu_container = null;
    target.tv_change_data = null;
    target.rl_yindao4 = null;
    target.rl_inner_yindao4 = null;
    target.bt_playVideo = null;
    target.tv_title = null;
    target.mViewPager = null;
  }
}
