/*
 * Routes taps on the two training entries to the fragment. bind finds each required view by id and
 * sets a listener that calls buttonClick with the tapped view. unbind has nothing to clear, since
 * no fields are bound.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class SpecialTrainingFragment$$ViewBinder<T extends SpecialTrainingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_duibi, "method 'buttonClick'");
    // The debouncing listener drops further taps until the current one has been handled, so a fast
    // double tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zonghe, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
