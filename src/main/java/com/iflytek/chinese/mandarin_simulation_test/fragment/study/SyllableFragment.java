/*
 * Runs a syllable practice screen that shows a grid of syllables with their phonetics, plays
 * reference audio, records the user reading and marks each syllable from the evaluation result.
 * Word data is a JSON string that comes either from the fragment arguments through
 * getNeedArguments or from a ReceiveDataSyll event; it becomes sUseList, the list the grid adapter
 * draws, and textContent, the text given to the evaluator. buttonClick starts and stops reference
 * playback, recording, and playback of the last recording. While recording, the SpeechListenner
 * callbacks write raw audio to a file, feed a volume meter and end in onResult, onError or
 * onEndOfSpeech. The flags startRecord, isPlaying and isPlayingYuanWen, together with several
 * Handler runnables, hold the shared state that EventBus subscribers and lifecycle methods reset.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.BasicWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.ParseWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataSyll;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeStudyTab;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ShowPinYin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopMain;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopPlay;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.SyllMusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MD5Util;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NoNeedPinYin;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.SymbolUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * 字母：音节诊断
 */

public class SyllableFragment extends MyBaseFragment implements SpeechListenner {
    private static final int INTERVAL = 1000;
    /**
     * Signed-in user, read in processBusiness; postInformation sends its token and userId.
     */
    User currentUser;
    @Bind(R.id.my_grid)
    GridView my_grid;
    @Bind(R.id.ll_wrong_tips)
    LinearLayout ll_wrong_tips;
    @Bind(R.id.iv_image_yuanwen)
    ImageView iv_image_yuanwen;//原文朗读图片
    @Bind(R.id.tv_start_luyin_text2)
    TextView tv_start_luyin_text2;
    @Bind(R.id.iv_click_image)
    ImageView iv_click_image;//点击录音按钮
    @Bind(R.id.iv_play_voice)
    ImageView iv_play_voice;//播放录音图标
    @Bind(R.id.iv_animation_volume)
    ImageView iv_animation_volume;
    @Bind(R.id.liear_luyin)
    LinearLayout liear_luyin;
    @Bind(R.id.liear_yuanwen)
    LinearLayout liear_yuanwen;
    /**
     * Assigned by casting getActivity() in processBusiness, so the fragment must be hosted by a
     * StudyDetailActivity or that cast throws.
     */
    StudyDetailActivity mainActivity;
    GridSyllAdatper gAdapter;
    AnimationDrawable imageVoiceAnimation;
    MediaPlayer mediaPlayer;
    /**
     * Time of the last click on either the reference-audio button or the record button. Both cases
     * read and update this one field, so a tap on either within 1000 ms of a tap on either is
     * ignored.
     */
    private long mExitTime;
    ParseWord parseWord;
    /**
     * File name of the current raw recording. It is set when recording starts, and onResult uses
     * it to find the file to convert.
     */
    String rawName;
    /**
     * Progress dialog shown either during the delayed start of a recording or while waiting for
     * the evaluation result. The callbacks dismiss it and set it to null.
     */
    Dialog startDialog;
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Index into audioUrlList of the clip to play. syllMusciCompelete moves it forward, and it is
     * reset to 0 when every clip has played or when reference playback starts again.
     */
    private int count = 0;
    private List<String> audioUrlList = new ArrayList<>();
    /**
     * Static, so one Handler and its queue are shared by every instance of this fragment.
     */
    private static Handler syllHandler = new Handler();
    /**
     * Plays the clip at index count. When no URLs are known, it resets the reference-audio button
     * and animation and shows a toast instead.
     */
    private Runnable syllRunnable = new Runnable() {
        @Override
        public void run() {

            if (audioUrlList == null || audioUrlList.size() == 0) {
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                isPlayingYuanWen = false;
                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                Toast.makeText(getContext(), "暂无标准音", Toast.LENGTH_SHORT).show();
            } else {
                String war = audioUrlList.get(count);
                // Each list entry is appended to HttpUrl.RESOURCE_BASE_URL to form the URL handed
                // to MusicCommandUtils.
                String resourceUrl = HttpUrl.RESOURCE_BASE_URL + war;
                MusicCommandUtils.startMusic(getActivity(), resourceUrl, 1, 0);
            }
        }
    };

