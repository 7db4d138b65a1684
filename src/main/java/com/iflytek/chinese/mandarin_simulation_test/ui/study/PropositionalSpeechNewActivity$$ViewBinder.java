/*
 * Binds the topic-speaking screen's layout views to fields of the activity and attaches its click
 * handlers, in ButterKnife's ViewBinder form. bind looks up each view by ID in source through the
 * Finder, casts it and stores it in the matching field on target. For five IDs it also attaches a
 * listener that forwards the click to target.buttonClick, which switches on the view ID. unbind
 * clears the sixteen view fields that bind filled.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * The generic bound lets one binder serve the activity or any subclass of it, with every field
 * assignment typed against that activity.
 */
public class PropositionalSpeechNewActivity$$ViewBinder<T extends PropositionalSpeechNewActivity>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'mModelEssayVoice'");
        target.mModelEssayVoice = finder.castView(view, R.id.iv_image_yuanwen, "field 'mModelEssayVoice'");
        // This view is both stored in a field and made clickable, so one lookup serves both and
        // the description mentions both uses.
        view = finder.findRequiredView(source, R.id.iv_record_voice, "field 'mRecordVoice' and method 'buttonClick'");
        target.mRecordVoice = finder.castView(view, R.id.iv_record_voice, "field 'mRecordVoice'");
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled. This keeps a double tap from starting the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_bt, "field 'tv_bt'");
        target.tv_bt = finder.castView(view, R.id.tv_bt, "field 'tv_bt'");
        // The last-score row is kept as a field so the activity can show or hide it, and it is
        // also a click target that opens the report.
        view = finder.findRequiredView(source, R.id.rl_topic_shangci_chengji, "field 'mLastScoresRL' and method 'buttonClick'");
        target.mLastScoresRL = finder.castView(view, R.id.rl_topic_shangci_chengji, "field 'mLastScoresRL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_animation_volume, "field 'iv_animation_volume'");
        target.iv_animation_volume = finder.castView(view, R.id.iv_animation_volume, "field 'iv_animation_volume'");
        view = finder.findRequiredView(source, R.id.tv_start_luyin_text, "field 'tv_start_luyin_text'");
        target.tv_start_luyin_text = finder.castView(view, R.id.tv_start_luyin_text, "field 'tv_start_luyin_text'");
        view = finder.findRequiredView(source, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
        target.tv_start_luyin_text2 = finder.castView(view, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
        view = finder.findRequiredView(source, R.id.liear_luyin, "field 'liear_luyin'");
        target.liear_luyin = finder.castView(view, R.id.liear_luyin, "field 'liear_luyin'");
        view = finder.findRequiredView(source, R.id.liear_yuanwen, "field 'liear_yuanwen'");
        target.liear_yuanwen = finder.castView(view, R.id.liear_yuanwen, "field 'liear_yuanwen'");
        view = finder.findRequiredView(source, R.id.ll_evaluate_result, "field 'mEvaluateResult'");
        target.mEvaluateResult = finder.castView(view, R.id.ll_evaluate_result, "field 'mEvaluateResult'");
        view = finder.findRequiredView(source, R.id.ll_default, "field 'mDefault'");
        target.mDefault = finder.castView(view, R.id.ll_default, "field 'mDefault'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'mScore'");
        target.mScore = finder.castView(view, R.id.tv_score, "field 'mScore'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.tv_topic_shangci_chengji, "field 'mLastScoresTv'");
        target.mLastScoresTv = finder.castView(view, R.id.tv_topic_shangci_chengji, "field 'mLastScoresTv'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.rl_start_record, "field 'mStartRecord'");
        target.mStartRecord = finder.castView(view, R.id.rl_start_record, "field 'mStartRecord'");
        // The back button, the model-audio row and the record image are only click targets. No
        // field holds them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.buttonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_click_image, "method 'buttonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.buttonClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mModelEssayVoice = null;
        target.mRecordVoice = null;
        target.tv_bt = null;
        target.mLastScoresRL = null;
        target.iv_animation_volume = null;
        target.tv_start_luyin_text = null;
        target.tv_start_luyin_text2 = null;
        target.liear_luyin = null;
        target.liear_yuanwen = null;
        target.mEvaluateResult = null;
        target.mDefault = null;
        target.mScore = null;
        target.mTime = null;
        target.mLastScoresTv = null;
        target.mTitle = null;
        target.mStartRecord = null;
    }
}
