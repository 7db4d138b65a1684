/*
 * Wires the activity's layout views and click handlers into the activity. bind looks up each id as
 * a required view, which fails when the id is missing, and casts it where the target field is
 * narrower than View. It gives each clickable id its own debouncing listener that forwards to
 * buttonClick. unbind clears the view fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ForgetPassWordActivity$$ViewBinder<T extends ForgetPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
    target.tv_title1 = finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.view_h1, "field 'view_h1'");
    target.view_h1 = view;
    view = finder.findRequiredView(source, R.id.view_h2, "field 'view_h2'");
    target.view_h2 = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // All three clickable ids call the same target method, which tells them apart by view id, so a
    // new id here also needs a case there.
    view = finder.findRequiredView(source, R.id.rl_tab2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tab1, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind stay on their views.
    target.tv_title1 = null;
    target.tv_title2 = null;
    target.view_h1 = null;
    target.view_h2 = null;
    target.mViewPager = null;
  }
}
