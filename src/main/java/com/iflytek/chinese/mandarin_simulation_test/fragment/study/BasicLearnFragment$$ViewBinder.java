/*
 * Connects a BasicLearnFragment to its inflated layout. bind finds the view with id linear and
 * stores it in the fragment's linear field. It then gives each of the three module rows a click
 * listener that passes the clicked view to buttonClick. unbind clears the field again. Each lookup
 * fails with an error naming the field or method if the id is missing from the source.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.view.View;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class BasicLearnFragment$$ViewBinder<T extends com.iflytek.chinese.mandarin_simulation_test.fragment.study.BasicLearnFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear, "field 'linear'");
    target.linear = finder.castView(view, R.id.linear, "field 'linear'");
    // All three listeners call the same buttonClick, which tells the rows apart by view id, and
    // the debouncing listener suppresses rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.rl_module1, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_module2, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_module3, "method 'buttonClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.linear = null;
  }
}
