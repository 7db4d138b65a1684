/*
 * Wires RechargeFailActivity's views for ButterKnife. bind looks up each required view in source
 * and casts the two text views into the target's fields. It routes clicks on the back, recharge
 * and cancel views to the target's buttonClick through a DebouncingOnClickListener. unbind clears
 * only the two text fields, and the click listeners stay attached to their views.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class RechargeFailActivity$$ViewBinder<T extends RechargeFailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout lacks this id, and the
    // quoted description names the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.tv_zhanghao, "field 'tv_zhanghao'");
    target.tv_zhanghao = finder.castView(view, R.id.tv_zhanghao, "field 'tv_zhanghao'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three listeners forward to the same buttonClick, which tells the views apart by
        // their id.
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_recharge, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cancel, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_reason = null;
    target.tv_zhanghao = null;
  }
}
