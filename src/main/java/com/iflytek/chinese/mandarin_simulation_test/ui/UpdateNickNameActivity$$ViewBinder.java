/*
 * Connects UpdateNickNameActivity to its layout. bind casts the required edit_nick view into the
 * activity's field and sends clicks on the back and save buttons to buttonClick, which tells them
 * apart by id. The clicks are debounced, so a quick repeat is dropped. unbind clears only the
 * edit_nick field.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class UpdateNickNameActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.UpdateNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_nick, "field 'edit_nick'");
    target.edit_nick = finder.castView(view, R.id.edit_nick, "field 'edit_nick'");
    // The back and save buttons get only listeners and no fields.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.buttonClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_save, "method 'buttonClick'");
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
    target.edit_nick = null;
  }
}
