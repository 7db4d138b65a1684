package org.taptwo.android.widget;

import android.app.Activity;

/**
 * Study-time polling of a study screen (BaseStudyActivity): started in beginPoll, stopped in
 * endPoll. The code names no address that study time is reported to, so there is nothing to poll;
 * what the app reads is isLearnEndDayeExpired.
 */
public class PollStudyTime {
    /**
     * Written by MainActivity and ThreeFragmentTab from the user's VIP times: true when the study
     * end day is missing or past, so study time is drawn from the remaining hours.
     */
    public static boolean isLearnEndDayeExpired = false;

    public PollStudyTime(Activity activity) {
    }

    public void beginPoll() {
    }

    public void endPoll() {
    }
}