    /**
     * Puts content into the arguments under the key "content", which is the key getNeedArguments
     * reads back.
     */
    public static synchronized SyllableFragment newInstance(String content) {
        SyllableFragment frag = new SyllableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Each SyllMusicComplete event moves count forward by one. With three URLs, count goes 1, 2,
     * 3: after 1 and 2 the next clip is posted 500 ms later, and at 3 (equal to the list size)
     * playback stops and count goes back to 0.
     */
    @Subscriber
    private void syllMusciCompelete(SyllMusicComplete bean) {
        count++;
        if (count == audioUrlList.size()) {
            if (imageVoiceAnimation != null) {
                imageVoiceAnimation.stop();
                imageVoiceAnimation = null;
            }
            isPlayingYuanWen = false;
            iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
            count = 0;
            // Stopping the music and removing syllRunnable ensures no further clip is queued after
            // the last one.
            MusicCommandUtils.stopMusic(getActivity());
            syllHandler.removeCallbacks(syllRunnable);
        } else {
            syllHandler.postDelayed(syllRunnable, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears every pending runnable on syllHandler, so no
        // clip starts after the fragment is destroyed.
        syllHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutView() {
        // Devices whose Build.MANUFACTURER is "huawei", in any letter case, get a separate layout.
        // Both layouts must contain every id bound in SyllableFragment$$ViewBinder.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            return R.layout.study_frag_syllable_huawei;
        } else {
            return R.layout.study_frag_syllable;
        }

    }

    /**
     * Stops reference playback and, if a recording exists, its playback. A recording still in
     * progress is left running, because startRecord is not touched.
     */
    @Subscriber
    private void stopLocal(StopPlay bean) {
        isPlayingYuanWen = false;
        if (syllHandler != null) {
            if (imageVoiceAnimation != null) {
                imageVoiceAnimation.stop();
                imageVoiceAnimation = null;
            }
            iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
            syllHandler.removeCallbacks(syllRunnable);
        }
        // Playback of a recording can only have started when currentWavPath is set, so the media
        // player and its icon are reset only in that case.
        if (!TextUtils.isEmpty(currentWavPath)) {
            isPlaying = false;
            stopMediaPlayer();
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    }

    /**
     * Clears mp3Path and cancels a running recording. When no recording is in progress,
     * stopRunningEvaluating only shows the hint text again.
     */
    @Subscriber
    private void stopRuning(StopRunning bean) {
        mp3Path = null;
        isPlayingYuanWen = false;
        stopRunningEvaluating();
    }

    /**
     * Last JSON payload received, taken from either the arguments or a ReceiveDataSyll event.
     */
    String content = null;
    private String listId = null;

    /**
     * Loaded from assets in processBusiness and applied to the pinyin text in the grid and in the
     * error dialog.
     */
    Typeface typeface = null;

    /**
     * Syllables shown in the grid. The adapter is given this same list object, so the code always
     * clears and refills it in place and never replaces it.
     */
    ArrayList<Syll> sUseList = new ArrayList<>();
    /**
     * Text given to the evaluator: each syllable's content and phonetic, each on its own line.
     */
    String textContent = "";
    /**
     * Evaluation type passed to the evaluator and to setEvalType. onResult parses the result only
     * while this equals "read_syllable".
     */
    String eval_type = "read_syllable";

    private final String LEARN_SYLLABLE = "learn_syllable";

    /**
     * Re-enables the activity's group and video controls and stops playback of the recording. It
     * then calls onStop directly so that timers, the evaluator session and the raw file are torn
     * down as they would be on a lifecycle stop.
     */
    @Subscriber
    private void changeStudyTab(ChangeStudyTab bean) {
        if (mainActivity != null) {
            mainActivity.enbaleChangeGroup();
            mainActivity.enbalePlayVideoButton();
        }
        isPlaying = false;
        stopMediaPlayer();
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        onStop();
    }

    /**
     * Only the reference-audio state is reset here. count keeps its value until the next time
     * reference playback starts.
     */
    @Subscriber
    private void musicError(PlayErrorFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        isPlayingYuanWen = false;
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
    }

    /**
     * Replaces the word data with a new JSON payload, acting only on msgCode 11. Any exception is
     * printed and stops processing at that point, so steps already done, such as clearing
     * audioUrlList, remain.
     */
    @Subscriber
    private void receiveDataSyll(ReceiveDataSyll beanr) {
        Log.d("TAG", "ReceiveDataSyll ReceiveDataSyll");
        // The previous result no longer matches the new words. The error tips are hidden, the play
        // button shows its disabled image, and currentWavPath is cleared to match.
        ll_wrong_tips.setVisibility(View.INVISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        currentWavPath = null;
        content = beanr.getContent();
        try {
            JSONObject obj = new JSONObject(content);
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                String data = obj.getString("data");
                //解析出来
                parseWord = new Gson().fromJson(data, ParseWord.class);
                if (parseWord != null) {
                    String audioUrl = parseWord.getAudioUrl();
                    audioUrlList.clear();
                    // The comma-separated audioUrl becomes one list entry per part, for example
                    // "a.mp3,b.mp3" gives two entries. A null or empty value leaves the list
                    // empty, which syllRunnable reports with a toast. Here the list is cleared in
                    // place, whereas getNeedArguments assigns a new list.
                    if (!TextUtils.isEmpty(audioUrl)) {
                        String[] urls = audioUrl.split(",");
                        for (int i = 0; i < urls.length; i++) {
                            audioUrlList.add(urls[i]);
                        }
                    }
                    listId = parseWord.getListId();
                    sUseList.clear();
                    StringBuilder sbb = new StringBuilder();
                    ArrayList<BasicWord> wordsList = parseWord.getWordsList();
                    // Each phonetic is normalized before a Syll is built from it: every 'ɑ'
                    // becomes 'a', and every 'v' becomes 'u' unless the whole phonetic string is
                    // in NoNeedPinYin.getList(). processBusiness and onResult repeat the same
                    // steps, so the three places need to stay in step.
                    for (BasicWord bean : wordsList) {
                        Syll sy = new Syll();
                        sy.setContent(bean.getWords());
                        String phonetic = bean.getPhonetic();
                        phonetic = phonetic.replace("ɑ", "a");
                        if (!NoNeedPinYin.getList().contains(phonetic)) {
                            phonetic = phonetic.replace('v', 'u');
                        }
                        sy.setPhonetic(phonetic);
                        sy.setSymbol(phonetic);
                        sy.generate_PinYin();
                        sy.getMyPinYin();
                        sUseList.add(sy);
                    }
                    // Builds textContent. A syllable with content C and phonetic P adds "C\nP\n",
                    // so two syllables give four lines.
                    for (Syll bean : sUseList) {
                        String phonetic = bean.getPhonetic();
                        String content = bean.getContent();
                        Log.d("TAG", content);
                        Log.d("TAG", "---");
                        Log.d("TAG", phonetic);
                        sbb.append(content);
                        sbb.append("\n");
                        sbb.append(phonetic);
                        sbb.append("\n");
                    }
                    textContent = sbb.toString();
                    // The adapter is created only once. Later payloads reuse it because it holds
                    // sUseList itself, so notifyDataSetChanged is enough to redraw the grid.
                    if (gAdapter == null) {
                        gAdapter = new GridSyllAdatper(sUseList, getActivity());
                        my_grid.setAdapter(gAdapter);
                    }
                    gAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the "content" argument with the same msgCode 11 check as receiveDataSyll. It stores
     * only parseWord, listId and the audio URLs; processBusiness builds the syllable list from
     * parseWord. A missing or empty argument leaves parseWord null, and then no grid is built.
     */
    @Override
    protected void getNeedArguments(Bundle bundle) {
        content = bundle.getString("content");
        if (TextUtils.isEmpty(content)) {
            //do nothing
        } else {
            try {
                JSONObject obj = new JSONObject(content);
                int code = obj.optInt("msgCode", -1);
                if (code == 11) {
                    String data = obj.getString("data");
                    //解析出来
                    parseWord = new Gson().fromJson(data, ParseWord.class);
                    listId = parseWord.getListId();
                    String audioUrl = parseWord.getAudioUrl();
                    audioUrlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        String[] urls = audioUrl.split(",");
                        for (int i = 0; i < urls.length; i++) {
                            audioUrlList.add(urls[i]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early when no adapter exists yet. Otherwise it sets the adapter's pinyin flag and
     * redraws the grid.
     */
    @Subscriber
    private void showPingyin(ShowPinYin bean) {
        if (gAdapter == null) {
            return;
        }
        gAdapter.setShowPinYin(bean.isShowPingYin());
        gAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The play button is enabled only when a converted recording exists.
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    }

    /**
     * Stops everything that may be running: the reference-audio runnable and animation, the music,
     * the evaluator session, the raw output stream, the volume poll, the countdown and playback of
     * the recording. It then restores the idle layout.
     */
    @Override
    public void onStop() {
        super.onStop();
        syllHandler.removeCallbacks(syllRunnable);
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getActivity());
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
        isPlayingYuanWen = false;
        // Requires mSpeechUtil, which only processBusiness assigns.
        mSpeechUtil.getmSpeechEvaluator().cancel();
        // Closes the raw file of an interrupted recording. An IOException here is only printed.
        if (dos != null) {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        stopMediaPlayer();
        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        isPlaying = false;
    }

    /**
     * Sets the upload fields of the base class, loads the helpers the fragment shares, and builds
     * sUseList, textContent and a new adapter when the arguments supplied word data.
     */
    @Override
    protected void processBusiness() {
        //上传声音别忘了设置
        setEvalType(eval_type);
        setFileType("0");
        setLearnType("0");
        setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);

        mainActivity = (StudyDetailActivity) getActivity();
        currentUser = MyUtils.getCurrentUser(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simhei.ttf");
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
        inflater = getActivity().getLayoutInflater();
        // statusMap maps evaluate styles 2 to 8 to three comma-separated flags used by the error
        // dialog in the adapter: "1" shows cuowu_icon and anything else shows zhengque_icon. For
        // example, style 4 gives "0,1,1", so the first icon is zhengque_icon and the other two are
        // cuowu_icon.
        statusMap.put(2, "0,1,0");
        statusMap.put(3, "0,0,1");
        statusMap.put(4, "0,1,1");
        statusMap.put(5, "1,0,0");
        statusMap.put(6, "1,1,0");
        statusMap.put(7, "1,0,1");
        statusMap.put(8, "1,1,1");
        // Performs the same conversion as receiveDataSyll, except that here a new adapter is
        // always created and set rather than reused.
        if (parseWord != null) {
            Log.d("TAG", "mp3-11111111111-:" + mp3Path);
            StringBuilder sbb = new StringBuilder();
            ArrayList<BasicWord> wordsList = parseWord.getWordsList();
            for (BasicWord bean : wordsList) {
                Syll sy = new Syll();
                sy.setContent(bean.getWords());
                String phonetic = bean.getPhonetic();
                Log.d("TAG", "phonetic--:" + phonetic);
                phonetic = phonetic.replace("ɑ", "a");
                if (!NoNeedPinYin.getList().contains(phonetic)) {
                    phonetic = phonetic.replace('v', 'u');
                }
                sy.setPhonetic(phonetic);
                sy.setSymbol(phonetic);
                sy.generate_PinYin();
                sy.getMyPinYin();
                sUseList.add(sy);
            }
            for (Syll bean : sUseList) {
                String phonetic = bean.getPhonetic();
                String content = bean.getContent();
                Log.d("TAG", content);
                Log.d("TAG", "---");
                Log.d("TAG", phonetic);
                sbb.append(content);
                sbb.append("\n");
                sbb.append(phonetic);
                sbb.append("\n");
            }
            textContent = sbb.toString();
            Log.d("TAG", "textContent-:" + textContent);

            gAdapter = new GridSyllAdatper(sUseList, getActivity());
            Log.i("TAG", "SyllableFragment Adapter ----");
            my_grid.setAdapter(gAdapter);
        }
    }

    /**
     * True from the moment a recording starts until it is stopped, cancelled or fails.
     */
    public boolean isStartRecord() {
        return startRecord;
    }

    /**
     * Handles three buttons by view id. rl_yuanwen toggles playback of the audioUrlList clips,
     * iv_click_image starts or stops a recording, and iv_play_voice toggles playback of the last
     * converted recording.
     */
    @OnClick({R.id.rl_yuanwen, R.id.iv_click_image, R.id.iv_play_voice})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yuanwen://原文朗读

                // A tap within 1000 ms of the previous tap is ignored but still updates mExitTime,
                // so rapid taps keep extending the window. For taps at 0, 800 and 1600 ms, the
                // last two are both ignored, since each comes less than 1000 ms after the one
                // before.
                if ((System.currentTimeMillis() - mExitTime) < 1000) {
                    mExitTime = System.currentTimeMillis();
                    break;
                } else {
                    mExitTime = System.currentTimeMillis();
                    if (!NetUtils.isConnected(getActivity())) {
                        ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                        break;
                    }
                    if (imageVoiceAnimation != null) {
                        imageVoiceAnimation.stop();
                        imageVoiceAnimation = null;
                    }
                    MusicCommandUtils.stopMusic(getActivity());
                    // If reference audio is not playing, playback of the recording is stopped
                    // first so that only one source plays. Then the animation starts and
                    // syllRunnable is posted.
                    if (!isPlayingYuanWen) {
                        isPlaying = false;
                        stopMediaPlayer();
                        if (TextUtils.isEmpty(currentWavPath)) {
                            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                        } else {
                            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        }
                        isPlayingYuanWen = true;
                        iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                        imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                        imageVoiceAnimation.start();
                        // post only queues syllRunnable and count is reset right after;
                        // syllRunnable reads count only when it actually runs.
                        syllHandler.post(syllRunnable);
                        count = 0;
                    } else {
                        isPlayingYuanWen = false;
                        if (syllHandler != null) {
                            syllHandler.removeCallbacks(syllRunnable);
                        }
                        MusicCommandUtils.stopMusic(getActivity());
                        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                    }
                }
                break;

            // Record toggle. The network check and the StopMain event come before the 1000 ms tap
            // filter, so even an ignored tap posts StopMain.
            case R.id.iv_click_image://点击录音
                Log.i("TAG", "停止其它播放");
                MusicCommandUtils.stopMusic(getActivity());
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    break;
                }
                EventBus.getDefault().post(new StopMain());
                if ((System.currentTimeMillis() - mExitTime) < 1000) {
                    mExitTime = System.currentTimeMillis();
                    break;
                } else {
                    mExitTime = System.currentTimeMillis();
                    Log.d("TAG", "go into go into");
                    if (imageVoiceAnimation != null) {
                        imageVoiceAnimation.stop();
                        imageVoiceAnimation = null;
                    }
                    if (syllHandler != null) {
                        syllHandler.removeCallbacks(syllRunnable);
                    }
                    isPlaying = false;
                    stopMediaPlayer();
                    iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                    MusicCommandUtils.stopMusic(getActivity());
                    // Starting a recording. If reference audio was playing, a dialog is shown and
                    // the start waits 600 ms on an executor thread before continuing on the UI
                    // thread; otherwise it starts at once.
                    if (!startRecord) {
                        if (isPlayingYuanWen) {
                            Log.d("TAG", "isPlayingYuanWen");
                            startDialog = MyUtils.createDialog(getActivity(), "请稍后…");
                            startDialog.show();
                            ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(600);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // When the fragment has no activity after the sleep,
                                    // getActivity() returns null and no recording starts.
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Dismisses the dialog shown before the 600 ms wait.
                                            startDialog.dismiss();
                                            startDialog = null;
                                            ToastUtils.showShort(getActivity(), "请开始录音");
                                            startRecord = true;
                                            iv_animation_volume.setVisibility(View.VISIBLE);
                                            iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                                            liear_luyin.setVisibility(View.GONE);
                                            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                                            liear_yuanwen.setVisibility(View.GONE);
                                            // Each recording goes to a new file named after the
                                            // current time in milliseconds plus ".raw".
                                            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                                            rawName = currentTimeMillis + ".raw";
                                            // The folder lives under the external storage root and
                                            // is created if it is missing. If creation fails, the
                                            // failure surfaces as the FileNotFoundException below.
                                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            File mAudioFile = new File(file, rawName);
                                            try {
                                                // dos must be open before startEvaluating, because
                                                // onVolumeChanged appends every audio buffer to it.
                                                dos = new DataOutputStream(new
                                                        BufferedOutputStream(new FileOutputStream(mAudioFile)));
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                                ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
                                                stopRunningEvaluating();
                                                return;
                                            }
                                            // A previous result is cleared by setting every
                                            // syllable back to style 0, so the grid shows no marks
                                            // during the new attempt.
                                            if (!TextUtils.isEmpty(currentWavPath)){
                                                for (Syll bean : sUseList) {
                                                    bean.setEvaluateStyle(0);
                                                }
                                                gAdapter.notifyDataSetChanged();
                                            }
                                            Log.d("TAG","textContent--:"+textContent);
                                            // textContent is the text the evaluator receives. It
                                            // is empty until word data has been parsed.
                                            mSpeechUtil.startEvaluating(textContent, eval_type, "", SyllableFragment.this);
                                            // Starts the volume meter, polled every 400 ms, and
                                            // the two-minute countdown: countTime is set to 120000
                                            // ms and dRunnable subtracts 1000 each second.
                                            voiceHandler.postDelayed(mPollTask, 400);
                                            countTime = 120000;
                                            myHandler.postDelayed(dRunnable, 1000);
                                            tv_start_luyin_text2.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                        } else {
                            // Performs the same start steps as the delayed branch above, and also
                            // clears currentWavPath.
                            ToastUtils.showShort(getActivity(), "请开始录音");
                            startRecord = true;
                            iv_animation_volume.setVisibility(View.VISIBLE);
                            iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                            liear_luyin.setVisibility(View.GONE);
                            liear_yuanwen.setVisibility(View.GONE);
                            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                            rawName = currentTimeMillis + ".raw";
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File mAudioFile = new File(file, rawName);
                            try {
                                dos = new DataOutputStream(new
                                        BufferedOutputStream(new FileOutputStream(mAudioFile)));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
                                stopRunningEvaluating();
                                // break leaves the switch, so the flag and icon reset at the end
                                // of this case is skipped.
                                break;
                            }
                            if (!TextUtils.isEmpty(currentWavPath)) {
                                for (Syll bean : sUseList) {
                                    bean.setEvaluateStyle(0);
                                }
                                gAdapter.notifyDataSetChanged();
                            }
                            currentWavPath = null;
                            Log.d("TAG", "textContent--:" + textContent);
                            mSpeechUtil.startEvaluating(textContent, eval_type, "", SyllableFragment.this);
                            voiceHandler.postDelayed(mPollTask, 400);
                            countTime = 120000;
                            myHandler.postDelayed(dRunnable, 1000);
                            tv_start_luyin_text2.setVisibility(View.GONE);
                        }
                    } else {
                        // Stopping a recording. It does the same as stopRecorder and also shows
                        // the hint text again. stopEvaluating is called rather than cancel, and
                        // the dialog stays up until onResult or onError dismisses it.
                        tv_start_luyin_text2.setVisibility(View.VISIBLE);
                        myHandler.removeCallbacks(dRunnable);
                        mainActivity.enbaleChangeGroup();
                        mainActivity.enbalePlayVideoButton();
                        liear_luyin.setVisibility(View.VISIBLE);
                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        liear_yuanwen.setVisibility(View.VISIBLE);
                        iv_animation_volume.setVisibility(View.GONE);
                        voiceHandler.removeCallbacks(mPollTask);
                        startRecord = false;
                        mSpeechUtil.stopEvaluating();
                        isPlaying = false;
                        startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");
                        startDialog.show();
                    }
                    // Runs both when starting and when stopping. In the delayed-start branch it
                    // runs before the 600 ms wait ends.
                    isPlayingYuanWen = false;
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }
                break;
            case R.id.iv_play_voice://播放录音
                // Playback requires a converted recording; without currentWavPath the tap does
                // nothing.
                if (TextUtils.isEmpty(currentWavPath)) {
                    break;
                } else {
                    if (!NetUtils.isConnected(getActivity())) {
                        ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                        break;
                    }
                    if (imageVoiceAnimation != null) {
                        imageVoiceAnimation.stop();
                        imageVoiceAnimation = null;
                    }
                    if (!TextUtils.isEmpty(currentWavPath)) {
                        // Toggle. A tap while playing stops playback; otherwise reference audio is
                        // stopped and a new MediaPlayer plays currentWavPath.
                        if (isPlaying) {
                            isPlaying = false;
                            stopMediaPlayer();
                            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        } else {
                            if (syllHandler != null) {
                                syllHandler.removeCallbacks(syllRunnable);
                            }
                            MusicCommandUtils.stopMusic(getActivity());
                            isPlayingYuanWen = false;
                            iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                            isPlaying = true;
                            try {
                                // Any earlier player is released before a new one is created, so
                                // at most one MediaPlayer is held at a time.
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                                mediaPlayer.setOnErrorListener(mOnErrorListener);
                                mediaPlayer.setDataSource(currentWavPath);
                                // prepare() is synchronous and throws when the file cannot be
                                // read; the exception is caught below and only printed.
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                iv_play_voice.setImageResource(R.mipmap.xuexi_bofangzhong_btn);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Abandons a recording in progress. It calls cancel on the evaluator rather than
     * stopEvaluating and shows no waiting dialog. When no recording is running, it only shows the
     * hint text.
     */
    private void stopRunningEvaluating() {
        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        if (startRecord) {
            myHandler.removeCallbacks(dRunnable);
            mainActivity.enbaleChangeGroup();
            mainActivity.enbalePlayVideoButton();
            liear_luyin.setVisibility(View.VISIBLE);
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            liear_yuanwen.setVisibility(View.VISIBLE);
            iv_animation_volume.setVisibility(View.GONE);
            voiceHandler.removeCallbacks(mPollTask);
            startRecord = false;
            mSpeechUtil.getmSpeechEvaluator().cancel();
            isPlaying = false;
        }
    }

    /**
     * stop() throws IllegalStateException when the player is in a state that does not allow
     * stopping, so release is tried again in the catch.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable e) {
                Log.d("TAG", "catch stop");
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable e1) {
                    Log.d("TAG", "catch release");
                }
            }
        }
    }

    /**
     * Ends a recording that reached the two-minute limit; dRunnable calls it. stopEvaluating is
     * used rather than cancel, and the dialog stays up until onResult or onError dismisses it.
     */
    private void stopRecorder() {
        mainActivity.enbaleChangeGroup();
        mainActivity.enbalePlayVideoButton();
        liear_luyin.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        startRecord = false;
        mSpeechUtil.stopEvaluating();
        isPlaying = false;
        startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");
        startDialog.show();
    }

    /**
     * True while the audioUrlList clips or the getAudioUrl audio play. It decides whether
     * rl_yuanwen starts or stops playback and whether starting a recording is delayed.
     */
    boolean isPlayingYuanWen = false;

    /**
     * Grid adapter over the fragment's own sUseList. It reads the fragment's typeface, inflater
     * and statusMap when binding rows.
     */
    private class GridSyllAdatper extends BaseAdapter {
        private Context context;
        private ArrayList<Syll> mList;
        /**
         * Starts true and is changed only by showPingyin from ShowPinYin events.
         */
        private boolean isShowPinYin = true;

        public GridSyllAdatper(ArrayList<Syll> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void setShowPinYin(boolean showPinYin) {
            isShowPinYin = showPinYin;
        }

        @Override
        public Syll getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row inflates the layout and caches its two TextViews in a
            // ViewHolder tag; a reused row reads them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.zici_pingce_item, parent, false);
                holder = new ViewHolder();
                holder.tv_pingyin = (TextView) convertView.findViewById(R.id.tv_pingyin);
                holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Syll bean = mList.get(position);
            holder.tv_pingyin.setTypeface(typeface);
            holder.tv_pingyin.getPaint().setFakeBoldText(true);
            holder.tv_pingyin.setText(SymbolUtils.replaceChars(bean).getSymbol());
            // Visibility is read from GlobalParam.selectPinYin and the toggle on every bind.
            // INVISIBLE keeps the space, so cells keep the same height either way.
            if (GlobalParam.selectPinYin && isShowPinYin) {
                holder.tv_pingyin.setVisibility(View.VISIBLE);
            } else {
                holder.tv_pingyin.setVisibility(View.INVISIBLE);
            }
            holder.tv_text.setText(bean.getContent());
            int evaluateStyle = bean.getEvaluateStyle();
            // Style 0 draws plain, style 1 uses the lou_du colour and background, and any other
            // value uses repeat_red and opens an error dialog on tap. The empty listeners for 0
            // and 1 replace a dialog listener that a recycled row may still carry from an earlier
            // error cell.
            if (evaluateStyle == 0) {
                holder.tv_pingyin.setTextColor(getResources().getColor(R.color.homebottom_text_select));
                holder.tv_text.setTextColor(getResources().getColor(R.color.homebottom_text_select));
                holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_icon);
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else if (evaluateStyle == 1) {
                holder.tv_pingyin.setTextColor(getResources().getColor(R.color.lou_du));
                holder.tv_text.setTextColor(getResources().getColor(R.color.lou_du));
                holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_loudu_icon);
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.tv_pingyin.setTextColor(getResources().getColor(R.color.repeat_red));
                holder.tv_text.setTextColor(getResources().getColor(R.color.repeat_red));
                holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_cuowu_icon);
                holder.tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the fragment's inflater, which is set in processBusiness.
                        View viewmm = inflater.inflate(R.layout.dialog_error_fenxi, null);
                        final Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
                        mDialog.setContentView(viewmm);
                        TextView tv_pingyin = (TextView) mDialog.findViewById(R.id.tv_pingyin);
                        TextView tv_word = (TextView) mDialog.findViewById(R.id.tv_word);
                        ImageView iv_statue1 = (ImageView) mDialog.findViewById(R.id.iv_statue1);
                        ImageView iv_statue2 = (ImageView) mDialog.findViewById(R.id.iv_statue2);
                        ImageView iv_statue3 = (ImageView) mDialog.findViewById(R.id.iv_statue3);
                        tv_pingyin.setTypeface(typeface);
                        tv_pingyin.getPaint().setFakeBoldText(true);
                        tv_pingyin.setText(SymbolUtils.replaceChars(bean).getSymbol());
                        tv_word.setText(bean.getContent());

                        // errorType looks up the three flags in statusMap, which holds entries
                        // only for styles 2 to 8.
                        int errorType = bean.getEvaluateStyle();
                        String[] split = statusMap.get(errorType).split(",");
                        String state1 = split[0];
                        String state2 = split[1];
                        String state3 = split[2];
                        if ("1".equals(state1)) {
                            iv_statue1.setBackgroundResource(R.mipmap.cuowu_icon);
                        } else {
                            iv_statue1.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        if ("1".equals(state2)) {
                            iv_statue2.setBackgroundResource(R.mipmap.cuowu_icon);
                        } else {
                            iv_statue2.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        if ("1".equals(state3)) {
                            iv_statue3.setBackgroundResource(R.mipmap.cuowu_icon);
                        } else {
                            iv_statue3.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        mDialog.show();

                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_pingyin, tv_text;
        }
    }

    /**
     * voiceHandler runs mPollTask for the volume meter and myHandler runs dRunnable for the
     * countdown.
     */
    private Handler voiceHandler = new Handler();
    private Handler myHandler = new Handler();
    /**
     * Milliseconds left in the current recording. It starts at two minutes and is set back to
     * 120000 at every recording start.
     */
    long countTime = 2 * 60 * 1000;
    /**
     * Counts down once a second. 120000 becomes 119000 after the first tick; on the 120th tick it
     * reaches 0, stopRecorder runs and no further tick is posted.
     */
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countTime = countTime - 1000;
            if (countTime > 0) {
                Log.d("TAG", "countTime--:" + countTime);
                myHandler.postDelayed(dRunnable, 1000);
            } else {
                //一旦到2分钟就停止录音
                stopRecorder();
            }
        }
    };

    /**
     * Maps the rounded volume to a meter level from 0 to 6 in bands of three, with a wider band at
     * the top. For example, 22 gives 3, 30 to 35 give 6, and values under 15 or of 36 and above
     * give 0.
     */
    private int generateLevel(int useVolume) {
        int realVolume = 0;
        if (useVolume < 15) {
            realVolume = 0;
        } else if (useVolume >= 15 && useVolume < 18) {
            realVolume = 1;
        } else if (useVolume >= 18 && useVolume < 21) {
            realVolume = 2;
        } else if (useVolume >= 21 && useVolume < 24) {
            realVolume = 3;
        } else if (useVolume >= 24 && useVolume < 27) {
            realVolume = 4;
        } else if (useVolume >= 27 && useVolume < 30) {
            realVolume = 5;
        } else if (useVolume >= 30 && useVolume < 36) {
            realVolume = 6;
        }
        return realVolume;
    }

    /**
     * Levels outside 0 to 6 leave the image unchanged; generateLevel never returns such a level.
     */
    private void updateDisplay(int style) {
        switch (style) {
            case 0:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                break;
            case 1:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin1_btn);
                break;
            case 2:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin2_btn);
                break;
            case 3:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin3_btn);
                break;
            case 4:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin4_btn);
                break;
            case 5:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin5_btn);
                break;
            case 6:
                iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin6_btn);
                break;
        }
    }

    /**
     * Redraws the meter from the latest useVolume every 400 ms and reposts itself, so it keeps
     * running until it is removed from voiceHandler.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            int level = generateLevel(useVolume);
            updateDisplay(level);
            voiceHandler.postDelayed(mPollTask, 400);
        }
    };

    boolean startRecord = false;
    /**
     * True while the recording plays back. The completion and error listeners set it to false so
     * that the next tap starts playback again.
     */
    boolean isPlaying = true;
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            return true;
        }
    };

    @Override
    public void onBeginOfSpeech() {
        Log.d("TAG", "onBeginOfSpeech  onBeginOfSpeech  onBeginOfSpeech");
    }

    /**
     * Cancels the session and closes the raw file. The recording UI, countdown and level polling
     * are reset as well.
     */
    @Override
    public void onEndOfSpeech() {
        // Closes a dialog left open by a stop or by the delayed start.
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        stopRunningEvaluating();
        mSpeechUtil.getmSpeechEvaluator().cancel();
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The play button reflects whether an earlier converted recording exists; the interrupted
        // attempt adds none.
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        ToastUtils.showShort(getActivity(), "语音中断,请重新朗读");
    }

    /**
     * Last rounded volume from onVolumeChanged, read by mPollTask.
     */
    int useVolume = 0;
    /**
     * Absolute path of the WAV file made from the last recording in onResult. Null or empty means
     * there is nothing to play; receiveDataSyll and the immediate recording start clear it.
     */
    String currentWavPath = null;
    /**
     * Stream to the raw file of the current recording. It is opened at start, written by
     * onVolumeChanged, and closed by onResult, onError, onEndOfSpeech or onStop.
     */
    DataOutputStream dos = null;
    HashMap<Integer, String> statusMap = new HashMap<>();
    LayoutInflater inflater = null;

    /**
     * Receives each audio buffer. The bytes are appended to the raw file and also used to compute
     * the volume the meter shows. An IOException on write is printed, and the volume is still
     * updated.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        int length = bytes.length;
        try {
            dos.write(bytes, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        double measuredVolume = MyUtils.doublecalculateVolume(bytes);
        useVolume = (int) FormatMathUtil.round(measuredVolume, 0);
    }

    String fileSuccessName = null;

    String mp3Path = null;

    /**
     * Pattern for the name of the per-result directory under iflytek_evaluating: the date and the
     * time to the second, joined by an underscore.
     */
    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Stores the result, closes the raw file, and converts it into a new WAV file that becomes
     * currentWavPath. For read_syllable it then replaces the grid contents with the parsed
     * syllables and their evaluate styles.
     */
    @Override
    public void onResult(String result) {
        mEvaluteResult = result;
        String curMills = String.valueOf(System.currentTimeMillis());
        // The name is derived from the current time in milliseconds, so each result gets a
        // different one.
        fileSuccessName = MD5Util.getMD5(curMills.getBytes());
        Log.d("TAG", "fileSuccessName--:" + fileSuccessName);
        String format = myFmt2.format(new Date());
        Log.d("TAG", "format--:" + format);
        File filezz = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/iflytek_evaluating/" + format + "/");
        if (!filezz.exists()) {
            filezz.mkdirs();
        }
        // The tips become visible once a result exists; receiveDataSyll hides them again.
        ll_wrong_tips.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        // The stream must be flushed and closed before the raw file is read for conversion below.
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw file is located again from rawName in the folder it was written to, and the WAV
        // gets its own time-based name in the same folder.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        File fileRaw1 = new File(file, rawName);
        String wavNameTwo = System.currentTimeMillis() + ".wav";
        filewav = new File(file, wavNameTwo);
        String path1 = fileRaw1.getAbsolutePath();
        currentWavPath = filewav.getAbsolutePath();
        // From here on, currentWavPath points at the file the play button uses.
        MyUtils.copyWaveFile(path1, currentWavPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
        getFileServerInfo();
        // eval_type starts as "read_syllable", so this branch runs unless that field has been
        // changed.
        if ("read_syllable".equals(eval_type)) {
            EvaluateParseResult evaluateParseResult = MyUtils.ParseEvaluateSylls(result, eval_type);
            String dimen = evaluateParseResult.getDimenResult().toString();
            Log.d("TAG", "dimension-:" + dimen);
            Log.d("TAG", "allSylls-aaa-:" + evaluateParseResult.getUseList().size());
            ArrayList<Syll> useList = evaluateParseResult.getUseList();
            // Phonetics from the result go through the same 'ɑ' and 'v' normalization as the word
            // data before the pinyin helpers are called.
            for (Syll syll : useList) {
                String phonetic = syll.getSymbol();
                phonetic = phonetic.replace("ɑ", "a");
                if (!NoNeedPinYin.getList().contains(phonetic)) {
                    phonetic = phonetic.replace('v', 'u');
                }
                syll.setPhonetic(phonetic);
                syll.judgeCategory();
                syll.generate_PinYin();
                syll.getYm();
                syll.getSm();
                syll.getMyPinYin();
            }
            // Refilled in place so the adapter, which holds this list, draws the result styles.
            sUseList.clear();
            sUseList.addAll(useList);
            gAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onToReadResult(ArrayList<Unit> parser) {
    }

    /**
     * Resets the recording UI and closes the raw file. The countdown runnable is removed as well.
     */
    @Override
    public void onError(SpeechError speechError) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        // The error code is only logged; every error takes the same path below.
        int errorCode = speechError.getErrorCode();
        Log.d("TAG", "errorCode--:" + errorCode);
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);
        startRecord = false;
        mSpeechUtil.getmSpeechEvaluator().cancel();
        // As in onEndOfSpeech, playback stays available when an earlier recording exists.
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
    }

    @Override
    public String onEvent(String sid) {
        Log.d("TAG", "sid--:" + sid);
        // EVENT_SESSION_ID is not declared in this class and is inherited.
        EVENT_SESSION_ID = sid;
        return null;
    }

    /**
     * Uploads a recording and its evaluation detail as a multipart request inside a
     * DCTaskMonitorCallBack task. call sends the request; handleDone parses the reply on the UI
     * thread. msgCode 11 or -14 are accepted silently, and any other code shows the server's
     * message.
     */
    private void postInformation(final String evalDetail, final File fileLoad) {
        Log.d("TAG", "postInformation");
        final DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity

                (), false, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                Log.d("TAG", "post syll-:" + returnVal);
                final String result = (String) returnVal;
                // If the fragment no longer has an activity, the reply is dropped without touching
                // the UI.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11 || code == -14) {
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.d("TAG", "cause-:" + cause.getLocalizedMessage());
                Log.e("error", cause.getMessage());
            }
        };
        // Any Throwable from the request is wrapped in an Exception, since call may only throw
        // Exception.
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.upload_study_record);
                params.setMultipart(true);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("fileType", "0");
                params.addBodyParameter("evalDetail", evalDetail);
                params.addBodyParameter("evalType", "read_syllable");
                params.addBodyParameter("learnType", "0");
                params.addBodyParameter("audioFile", fileLoad, null);
                try {
                    return MyUtils.obtainPostResult(params, getActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Requests reference audio for listId. On msgCode 11 it toggles playback of data.wavUrl the
     * same way the rl_yuanwen button toggles the clip list.
     */
    private void getAudioUrl(final String listId) {
        Log.d("TAG", "listId-:" + listId);
        final DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity

                (), true, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                Log.d("TAG", "getAudioUrl-:" + returnVal);
                final String result = (String) returnVal;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                JSONObject objData = obj.getJSONObject("data");
                                String wavUrl = objData.getString("wavUrl");
                                // mp3Path keeps the returned path; stopRuning sets it back to
                                // null.
                                mp3Path = wavUrl;
                                if (imageVoiceAnimation != null) {
                                    imageVoiceAnimation.stop();
                                    imageVoiceAnimation = null;
                                }
                                MusicCommandUtils.stopMusic(getActivity());
                                if (!isPlayingYuanWen) {
                                    isPlaying = false;
                                    stopMediaPlayer();
                                    if (TextUtils.isEmpty(currentWavPath)) {
                                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                                    } else {
                                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                                    }
                                    isPlayingYuanWen = true;
                                    iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
                                    imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                                    imageVoiceAnimation.start();
                                    // Backslashes in the returned path become forward slashes
                                    // before it is appended to the base URL, so "a\b.wav" becomes
                                    // "a/b.wav".
                                    String useMpPath = mp3Path.replace("\\", "/");
                                    String resourceUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
                                    Log.d("TAG", "resourceUrl-:" + resourceUrl);
                                    MusicCommandUtils.startMusic(getActivity(), HttpUrl.RESOURCE_BASE_URL + useMpPath, 1, 0);
                                } else {
                                    isPlayingYuanWen = false;
                                    MusicCommandUtils.stopMusic(getActivity());
                                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                                }
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.d("TAG", "cause-:" + cause.getLocalizedMessage());
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.acheive_tts_audio);
                User user = MyUtils.getCurrentUser(getActivity());
                params.addBodyParameter("listId", listId);
                params.addBodyParameter("token", user.getToken());
                params.addBodyParameter("userId", user.getUserId());
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

}
