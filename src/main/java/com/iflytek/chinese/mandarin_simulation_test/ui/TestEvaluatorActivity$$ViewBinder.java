/*
 * Binds the activity's views after inflation: it looks up the required views by id, stores the
 * start button in the target's field, and routes clicks from both buttons to buttonClick through a
 * debouncing listener. Unbind clears the one stored field.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class TestEvaluatorActivity$$ViewBinder<T extends TestEvaluatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_test_danzi, "field 'bt_test_danzi' and method 'buttonClick'");
    target.bt_test_danzi = (Button) finder.castView(view, R.id.bt_test_danzi, "field 'bt_test_danzi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The cancel view is used only for its click handler and is never stored in a field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt_cancel, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bt_test_danzi = null;
  }
}
