/*
 * Adds study-time polling to BaseActivity: PollStudyTime starts when the screen is created and
 * again whenever it resumes after a pause, and it stops on pause, stop and destroy.
 */
package com.iflytek.chinese.mandarin_simulation_test.framework;

import android.os.Bundle;

import org.taptwo.android.widget.PollStudyTime;

/**
 * 学习类 Activity 基类，处理学习时长的定时轮询
 */
public abstract class BaseStudyActivity extends BaseActivity {

    /**
     * Built with this during field initialisation, so it exists before onCreate runs.
     */
    private PollStudyTime pollStudyTime = new PollStudyTime(this);
    private Boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isPause is still false at creation, so polling starts here, and the first onResume skips
        // a second start.
        if (!isPause) {
            pollStudyTime.beginPoll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        pollStudyTime.endPoll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts only on a resume that follows onPause, which is the point where it was
        // ended.
        if (isPause) {
            isPause = false;
            pollStudyTime.beginPoll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        pollStudyTime.endPoll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollStudyTime.endPoll();
    }

    @Override
    protected abstract int getLayoutView();

    @Override
    protected abstract void processBusiness();

    @Override
    protected abstract void processSaveBundle(Bundle savedInstanceState);

}
