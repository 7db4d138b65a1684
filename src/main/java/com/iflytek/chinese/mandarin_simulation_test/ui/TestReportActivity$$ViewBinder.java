/*
 * Connects TestReportActivity to its layout. bind looks up each required view by id in source and
 * casts the four field views into the activity's fields. Clicks on the finish, back and look
 * buttons all go to the single buttonClick method, which tells them apart by view id. unbind
 * clears only those four fields; the click listeners stay on the views.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class TestReportActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.TestReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.web_loading_indicator_single, "field 'web_loading_indicator_single'");
    target.web_loading_indicator_single = finder.castView(view, R.id.web_loading_indicator_single, "field 'web_loading_indicator_single'");
    view = finder.findRequiredView(source, R.id.linear_bottom, "field 'linear_bottom'");
    target.linear_bottom = finder.castView(view, R.id.linear_bottom, "field 'linear_bottom'");
    // This view is both a field and a click target, so the listener is set on the same view just
    // cast into bt_finish.
    view = finder.findRequiredView(source, R.id.bt_finish, "field 'bt_finish' and method 'buttonClick'");
    target.bt_finish = finder.castView(view, R.id.bt_finish, "field 'bt_finish'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap reaches buttonClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.buttonClick(v);
        }
      });
    // The back and look buttons get only click listeners and no fields.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.buttonClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_look, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.buttonClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.web_loading_indicator_single = null;
    target.linear_bottom = null;
    target.bt_finish = null;
  }
}
