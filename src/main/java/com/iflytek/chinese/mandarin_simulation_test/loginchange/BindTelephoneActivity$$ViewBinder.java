/*
 * Wires the bind-telephone screen's views to its activity. bind looks up each view by id in the
 * source and stores three of them in the target's fields. It gives four views a debouncing click
 * listener that passes the clicked view to the target's buttonClick, which then switches on the
 * view id. unbind clears only the three stored fields and leaves the listeners on the views.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class BindTelephoneActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.loginchange.BindTelephoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every id used here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    target.edit_yanzhengma = finder.castView(view, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    // This view is both stored in a field and used as a click source, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
    target.tv_get_yanzhengma = finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    // This id and the two that follow get a listener only; no field keeps a reference to their
    // views.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_register, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_login, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.edit_yanzhengma = null;
    target.tv_get_yanzhengma = null;
  }
}
