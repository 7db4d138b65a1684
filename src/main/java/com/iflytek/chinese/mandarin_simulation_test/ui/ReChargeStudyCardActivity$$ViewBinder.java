/*
 * Generated ButterKnife binding for the study-card screen. bind finds the required web view and
 * progress bar in the layout and stores them in the target activity's fields, and unbind sets both
 * fields back to null. No click listeners are attached here.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ReChargeStudyCardActivity$$ViewBinder<T extends ReChargeStudyCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.study_card_webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.study_card_webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.pb_web_loading_indicator_single, "field 'web_loading_indicator_single'");
    target.web_loading_indicator_single = finder.castView(view, R.id.pb_web_loading_indicator_single, "field 'web_loading_indicator_single'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.web_loading_indicator_single = null;
  }
}
