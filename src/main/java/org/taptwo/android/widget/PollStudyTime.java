package org.taptwo.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;

import org.xutils.http.RequestParams;

/**
 * Study-time polling of a study screen (BaseStudyActivity): from beginPoll to endPoll a tick comes
 * every INTERVAL on the main thread. While isLearnEndDayeExpired is true, each tick reports that
 * interval of study time (upload_study_time, in seconds) on a worker, and the server takes it off
 * the remaining hours; a valid end day uses no hours. The reply is not used.
 */
public class PollStudyTime {
    /**
     * Written by MainActivity and ThreeFragmentTab from the user's VIP times: true when the study
     * end day is missing or past, so study time is drawn from the remaining hours.
     */
    public static boolean isLearnEndDayeExpired = false;

    private static final long INTERVAL = 60 * 1000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isLearnEndDayeExpired) {
                report();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public PollStudyTime(Activity activity) {
        this.activity = activity;
    }

    /** Starts the ticks; a second call while running starts them over, so only one runs. */
    public void beginPoll() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL);
    }

    public void endPoll() {
        handler.removeCallbacks(tick);
    }

    private void report() {
        final User currentUser = MyUtils.getCurrentUser(activity);
        final String macCode = MyUtils.getCollectUUID(activity);
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = MyUtils.buildParams(HttpUrl.upload_study_time);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode", macCode);
                params.addBodyParameter("studyTime", String.valueOf(INTERVAL / 1000));
                try {
                    Log.d("TAG", "upload_study_time-" + MyUtils.obtainPostResult(params, activity));
                } catch (Throwable e) {
                    Log.e("error", "upload_study_time: " + e);
                }
            }
        });
    }
}
