/*
 * Binds an UpdatePlaceActivity's views. bind looks up the place text view and stores it in the
 * target's field. It then attaches debouncing click listeners to the back, save and place-select
 * views, and each listener forwards to the target's buttonClick. unbind clears the stored field.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class UpdatePlaceActivity$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.ui.UpdatePlaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every id, so the layout must contain all four views for bind to
    // complete.
    view = finder.findRequiredView(source, R.id.edit_place, "field 'edit_place'");
    target.edit_place = (TextView) finder.castView(view, R.id.edit_place, "field 'edit_place'");
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_save, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_popSelect, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the text field is nulled here, and the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.edit_place = null;
  }
}
