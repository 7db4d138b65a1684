/*
 * Binds the certificate screen's views into the activity's fields and sends clicks on the finish,
 * back and share views to the activity's single buttonClick handler. bind must run after the
 * layout is set; unbind clears the stored fields again.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class CertificateActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.CertificateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, and the quoted text names the field in that error,
    // so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code'");
    target.iv_code = finder.castView(view, R.id.iv_code, "field 'iv_code'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'");
    target.tv_grade = finder.castView(view, R.id.tv_grade, "field 'tv_grade'");
    view = finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'");
    target.menu_container = finder.castView(view, R.id.menu_container, "field 'menu_container'");
    // The finish button is both stored and wired to the handler, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.bt_finish, "field 'bt_finish' and method 'buttonClick'");
    target.bt_finish = finder.castView(view, R.id.bt_finish, "field 'bt_finish'");
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // runs buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The back and share views get only a listener and are never stored, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_shareTo, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the six stored fields are nulled; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.iv_head = null;
    target.iv_code = null;
    target.tv_name = null;
    target.tv_grade = null;
    target.menu_container = null;
    target.bt_finish = null;
  }
}
