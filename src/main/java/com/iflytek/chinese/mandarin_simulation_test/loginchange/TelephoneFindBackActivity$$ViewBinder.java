/*
 * Connects TelephoneFindBackActivity to its layout: bind looks up four views by id, casts them
 * into the activity's fields, and wires the back and finish buttons to buttonClick, while unbind
 * clears those four fields again.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class TelephoneFindBackActivity$$ViewBinder<T extends TelephoneFindBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.setting_password, "field 'setting_password'");
    target.setting_password = finder.castView(view, R.id.setting_password, "field 'setting_password'");
    view = finder.findRequiredView(source, R.id.setting_password_again, "field 'setting_password_again'");
    target.setting_password_again = finder.castView(view, R.id.setting_password_again, "field 'setting_password_again'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    // Both click listeners forward to the same buttonClick, which tells the buttons apart by view
    // id; the debouncing base class drops a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_finish, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.setting_password = null;
    target.setting_password_again = null;
    target.title = null;
    target.tv_tip = null;
  }
}
