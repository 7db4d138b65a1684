/*
 * Connects the views of the study detail layout to fields of StudyDetailSecondActivity and sends
 * taps on several of them to its buttonClick method. bind looks up each id in the given source,
 * casts the view to the field's declared type and stores it on the target. unbind later clears
 * those same fields. bind must run after the layout is in place, because every lookup is required,
 * and unbind undoes only the field assignments, not the listeners.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.widget.CustomViewPager;

/**
 * Generic over T so that the same code can bind a subclass of the activity; every field it writes
 * is declared on StudyDetailSecondActivity.
 */
public class StudyDetailSecondActivity$$ViewBinder<T extends StudyDetailSecondActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup raises an error carrying its description string when the id is absent
     * from source, so a layout missing any of these ids fails here instead of leaving a null
     * field. One local, view, is reused for every lookup, and each assignment stands alone, so
     * their order does not matter.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_show_p, "field 'iv_show_p' and method 'buttonClick'");
        target.iv_show_p = (ImageView) finder.castView(view, R.id.iv_show_p, "field 'iv_show_p'");
        // Each click goes through ButterKnife's debouncing listener, which drops a further click
        // that arrives before the previous one has been handled. Every clickable view here passes
        // the tapped view to the same buttonClick, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_title1, "field 'tv_title1'");
        target.tv_title1 = (TextView) finder.castView(view, R.id.tv_title1, "field 'tv_title1'");
        view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
        target.tv_title2 = (TextView) finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
        view = finder.findRequiredView(source, R.id.tv_title3, "field 'tv_title3'");
        target.tv_title3 = (TextView) finder.castView(view, R.id.tv_title3, "field 'tv_title3'");
        view = finder.findRequiredView(source, R.id.tv_title4, "field 'tv_title4'");
        target.tv_title4 = (TextView) finder.castView(view, R.id.tv_title4, "field 'tv_title4'");
        view = finder.findRequiredView(source, R.id.view_h1, "field 'view_h1'");
        // The four divider views are stored as plain View, so no cast is needed.
        target.view_h1 = view;
        view = finder.findRequiredView(source, R.id.view_h2, "field 'view_h2'");
        target.view_h2 = view;
        view = finder.findRequiredView(source, R.id.view_h3, "field 'view_h3'");
        target.view_h3 = view;
        view = finder.findRequiredView(source, R.id.view_h4, "field 'view_h4'");
        target.view_h4 = view;
        view = finder.findRequiredView(source, R.id.tv_ff, "field 'tv_ff'");
        target.tv_ff = (TextView) finder.castView(view, R.id.tv_ff, "field 'tv_ff'");
        view = finder.findRequiredView(source, R.id.linear_tab3, "field 'linear_tab3' and method 'buttonClick'");
        target.linear_tab3 = (LinearLayout) finder.castView(view, R.id.linear_tab3, "field 'linear_tab3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linear_tab4, "field 'linear_tab4' and method 'buttonClick'");
        target.linear_tab4 = (LinearLayout) finder.castView(view, R.id.linear_tab4, "field 'linear_tab4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_ziti, "field 'tv_ziti'");
        target.tv_ziti = (TextView) finder.castView(view, R.id.tv_ziti, "field 'tv_ziti'");
        view = finder.findRequiredView(source, R.id.iv_laba, "field 'iv_laba' and method 'buttonClick'");
        target.iv_laba = (ImageView) finder.castView(view, R.id.iv_laba, "field 'iv_laba'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'");
        target.menu_container = (FrameLayout) finder.castView(view, R.id.menu_container, "field 'menu_container'");
        view = finder.findRequiredView(source, R.id.tv_change_data, "field 'tv_change_data' and method 'buttonClick'");
        target.tv_change_data = (TextView) finder.castView(view, R.id.tv_change_data, "field 'tv_change_data'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_playVideo, "field 'bt_playVideo' and method 'buttonClick'");
        target.bt_playVideo = (Button) finder.castView(view, R.id.bt_playVideo, "field 'bt_playVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linear_tab_select, "field 'linear_tab_select'");
        target.linear_tab_select = (LinearLayout) finder.castView(view, R.id.linear_tab_select, "field 'linear_tab_select'");
        view = finder.findRequiredView(source, R.id.tv_t_hanzi, "field 'tv_t_hanzi'");
        target.tv_t_hanzi = (TextView) finder.castView(view, R.id.tv_t_hanzi, "field 'tv_t_hanzi'");
        view = finder.findRequiredView(source, R.id.tv_t_ciyu, "field 'tv_t_ciyu'");
        target.tv_t_ciyu = (TextView) finder.castView(view, R.id.tv_t_ciyu, "field 'tv_t_ciyu'");
        // The field name differs from the id; the description string names the field, so an error
        // points to mViewPager.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (CustomViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        // These three ids have no field on the activity. They are looked up only to attach the
        // click listener, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linear_tab1, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linear_tab2, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    /**
     * Nulling the fields lets the view tree be collected while the activity object lives on. The
     * listeners set in bind stay on the views, and any use of these fields before another bind
     * reads null.
     */
    @Override
    public void unbind(T target) {
        target.iv_show_p = null;
        target.tv_title = null;
        target.tv_title1 = null;
        target.tv_title2 = null;
        target.tv_title3 = null;
        target.tv_title4 = null;
        target.view_h1 = null;
        target.view_h2 = null;
        target.view_h3 = null;
        target.view_h4 = null;
        target.tv_ff = null;
        target.linear_tab3 = null;
        target.linear_tab4 = null;
        target.tv_ziti = null;
        target.iv_laba = null;
        target.menu_container = null;
        target.tv_change_data = null;
        target.bt_playVideo = null;
        target.linear_tab_select = null;
        target.tv_t_hanzi = null;
        target.tv_t_ciyu = null;
        target.mViewPager = null;
    }
}
