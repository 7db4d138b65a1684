/*
 * Shows one propositional-speech study item and plays its audio. processBusiness registers with
 * EventBus, reads resId from the intent and requests the item's detail in a monitored background
 * task. On success, the reply's title fills tv_bt and its audio path is kept in audioUrl. The play
 * button toggles playback through MusicCommandUtils, with isPlayingYuanWen and the button image
 * tracking the state. Completion or error events and onStop return the screen to the not-playing
 * state.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ShortRead;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseStudyActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class PropositionalSpeechActivity extends BaseStudyActivity {
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.tv_bt)
    TextView tv_bt;
    /**
     * Read from the intent extra "resId" and sent as the request's resId parameter; it is null if
     * the extra is absent.
     */
    String resId = null;
    User currentUser;
    /**
     * Relative path from the detail reply, prefixed with RESOURCE_BASE_URL when played.
     */
    private String audioUrl = null;
    /**
     * True from a start in buttonClick until a stop, completion, error or onStop; it decides
     * whether the next tap starts or stops playback.
     */
    boolean isPlayingYuanWen = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_mingtishuohua;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle saveInstanceState) {
    }

    @Override
    protected void processBusiness() {
        EventBus.getDefault().register(this);
        resId = getIntent().getStringExtra("resId");
        // currentUser must be set before getData, because the background task reads its token.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        getData(resId);
    }
    @Subscriber
    private void musciCompelete(MusicCompleteFrag bean){
        MusicCommandUtils.stopMusic(getMyActivity());
        isPlayingYuanWen = false;
        iv_play.setBackgroundResource(R.mipmap.mingti_weibofang_btn);
    }
    @Subscriber
    private void musicError(PlayErrorFrag bean){
        isPlayingYuanWen = false;
        iv_play.setBackgroundResource(R.mipmap.mingti_weibofang_btn);
    }
    @OnClick({
            R.id.activity_back,R.id.iv_play
    })
    void buttonClick(View v){
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
                case R.id.iv_play:
                    // Stops any current playback first, so a start never overlaps an earlier
                    // track.
                    MusicCommandUtils.stopMusic(getMyActivity());
                    // audioUrl stays null until the detail request has succeeded
                    if(!isPlayingYuanWen && audioUrl != null) {
                        iv_play.setBackgroundResource(R.mipmap.mingti_zhengzaibofang_btn);
                        isPlayingYuanWen = true;
                        // Backslashes become slashes before the path is appended to the base URL,
                        // e.g. "audio\x.mp3" becomes "audio/x.mp3".
                        String useMpPath = audioUrl.replace("\\","/");
                        String fullUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                        MusicCommandUtils.startMusic(getMyActivity(), HttpUrl.RESOURCE_BASE_URL + useMpPath, 1);
                    }else{
                        // Reached when audio is playing or audioUrl is still null, so a tap before
                        // the data loads only resets the idle state.
                        isPlayingYuanWen = false;
                        MusicCommandUtils.stopMusic(getMyActivity());
                        iv_play.setBackgroundResource(R.mipmap.mingti_weibofang_btn);
                    }
                    break;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the activity leaves the screen and shows the idle icon again.
        MusicCommandUtils.stopMusic(getMyActivity());
        isPlayingYuanWen = false;
        MusicCommandUtils.stopMusic(getMyActivity());
        iv_play.setBackgroundResource(R.mipmap.mingti_weibofang_btn);
    }
    private void getData(final String resId) {
        // The monitor runs the Callable below; its return value goes to handleDone, and a thrown
        // failure goes to handleFailed.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                // The views and audioUrl are updated on the UI thread.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A reply without msgCode defaults to -1, so it falls into the else
                            // branch; only 11 is treated as success.
                            int msgCode = obj.optInt("msgCode", -1);
                            if (msgCode == 11) {
                                String contentData = obj.getString("data");
                                Gson gson = new Gson();
                                ShortRead shortRead = gson.fromJson(contentData, ShortRead.class);
                                tv_bt.setText(shortRead.getTitle());
                                audioUrl = shortRead.getAudioUrl();

                            } else {
                                // getString throws if "message" is missing, which sends control to
                                // the catch block below.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            // Parse errors, including a missing "message" field, are logged and
                            // shown to the user; audioUrl keeps its previous value.
                            Log.e("error", e.getMessage());
                            ToastUtils.showLong(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable ex) {
                Log.e("error", ex.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(getMyActivity(), "数据加载失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Request parameters are built inside call(), so currentUser.getToken() is read on
                // the background thread.
                RequestParams params = MyUtils.buildParams(HttpUrl.propositionalSpeech_url_detail);
                params.addBodyParameter("resId", resId);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("psc_debug","true");
                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any other Throwable is wrapped
                    // before reaching the monitor.
                    throw new Exception(throwable);
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in processBusiness, so the destroyed activity no longer
        // receives playback events.
        EventBus.getDefault().unregister(this);
    }
}
