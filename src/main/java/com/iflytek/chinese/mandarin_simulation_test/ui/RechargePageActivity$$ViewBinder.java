/*
 * Connects RechargePageActivity's layout to its fields and its click handler for ButterKnife. bind
 * finds the two payment-mark images and the agreement checkbox and stores them in the target. It
 * then attaches one DebouncingOnClickListener to each clickable view: back, both payment rows,
 * finish and the agreement link. Each listener forwards to buttonClick, which tells the views
 * apart by id. Every lookup uses findRequiredView, so a layout missing any of these ids fails at
 * bind time instead of leaving a null field.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class RechargePageActivity$$ViewBinder<T extends RechargePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pay1, "field 'iv_pay1'");
    target.iv_pay1 = finder.castView(view, R.id.iv_pay1, "field 'iv_pay1'");
    view = finder.findRequiredView(source, R.id.iv_pay2, "field 'iv_pay2'");
    target.iv_pay2 = finder.castView(view, R.id.iv_pay2, "field 'iv_pay2'");
    view = finder.findRequiredView(source, R.id.checkbutton, "field 'checkbutton'");
    target.checkbutton = finder.castView(view, R.id.checkbutton, "field 'checkbutton'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay1, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay2, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_finish, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_xieyi, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the three view fields are nulled; the listeners set during bind are not removed.
   */
  @Override public void unbind(T target) {
    target.iv_pay1 = null;
    target.iv_pay2 = null;
    target.checkbutton = null;
  }
}
