/*
 * Wires three views in the practice screen's layout to its buttonClick method. bind looks up each
 * required view by id and attaches a debouncing listener that passes the clicked view on, so the
 * activity's switch on the view id decides what happens.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ComprehensivePracticeActivity$$ViewBinder<T extends ComprehensivePracticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails binding if this id is absent from the inflated layout; the quoted
        // text names the binding in that error.
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_danzi, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_ciyu, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    /**
     * bind stored nothing on target, so there is nothing to clear here.
     */
    @Override
    public void unbind(T target) {
    }
}
