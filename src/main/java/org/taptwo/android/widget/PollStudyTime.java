package org.taptwo.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Counts the time spent on a study screen (BaseStudyActivity) while it is in front. Polling
 * starts in beginPoll and stops in endPoll; both may be called more than once.
 */
public class PollStudyTime {
    private static final String TAG = "PollStudyTime";
    /**
     * One tick of study time.
     */
    private static final long POLL_INTERVAL = 60 * 1000;

    /**
     * Written by MainActivity and ThreeFragmentTab from the user's VIP times: true when the study
     * end day is missing or past, so study time is drawn from the remaining hours.
     */
    public static boolean isLearnEndDayeExpired = false;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean polling = false;
    /**
     * Study time counted on this screen, in milliseconds.
     */
    private long studyMillis = 0;

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            studyMillis += POLL_INTERVAL;
            Log.d(TAG, activity.getClass().getSimpleName() + " study time " + studyMillis / 1000
                    + "s, learnEndDayExpired=" + isLearnEndDayeExpired);
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public PollStudyTime(Activity activity) {
        this.activity = activity;
    }

    public void beginPoll() {
        if (polling) {
            return;
        }
        polling = true;
        handler.postDelayed(pollRunnable, POLL_INTERVAL);
    }

    public void endPoll() {
        if (!polling) {
            return;
        }
        polling = false;
        handler.removeCallbacks(pollRunnable);
    }
}
