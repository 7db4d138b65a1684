/*
 * Wires a ReadTopicReportActivity to its inflated layout. bind looks up each view by id, stores
 * seven widgets in the activity's fields, and routes three clickable views to the single
 * buttonClick handler, which tells them apart by view id. unbind clears those field references
 * afterwards. The quoted strings only describe each binding and appear in the error ButterKnife
 * raises when a required view is absent.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ReadTopicReportActivity$$ViewBinder<T extends ReadTopicReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every id here must exist in the layout
    // the activity inflates. The record-voice view is both stored in a field and made clickable.
    view = finder.findRequiredView(source, R.id.iv_record_voice, "field 'mRecordVoice' and method 'buttonClick'");
    target.mRecordVoice = finder.castView(view, R.id.iv_record_voice, "field 'mRecordVoice'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'mModelEssayVoice'");
    target.mModelEssayVoice = finder.castView(view, R.id.iv_image_yuanwen, "field 'mModelEssayVoice'");
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'mTopicName'");
    target.mTopicName = finder.castView(view, R.id.tv_topic_name, "field 'mTopicName'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.tv_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mLevel'");
    target.mLevel = finder.castView(view, R.id.tv_level, "field 'mLevel'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_result, "field 'mEvaluateResult'");
    target.mEvaluateResult = finder.castView(view, R.id.tv_evaluate_result, "field 'mEvaluateResult'");
    // The back view and the model-essay container only get listeners and are not kept in fields,
    // so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecordVoice = null;
    target.mModelEssayVoice = null;
    target.mTopicName = null;
    target.mScore = null;
    target.mTime = null;
    target.mLevel = null;
    target.mEvaluateResult = null;
  }
}
