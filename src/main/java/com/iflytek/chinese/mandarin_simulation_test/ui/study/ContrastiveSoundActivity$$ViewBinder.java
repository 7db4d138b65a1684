/*
 * Connects the contrastive-sound screen's back button and eighteen contrast rows to its
 * buttonClick method. bind finds each view by id in the source and fails if any is missing. It
 * gives each view a debouncing click listener whose doClick passes the clicked view on, and the
 * activity then branches on that view's id. Adding a row therefore means adding a lookup here, an
 * id in the @OnClick list and a case in the switch.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ContrastiveSoundActivity$$ViewBinder<T extends ContrastiveSoundActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each listener captures target, not view, so
        // reassigning it does not affect earlier listeners.
        View view;
        // The quoted description appears in the binding error when this id is absent from the
        // inflated layout.
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores a click that arrives right after another debounced
            // click, so a quick double tap does not start two detail screens.
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // Each following row uses the same pattern with an identical listener body; only the id,
        // read back in buttonClick, tells the rows apart.
        view = finder.findRequiredView(source, R.id.rl_z_zh, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_c_ch, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_s_sh, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_q_ch, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_x_sh, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_j_zh, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_n_l, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_h_f, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // r appears in two rows, r-l and r-i, each with its own id and its own case in the
        // activity.
        view = finder.findRequiredView(source, R.id.rl_r_l, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_r_i, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // Rows from here contrast finals instead of initials; the binding is unchanged, and the
        // difference lies only in the content the activity sends.
        view = finder.findRequiredView(source, R.id.rl_an_ang, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_en_eng, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_in_ing, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_uan_uang, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // This id names three sounds, yet it is bound like the others; the activity maps it to the
        // two-item content "un|ong".
        view = finder.findRequiredView(source, R.id.rl_un_ueng_ong, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_o_e, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_i_v, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        // Last lookup; if it fails, the earlier listeners are already set, since each view is
        // wired as soon as it is found.
        view = finder.findRequiredView(source, R.id.rl_ai_ei, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    /**
     * bind kept no references on target, so unbind has nothing to release, and the listeners stay
     * attached to the views.
     */
    @Override
    public void unbind(T target) {
    }
}
