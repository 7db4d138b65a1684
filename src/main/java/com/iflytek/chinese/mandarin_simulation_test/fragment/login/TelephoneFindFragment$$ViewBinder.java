/*
 * Connects a TelephoneFindFragment to its inflated views through ButterKnife. bind looks up each
 * required view by id, stores the two text fields and the code button on the target, and sends
 * clicks on the code button, the next button and the clear image to target.buttonClick through
 * debouncing listeners. unbind clears only the three stored fields and leaves the listeners on the
 * views.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class TelephoneFindFragment$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.login.TelephoneFindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so layout ids and these bindings must change together.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    target.edit_yanzhengma = finder.castView(view, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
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
    // The next button and the clear image are only wired to the click handler; no field on the
    // target holds them.
    view = finder.findRequiredView(source, R.id.bt_next, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image_clear, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  /**
   * The fragment must not touch these fields after unbind, because they are null from here on.
   */
  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.edit_yanzhengma = null;
    target.tv_get_yanzhengma = null;
  }
}
