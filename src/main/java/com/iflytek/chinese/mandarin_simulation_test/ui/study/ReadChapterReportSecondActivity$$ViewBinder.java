/*
 * Binds ReadChapterReportSecondActivity to its layout. bind looks up each required view id in the
 * source, casts it to the type of the matching field and stores it on the target. It also hooks
 * four clickable views to the target's buttonClick. unbind clears those fields again, so bind must
 * run before the activity touches them, and they are null after unbind.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * T is the activity or a subclass, so every field and buttonClick assigned here must stay visible
 * to this class, which shares the activity's package.
 */
public class ReadChapterReportSecondActivity$$ViewBinder<T extends ReadChapterReportSecondActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source, and the quoted text only
        // names the member in that error message; castView then checks the view against the
        // field's declared type, e.g. TextView for allScore.
        view = finder.findRequiredView(source, R.id.allScore, "field 'allScore'");
        target.allScore = finder.castView(view, R.id.allScore, "field 'allScore'");
        view = finder.findRequiredView(source, R.id.phone_score, "field 'phone_score'");
        target.phone_score = finder.castView(view, R.id.phone_score, "field 'phone_score'");
        view = finder.findRequiredView(source, R.id.tone_score, "field 'tone_score'");
        target.tone_score = finder.castView(view, R.id.tone_score, "field 'tone_score'");
        view = finder.findRequiredView(source, R.id.fluence_score, "field 'fluence_score'");
        target.fluence_score = finder.castView(view, R.id.fluence_score, "field 'fluence_score'");
        view = finder.findRequiredView(source, R.id.integrity_score, "field 'integrity_score'");
        target.integrity_score = finder.castView(view, R.id.integrity_score, "field 'integrity_score'");
        view = finder.findRequiredView(source, R.id.tv_biaoti, "field 'tv_biaoti'");
        target.tv_biaoti = finder.castView(view, R.id.tv_biaoti, "field 'tv_biaoti'");
        view = finder.findRequiredView(source, R.id.tv_textcontent1, "field 'tv_textcontent1'");
        target.tv_textcontent1 = finder.castView(view, R.id.tv_textcontent1, "field 'tv_textcontent1'");
        view = finder.findRequiredView(source, R.id.webtab1, "field 'webtab1'");
        target.webtab1 = finder.castView(view, R.id.webtab1, "field 'webtab1'");
        view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
        target.iv_image_yuanwen = finder.castView(view, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
        view = finder.findRequiredView(source, R.id.iv_click_image, "field 'iv_click_image'");
        target.iv_click_image = finder.castView(view, R.id.iv_click_image, "field 'iv_click_image'");
        // iv_play_voice is both a field and a click target, so its lookup message names both uses.
        view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'iv_play_voice' and method 'buttonClick'");
        target.iv_play_voice = finder.castView(view, R.id.iv_play_voice, "field 'iv_play_voice'");
        // Each listener is a debouncing one, which ignores rapid repeat clicks, and it passes the
        // clicked view on so buttonClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_animation_volume, "field 'iv_animation_volume'");
        target.iv_animation_volume = finder.castView(view, R.id.iv_animation_volume, "field 'iv_animation_volume'");
        view = finder.findRequiredView(source, R.id.liear_luyin, "field 'liear_luyin'");
        target.liear_luyin = finder.castView(view, R.id.liear_luyin, "field 'liear_luyin'");
        view = finder.findRequiredView(source, R.id.liear_yuanwen, "field 'liear_yuanwen'");
        target.liear_yuanwen = finder.castView(view, R.id.liear_yuanwen, "field 'liear_yuanwen'");
        // The back button, the retry layout and the original-text row are bound only for clicks;
        // they have no field, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linear_test_again, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick(p0);
            }
        });
    }

    /**
     * Only the fields set in bind are nulled; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.allScore = null;
        target.phone_score = null;
        target.tone_score = null;
        target.fluence_score = null;
        target.integrity_score = null;
        target.tv_biaoti = null;
        target.tv_textcontent1 = null;
        target.webtab1 = null;
        target.iv_image_yuanwen = null;
        target.iv_click_image = null;
        target.iv_play_voice = null;
        target.iv_animation_volume = null;
        target.liear_luyin = null;
        target.liear_yuanwen = null;
    }
}
