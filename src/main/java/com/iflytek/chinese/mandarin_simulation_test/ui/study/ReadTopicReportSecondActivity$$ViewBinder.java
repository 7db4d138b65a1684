/*
 * Connects a ReadTopicReportSecondActivity to its layout. bind looks up each view by id in the
 * source and casts seven of them into the target's fields. It routes clicks on four views to the
 * target's single buttonClick method. unbind clears the seven fields again, and the click
 * listeners stay on the views. ButterKnife's findRequiredView throws when an id is missing, so
 * bind must run after the layout holding these ids exists.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class ReadTopicReportSecondActivity$$ViewBinder<T extends ReadTopicReportSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // iv_record_voice is both stored in a field and clickable, so its description string names the
    // field and the method; that string only appears in the error message when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.iv_record_voice, "field 'mRecordVoice' and method 'buttonClick'");
    target.mRecordVoice = finder.castView(view, R.id.iv_record_voice, "field 'mRecordVoice'");
    // DebouncingOnClickListener drops a second click arriving in quick succession, so a rapid
    // double tap does not start and then stop playback at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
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
    // Back, test again and rl_yuanwen are not stored in fields; they only forward clicks, and
    // buttonClick tells all four apart by view id.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_test_again, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only the seven stored fields are nulled; the ids bound for clicks alone have no field to
   * clear.
   */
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
