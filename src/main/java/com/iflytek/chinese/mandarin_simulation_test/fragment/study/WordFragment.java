/*
 * Runs a word-reading exercise: a JSON payload of words with tone-numbered pinyin is parsed into
 * mList, shown in a grid, played as reference audio, then recorded and scored by a speech
 * evaluator. Content comes from the fragment arguments or later from event-bus messages
 * (receiveDataWord, refresh2word). buttonClick drives three flows that share the flags
 * isPlayingYuanWen, startRecord and isPlaying: chained reference clips on wordHandler, a recording
 * streamed to dos with a volume meter and a two-minute countdown, and replay of the recorded WAV.
 * The evaluator callbacks close the stream, build the WAV and copy scored syllables back onto
 * mList word by word.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.adapter.WordEvaluateAdapter;
import com.iflytek.chinese.mandarin_simulation_test.bean.BasicWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.ParseWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Word;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeStudyTab;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.Fresh2Word;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ShowPinYin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopMain;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopPlay;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.WordMusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.DensityUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MD5Util;
import com.iflytek.chinese.mandarin_simulation_test.utils.MusicCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NoNeedPinYin;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.SpaceItemDecoration;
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
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements SpeechListenner so that the evaluator started in buttonClick reports back here:
 * speech begin and end, audio chunks, session id, results and errors. Those callbacks touch views
 * directly.
 */
public class WordFragment extends MyBaseFragment implements SpeechListenner {
    /**
     * Tick of the recording countdown in milliseconds. dRunnable subtracts it from countTime and
     * reposts itself this often, so the 120000 ms limit lasts 120 ticks.
     */
    private static final int INTERVAL = 1000;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_wrong_tips)
    LinearLayout ll_wrong_tips;
    @Bind(R.id.iv_image_yuanwen)
    ImageView iv_image_yuanwen;
    @Bind(R.id.iv_click_image)
    ImageView iv_click_image;
    @Bind(R.id.iv_play_voice)
    ImageView iv_play_voice;
    @Bind(R.id.iv_animation_volume)
    ImageView iv_animation_volume;
    @Bind(R.id.liear_luyin)
    LinearLayout liear_luyin;
    @Bind(R.id.liear_yuanwen)
    LinearLayout liear_yuanwen;
    @Bind(R.id.tv_start_luyin_text2)
    TextView tv_start_luyin_text2;
    /**
     * Relative paths of the reference recordings, one per comma-separated entry of the payload's
     * audioUrl. wordRunnable plays them in order, indexed by count.
     */
    private List<String> audioUrlList = new ArrayList<>();
    /**
     * Static, so one handler is shared by every instance of this fragment. onDestroy clears all of
     * its callbacks and messages, not only this instance's.
     */
    private static Handler wordHandler = new Handler();
    /**
     * Index into audioUrlList of the clip being played. It is reset to 0 when a playback round
     * starts or when the last clip finishes.
     */
    private int count = 0;
    /**
     * Plays one clip per run, the one at count. The next clip is queued from wordmusciCompelete
     * once the player reports completion.
     */
    private Runnable wordRunnable = new Runnable() {
        @Override
        public void run() {
            // With no reference audio, this undoes the playing state that buttonClick set up
            // (animation, flag and icon) and shows a toast that no standard audio is available,
            // instead of indexing an empty list.
            if (audioUrlList == null||audioUrlList.size()==0){
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                isPlayingYuanWen = false;
                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                Toast.makeText(getContext(), "暂无标准音", Toast.LENGTH_SHORT).show();
                return;
            }
            MyUtils.getCurrentUser(getContext());
            String war = audioUrlList.get(count);

            try {
                // Entries are relative paths joined to the resource base URL. Any failure starting
                // playback is only logged.
                String resourceUrl = HttpUrl.RESOURCE_BASE_URL + war;
                MusicCommandUtils.startMusic(getActivity(), resourceUrl, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Frame animation on iv_image_yuanwen while reference audio plays. Every stop sets it to null,
     * so a later stop skips it.
     */
    AnimationDrawable imageVoiceAnimation;
    /**
     * True from a reference-playback click until one of these: the last clip finishes, a stop
     * event, a playback error, or a record click. buttonClick uses it to toggle between play and
     * stop, and to decide whether a recording start waits 600 ms first.
     */
    boolean isPlayingYuanWen = false;

    User currentUser;

    StudyDetailActivity mainActivity;


    String listId = null;
    String content = null;
    ParseWord parseWord;
    /**
     * Holds one Word per payload entry, each with one Syll per character. The adapter shows this
     * same list object, which is never reassigned, only cleared and refilled. onResult swaps the
     * sylls in place for scored ones.
     */
    ArrayList<Word> mList = new ArrayList<>();

    /**
     * Text sent to the evaluator: for each word, its characters on one line and its '|'-joined
     * pinyin on the next. For the single word 你好 with phonetic ni3hao3 it is "你好\nni3|hao3\n".
     */
    String textContent = "";
    WordEvaluateAdapter mAdapter;
    private SpaceItemDecoration spaceDecoration;

    /**
     * Evaluation category passed to the base class and to startEvaluating. onResult maps syllables
     * back onto the grid only when it equals read_word.
     */
    String eval_type = "read_word";
    private final String LEARN_WORD = "learn_word";

    /**
     * Single slot for the waiting dialog. Both the 600 ms start delay and the wait for a result
     * use it. Whichever path finishes dismisses it and sets it to null.
     */
    Dialog startDialog;
    /**
     * Name of the raw file opened at the latest recording start. onResult uses it to find the
     * audio to convert to WAV.
     */
    String rawName;
    /**
     * True while a recording is in progress. buttonClick uses it to choose between starting and
     * stopping, and stopRunningEvaluating tears down only while it is set.
     */
    boolean startRecord = false;
    /**
     * Latest rounded volume from onVolumeChanged. mPollTask reads it every 400 ms to pick a meter
     * image.
     */
    int useVolume;


    /**
     * Sink for raw audio chunks from onVolumeChanged. A new .raw file is opened at each recording
     * start; onEndOfSpeech, onResult, onError or onStop close it.
     */
    DataOutputStream dos = null;

    LayoutInflater inflater = null;
    String mp3Path = null;
    Typeface typeface = null;
    MediaPlayer mediaPlayer;
    /**
     * Whether the recorded WAV is currently playing through mediaPlayer. The play button toggles
     * on this flag.
     */
    boolean isPlaying = true;
    private SpeechEvaluatingUtil mSpeechUtil;



    /**
     * Stores the raw JSON string under "content"; getNeedArguments parses it later.
     */
    public static synchronized WordFragment newInstance(String content) {
        WordFragment frag = new WordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutView() {
        // Devices whose manufacturer reports huawei get a separate layout. The view binder
        // requires the same ids in both layouts.
        return Build.MANUFACTURER.equalsIgnoreCase("huawei") ? R.layout.study_frag_word_huawei : R.layout.study_frag_word;
    }

    /**
     * Advances to the next reference clip when the player reports completion. With three clips,
     * count becomes 1 and then 2, each time posting wordRunnable after 500 ms. At 3 it equals the
     * size, so the round ends: animation stopped, icon restored, count back to 0 and music
     * stopped.
     */
    @Subscriber
    private void wordmusciCompelete(WordMusicComplete bean) {
        count++;
        if (count == audioUrlList.size()) {
            if (imageVoiceAnimation != null) {
                imageVoiceAnimation.stop();
                imageVoiceAnimation = null;
            }
            isPlayingYuanWen = false;
            iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
            count = 0;
            MusicCommandUtils.stopMusic(getActivity());
            // Drops any pending run so that no extra clip starts after the round has ended.
            wordHandler.removeCallbacks(wordRunnable);
        } else {
            wordHandler.postDelayed(wordRunnable, 500);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending post on the shared static handler, so no queued runnable touches
        // the views of a destroyed fragment.
        wordHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops both reference playback and WAV replay. The replay part runs only once a recording has
     * been converted, because only onResult sets currentWavPath.
     */
    @Subscriber
    private void stopLocal(StopPlay bean) {
        isPlayingYuanWen = false;

        if (wordHandler != null) {
            if (imageVoiceAnimation != null) {
                imageVoiceAnimation.stop();
                imageVoiceAnimation = null;
            }

            iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
            wordHandler.removeCallbacks(wordRunnable);
        }
        if (!TextUtils.isEmpty(currentWavPath)) {
            isPlaying = false;
            stopMediaPlayer();
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    }

    /**
     * Handles an external stop request. It abandons a running recording through
     * stopRunningEvaluating, which cancels the evaluator rather than calling stopEvaluating and
     * opens no waiting dialog.
     */
    @Subscriber
    private void stopRuning(StopRunning bean) {
        mp3Path = null;
        isPlayingYuanWen = false;
        stopRunningEvaluating();
    }

    /**
     * Shows the hint text in every case. It restores the idle layout and cancels evaluation only
     * while a recording is marked running.
     */
    private void stopRunningEvaluating() {
        tv_start_luyin_text2.setVisibility(View.VISIBLE);

        if (startRecord) {
            // Stops the two-minute countdown before it can reach stopRecorder.
            myHandler.removeCallbacks(dRunnable);

            mainActivity.enbaleChangeGroup();
            mainActivity.enbalePlayVideoButton();
            liear_luyin.setVisibility(View.VISIBLE);
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            liear_yuanwen.setVisibility(View.VISIBLE);
            iv_animation_volume.setVisibility(View.GONE);
            // The meter poll has to stop too, or it would keep redrawing the now-hidden volume
            // image every 400 ms.
            voiceHandler.removeCallbacks(mPollTask);

            startRecord = false;
            mSpeechUtil.getmSpeechEvaluator().cancel();
            isPlaying = false;
        }
    }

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
        // onStop is called directly here, not by the lifecycle. Its cleanup therefore runs while
        // the fragment is still shown: it cancels the evaluator, closes the stream, removes
        // callbacks and restores the layout.
        onStop();
    }

    @Subscriber
    private void musicError(PlayErrorFrag bean) {
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }

        isPlayingYuanWen = false;
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

    }
    private final static int MAX_POLL = 400; // 每次发送的时间间隔,也就是每次更新浮标的时间间隔
    /**
     * Absolute path of the WAV made from the last recording. onResult sets it; new content and
     * each recording start clear it. While it is empty there is nothing to replay, so several
     * places show the disabled play icon.
     */
    String currentWavPath;

    @Subscriber
    private void receiveDataWord(ReceiveDataWord beanr) {
        ll_wrong_tips.setVisibility(View.INVISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        currentWavPath = null;
        content = beanr.getContent();
        try {
            JSONObject obj = new JSONObject(content);
            int code = obj.optInt("msgCode", -1);
            // Any other msgCode leaves mList and audioUrlList as they were, although the tips row
            // and recording path were already reset above.
            if (code == 11) {
                String data = obj.getString("data");
                Gson g = new Gson();
                parseWord = g.fromJson(data, ParseWord.class);
                //清空之前集合
                mList.clear();
                if (parseWord != null) {
                    String audioUrl = parseWord.getAudioUrl();
                    // Cleared in place here, while getNeedArguments and refresh2word assign a new
                    // list. wordRunnable reads whichever list the field holds.
                    audioUrlList.clear();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        // "a.mp3,b.mp3" gives two entries. String.split drops trailing empty
                        // entries, so a trailing comma adds nothing.
                        String[] split = audioUrl.split(",");
                        for (int i = 0; i < split.length; i++) {
                            audioUrlList.add(split[i]);
                        }
                    }


                    listId = parseWord.getListId();
                    ArrayList<BasicWord> wordsList = parseWord.getWordsList();
                    StringBuilder sbufferEvaluate = new StringBuilder();
                    // For each word: append its characters line, split its phonetic string into
                    // per-character syllables, normalize each one, and join them with '|' for the
                    // pinyin line. originalPinyin is indexed by character position, so it needs at
                    // least as many entries as the word has characters.
                    for (BasicWord bean : wordsList) {
                        String phonetic = bean.getPhonetic();
                        String words = bean.getWords();
                        //加换行符
                        sbufferEvaluate.append(words).append("\n");
                        ArrayList<String> originalPinyin = getOriginalPinyin(phonetic);
                        char[] charsWords = words.toCharArray();
                        Word word = new Word();
                        word.setContent(words);
                        ArrayList<Syll> useList = new ArrayList<>();
                        StringBuilder sbuffer = new StringBuilder();
                        for (int i = 0; i < charsWords.length; i++) {
                            Syll singleSyll = new Syll();
                            String phoneticaa = originalPinyin.get(i);

                            // The script 'ɑ' becomes plain 'a'. 'v' becomes 'u' unless the
                            // syllable is in NoNeedPinYin's list; syllables in that list keep
                            // their v.
                            phoneticaa = phoneticaa.replace("ɑ", "a");
                            if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                                phoneticaa = phoneticaa.replace('v', 'u');
                            }
                            sbuffer.append(phoneticaa).append("|");
                            singleSyll.setPhonetic(phoneticaa);
                            singleSyll.setSymbol(phoneticaa);
                            //只单纯的取一个字
                            singleSyll.setContent(String.valueOf(charsWords[i]));
                            singleSyll.generate_PinYin();

                            //正确的汉语拼音
                            singleSyll.getMyPinYin();
                            useList.add(singleSyll);
                        }
                        String wordPinyins = sbuffer.toString();
                        // Drops the trailing '|', so "ni3|hao3|" becomes "ni3|hao3". A word with
                        // no characters makes this substring throw, and the outer catch then
                        // abandons the whole load with only a log.
                        wordPinyins = wordPinyins.substring(0, wordPinyins.length() - 1);
                        sbufferEvaluate.append(wordPinyins);
                        sbufferEvaluate.append("\n");
                        word.setSylls(useList);
                        mList.add(word);
                    }
                    textContent = sbufferEvaluate.toString();
                    // No adapter means the grid was never set up. refresh2word reparses the same
                    // content and builds the layout manager, decoration and adapter.
                    if (mAdapter == null) {
                        refresh2word(new Fresh2Word(content));
                        return;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Waits 300 ms off the main thread, then scrolls the list 60 px on the UI
                    // thread. The activity check skips the scroll if the fragment was detached in
                    // the meantime.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(0, 60);
                                }
                            });
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, releases and nulls the replay player, and does nothing when there is none. If stop
     * throws, for example when the player is in a state that does not allow stopping, release is
     * still attempted.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable ex) {
                Log.d("TAG", "catch stop");
                try {
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Throwable exx) {
                    Log.d("TAG", "catch release");
                }
            }
        }
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
        content = bundle.getString("content");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject obj = new JSONObject(content);
                int code = obj.optInt("msgCode", -1);
                if (code == 11) {
                    String data = obj.getString("data");
                    Gson g = new Gson();
                    parseWord = g.fromJson(data, ParseWord.class);
                    // Gson yields null for a "data" value of null, and the dereference then throws
                    // into the catch below, which only logs it.
                    listId = parseWord.getListId();
                    String audioUrl = parseWord.getAudioUrl();
                    audioUrlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        String[] split = audioUrl.split(",");
                        for (int i = 0; i < split.length; i++) {
                            audioUrlList.add(split[i]);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    }

    /**
     * Full teardown, used both by the lifecycle and by changeStudyTab. It stops reference
     * playback, cancels the evaluator, closes the raw stream, removes the countdown and meter
     * callbacks, releases the replay player and restores the idle layout. It does not re-enable
     * the activity's controls; changeStudyTab does that before calling here.
     */
    public void onStop() {
        super.onStop();
        wordHandler.removeCallbacks(wordRunnable);

        tv_start_luyin_text2.setVisibility(View.VISIBLE);
        if (imageVoiceAnimation != null) {
            imageVoiceAnimation.stop();
            imageVoiceAnimation = null;
        }
        MusicCommandUtils.stopMusic(getActivity());
        iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
        isPlayingYuanWen = false;

        mSpeechUtil.getmSpeechEvaluator().cancel();
        try {
            if (dos != null) {
                dos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        myHandler.removeCallbacks(dRunnable);
        voiceHandler.removeCallbacks(mPollTask);
        //停止播放---
        stopMediaPlayer();

        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume
                .setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);

        isPlaying = false;
    }

    @Subscriber
    private void showPingyin(ShowPinYin bean) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setShowPinYin(bean.isShowPingYin());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void processBusiness() {
        setEvalType(eval_type);
        setFileType("0");
        setType(LEARN_WORD);
        setLearnType("1");
        setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);

        Log.i("TAG", "WordFragment---");
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simhei.ttf");
        // This cast ties the fragment to StudyDetailActivity. Hosting it in any other activity
        // throws ClassCastException here.
        mainActivity = (StudyDetailActivity) getActivity();
        currentUser = MyUtils.getCurrentUser(getActivity());
        // Evaluator helper obtained from a static factory. startEvaluating, stopEvaluating and
        // every getmSpeechEvaluator().cancel() below go through it.
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
        inflater = getActivity().getLayoutInflater();


        if (parseWord != null) {
            ArrayList<BasicWord> wordsList = parseWord.getWordsList();
            StringBuilder sbufferEvaluate = new StringBuilder();
            for (BasicWord bean : wordsList) {
                String phonetic = bean.getPhonetic();
                String words = bean.getWords();
                //加换行符
                sbufferEvaluate.append(words).append("\n");
                ArrayList<String> originalPinyin = getOriginalPinyin(phonetic);
                char[] charsWords = words.toCharArray();
                Word word = new Word();
                word.setContent(words);
                ArrayList<Syll> useList = new ArrayList<>();
                StringBuilder sbuffer = new StringBuilder();
                for (int i = 0; i < charsWords.length; i++) {
                    Syll singleSyll = new Syll();
                    String phoneticaa = originalPinyin.get(i);
                    phoneticaa = phoneticaa.replace("ɑ", "a");
                    if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                        phoneticaa = phoneticaa.replace('v', 'u');
                    }
                    sbuffer.append(phoneticaa).append("|");
                    singleSyll.setPhonetic(phoneticaa);
                    singleSyll.setSymbol(phoneticaa);
                    //只单纯的取一个字
                    singleSyll.setContent(String.valueOf(charsWords[i]));
                    singleSyll.generate_PinYin();

                    //正确的汉语拼音
                    singleSyll.getMyPinYin();
                    useList.add(singleSyll);
                }
                String wordPinyins = sbuffer.toString();
                wordPinyins = wordPinyins.substring(0, wordPinyins.length() - 1);
                Log.d("TAG", "wordPinyins--:" + wordPinyins);
                sbufferEvaluate.append(wordPinyins);
                sbufferEvaluate.append("\n");
                word.setSylls(useList);
                mList.add(word);
            }
            textContent = sbufferEvaluate.toString();
            Log.d("TAG", "textContent--:" + textContent);

            //创建布局管理
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads mList on every call, so the lookup follows later clears and refills of
                    // the same list.
                    return getColumn(mList.get(position));
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            //添加Item分割线
            spaceDecoration = new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 5));
            recyclerView.addItemDecoration(spaceDecoration);
            // The adapter wraps mList itself, so later edits to mList show up after
            // notifyDataSetChanged.
            mAdapter = new WordEvaluateAdapter(mList, getActivity(), "WordFragment", -1);
            recyclerView.setAdapter(mAdapter);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(300);
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollBy(0, 60);
                        }
                    });
                }
            }).start();

        }

    }

    /**
     * This handler clears mList and replaces the adapter, the layout manager and audioUrlList.
     * receiveDataWord instead reuses the adapter.
     */
    @Subscriber
    private void refresh2word(Fresh2Word vo) {
        // Rebuilds everything from the payload in vo, so it also serves as first-time setup when
        // receiveDataWord finds no adapter. Unlike receiveDataWord, it leaves currentWavPath and
        // the tips row unchanged.
        try {
            JSONObject obj = new JSONObject(vo.getContent());
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                String data = obj.getString("data");
                Gson g = new Gson();
                parseWord = g.fromJson(data, ParseWord.class);
                if (parseWord != null) {
                    listId = parseWord.getListId();
                    ArrayList<BasicWord> wordsList = parseWord.getWordsList();
                    mList.clear();
                    String audioUrl = parseWord.getAudioUrl();
                    audioUrlList = new ArrayList<>();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        String[] split = audioUrl.split(",");
                        for (int i = 0; i < split.length; i++) {
                            audioUrlList.add(split[i]);
                        }
                    }

                    StringBuilder sbufferEvaluate = new StringBuilder();
                    for (BasicWord bean : wordsList) {
                        String phonetic = bean.getPhonetic();
                        String words = bean.getWords();
                        Log.d("TAG", "words-:" + words);
                        //加换行符
                        sbufferEvaluate.append(words).append("\n");
                        ArrayList<String> originalPinyin = getOriginalPinyin(phonetic);
                        char[] charsWords = words.toCharArray();
                        Word word = new Word();
                        word.setContent(words);
                        ArrayList<Syll> useList = new ArrayList<>();
                        StringBuilder sbuffer = new StringBuilder();
                        for (int i = 0; i < charsWords.length; i++) {
                            Syll singleSyll = new Syll();
                            String phoneticaa = originalPinyin.get(i);
                            phoneticaa = phoneticaa.replace("ɑ", "a");
                            if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                                phoneticaa = phoneticaa.replace('v', 'u');
                            }
                            sbuffer.append(phoneticaa).append("|");
                            singleSyll.setPhonetic(phoneticaa);
                            singleSyll.setSymbol(phoneticaa);
                            //只单纯的取一个字
                            singleSyll.setContent(String.valueOf(charsWords[i]));
                            singleSyll.generate_PinYin();

                            //正确的汉语拼音
                            singleSyll.getMyPinYin();
                            useList.add(singleSyll);
                        }
                        String wordPinyins = sbuffer.toString();
                        wordPinyins = wordPinyins.substring(0, wordPinyins.length() - 1);
                        Log.d("TAG", "wordPinyins--:" + wordPinyins);
                        sbufferEvaluate.append(wordPinyins);
                        sbufferEvaluate.append("\n");
                        word.setSylls(useList);
                        mList.add(word);
                    }

                    textContent = sbufferEvaluate.toString();
                    Log.d("TAG", "textContent--:" + textContent);

                    //创建布局管理
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return getColumn(mList.get(position));
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);
                    //添加Item分割线
                    if (spaceDecoration != null) {
                        recyclerView.removeItemDecoration(spaceDecoration);
                    }
                    spaceDecoration = new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 5));
                    recyclerView.addItemDecoration(spaceDecoration);
                    // Uses the two-argument constructor, whereas processBusiness passes the tag
                    // "WordFragment" and -1.
                    mAdapter = new WordEvaluateAdapter(mList, getActivity());
                    recyclerView.setAdapter(mAdapter);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(0, 60);
                                }
                            });
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a tone-numbered phonetic string into one entry per syllable, keeping each tone digit.
     * For "ni3hao3", splitting on digits gives ["ni","hao"], stripping letters and 'ɑ' leaves
     * "33", and pairing by index yields ["ni3","hao3"]. It assumes only ASCII letters, 'ɑ' and one
     * tone digit per syllable, since the digit list is indexed by syllable position.
     */
    private ArrayList<String> getOriginalPinyin(String word) {
        String[] split = word.split("\\d");
        char[] charArray = word.replaceAll("[a-zA-Z]", "").replaceAll("ɑ", "").toCharArray();

        ArrayList<String> pList = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            pList.add(split[i] + charArray[i]);
        }
        return pList;
    }

    /**
     * Span count for a word in the three-span grid: 2 characters take 1 span, 3 or 4 characters
     * take 2. Any other length returns 0.
     */
    private int getColumn(Word word) {
        int i = 0;
        int length = word.getContent().length();
        if (word != null) {
            if (length == 2) {
                i = 1;
            } else if (length == 3) {
                i = 2;
            } else if (length == 4) {
                i = 2;
            }
        }
        return i;
    }

    /**
     * Lets callers check whether a recording is in progress.
     */
    public boolean isStartRecord() {
        return startRecord;
    }

    /**
     * 每次按下按钮的时间
     */
    private long mExitTime;

    @OnClick({R.id.rl_yuanwen, R.id.iv_click_image, R.id.iv_play_voice})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yuanwen:
                //播放原文
                if ((System.currentTimeMillis() - mExitTime) < 1000) {
                    mExitTime = System.currentTimeMillis();
                    return;
                }
                mExitTime = System.currentTimeMillis();

                // StopMain is posted before the network check, so other playback stops even when
                // this click then gives up offline.
                EventBus.getDefault().post(new StopMain());
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                MusicCommandUtils.stopMusic(getActivity());
                // Starting a round: WAV replay is stopped so the two sources do not overlap, the
                // icon becomes an animation, and wordRunnable is posted. count is reset after the
                // post; if wordHandler runs on this main thread, the runnable cannot run before
                // this handler returns, so it still sees 0.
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
                    // The cast requires animation_stu_yuanwen to be an animation-list drawable.
                    imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
                    imageVoiceAnimation.start();
                    //去遍历播放音频然后结束
                    wordHandler.post(wordRunnable);
                    count = 0;
                } else {
                    isPlayingYuanWen = false;
                    if (wordHandler != null) {
                        wordHandler.removeCallbacks(wordRunnable);
                    }
                    MusicCommandUtils.stopMusic(getActivity());
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }

                break;
            case R.id.iv_click_image:

                EventBus.getDefault().post(new StopMain());
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if ((System.currentTimeMillis() - mExitTime) < 1000) {
                    mExitTime = System.currentTimeMillis();
                    return;
                }
                mExitTime = System.currentTimeMillis();

                Log.d("TAG", "go into go into");
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }


                // Everything that makes sound is stopped before recording: pending reference
                // clips, the WAV replay and the music utility.
                if (wordHandler != null) {
                    wordHandler.removeCallbacks(wordRunnable);
                }

                isPlaying = false;
                stopMediaPlayer();
                iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);

                MusicCommandUtils.stopMusic(getActivity());
                // Starting a recording. If reference audio was playing, the start waits 600 ms on
                // a background executor behind a waiting dialog, then runs the same setup on the
                // UI thread. Otherwise the setup runs at once.
                if (!startRecord) {//开始录音
                    if (isPlayingYuanWen) {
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

                                // Skips the start if the fragment was detached during the wait.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startDialog.dismiss();
                                        startDialog = null;

                                        ToastUtils.showShort(getActivity(), "请开始录音");
                                        startRecord = true;
                                        iv_animation_volume
                                                .setVisibility(View.VISIBLE);
                                        iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);

                                        liear_luyin.setVisibility(View.GONE);

                                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                                        liear_yuanwen.setVisibility(View.GONE);

                                        //创建录音的文件夹---
                                        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                                        // Each recording gets a fresh file named by the current
                                        // millisecond time under iflytek_madenWav on external
                                        // storage. rawName keeps that name for onResult.
                                        rawName = currentTimeMillis +
                                                ".raw";
                                        File file = new File(
                                                Environment.getExternalStorageDirectory()
                                                        .getAbsolutePath()
                                                        + "/iflytek_madenWav/");
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        File mAudioFile = new File(file, rawName);

                                        try {
                                            dos = new DataOutputStream(
                                                    new BufferedOutputStream(
                                                            new FileOutputStream(
                                                                    mAudioFile)));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            startRecord = false;
                                            liear_luyin.setVisibility(View.VISIBLE);
                                            liear_yuanwen.setVisibility(View.VISIBLE);
                                            iv_animation_volume.setVisibility(View.GONE);
                                            return;
                                        }

                                        // Only when an earlier recording produced a WAV: every
                                        // syllable's evaluate style goes back to 0 and the grid is
                                        // redrawn before the new attempt.
                                        if (!TextUtils.isEmpty(currentWavPath)) {
                                            for (Word bean : mList) {
                                                ArrayList<Syll> sylls = bean.getSylls();
                                                for (Syll vo : sylls) {
                                                    vo.setEvaluateStyle(0);
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }


                                        currentWavPath = null;
                                        // Evaluation runs on textContent, with this fragment
                                        // receiving the callbacks. The meter poll starts after 400
                                        // ms and the countdown after one second.
                                        mSpeechUtil
                                                .startEvaluating(textContent, eval_type, "", WordFragment.this);
                                        voiceHandler.postDelayed(mPollTask,
                                                MAX_POLL);

                                        // Reset before posting, because dRunnable counts down from
                                        // whatever value the previous recording left.
                                        countTime = 120000;
                                        myHandler.postDelayed(dRunnable, INTERVAL);

                                        tv_start_luyin_text2.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtils.showShort(getActivity(), "请开始录音");
                        startRecord = true;
                        iv_animation_volume
                                .setVisibility(View.VISIBLE);
                        iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);

                        liear_luyin.setVisibility(View.GONE);

                        liear_yuanwen.setVisibility(View.GONE);

                        //创建录音的文件夹---
                        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                        // Same file setup as the delayed path above, run immediately.
                        rawName = currentTimeMillis +
                                ".raw";
                        File file = new File(
                                Environment.getExternalStorageDirectory()
                                        .getAbsolutePath()
                                        + "/iflytek_madenWav/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File mAudioFile = new File(file, rawName);

                        try {
                            dos = new DataOutputStream(
                                    new BufferedOutputStream(
                                            new FileOutputStream(
                                                    mAudioFile)));
                        } catch (FileNotFoundException e) {
                            // The file could not be opened, so the recording layout is undone and
                            // the method returns without starting the evaluator or the timers.
                            e.printStackTrace();
                            startRecord = false;
                            liear_luyin.setVisibility(View.VISIBLE);
                            liear_yuanwen.setVisibility(View.VISIBLE);
                            iv_animation_volume.setVisibility(View.GONE);
                            return;
                        }

                        // Clears the previous score display in the same way as the delayed path.
                        if (!TextUtils.isEmpty(currentWavPath)) {
                            for (Word bean : mList) {
                                ArrayList<Syll> sylls = bean.getSylls();
                                for (Syll syll : sylls) {
                                    syll.setEvaluateStyle(0);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        currentWavPath = null;
                        mSpeechUtil
                                .startEvaluating(textContent, eval_type, "", WordFragment.this);
                        voiceHandler.postDelayed(mPollTask,
                                MAX_POLL);

                        countTime = 120000;
                        myHandler.postDelayed(dRunnable, INTERVAL);

                        tv_start_luyin_text2.setVisibility(View.GONE);

                    }

                } else {//结束评测

                    // Stopping by hand mirrors stopRecorder. It calls stopEvaluating rather than
                    // cancel, and the waiting dialog stays up until onResult, onError or
                    // onEndOfSpeech dismisses it.
                    tv_start_luyin_text2.setVisibility(View.VISIBLE);

                    myHandler.removeCallbacks(dRunnable);

                    mainActivity.enbaleChangeGroup();

                    mainActivity.enbalePlayVideoButton();
                    liear_luyin.setVisibility(View.VISIBLE);
                    iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);

                    liear_yuanwen.setVisibility(View.VISIBLE);
                    iv_animation_volume
                            .setVisibility(View.GONE);
                    voiceHandler.removeCallbacks(mPollTask);

                    startRecord = false;
                    mSpeechUtil.stopEvaluating();
                    isPlaying = false;

                    startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");

                    startDialog.show();
                }
                // Runs on every record click. On the delayed-start path it runs before the 600 ms
                // wait ends, so the flag is already false when recording begins.
                isPlayingYuanWen = false;
                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                break;
            case R.id.iv_play_voice:
                // Replay works only after a recording has produced a WAV; before that the click
                // does nothing.
                if (!TextUtils.isEmpty(currentWavPath)) {
                    if (!NetUtils.isConnected(getActivity())) {
                        ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                        return;
                    }
                    if (imageVoiceAnimation != null) {
                        imageVoiceAnimation.stop();
                        imageVoiceAnimation = null;
                    }

                    if (!TextUtils.isEmpty(currentWavPath)) {
                        // A second click while playing stops and releases the player instead of
                        // restarting it.
                        if (isPlaying) {
                            isPlaying = false;
                            stopMediaPlayer();
                            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                        } else {
                            isPlaying = true;
                            if (wordHandler != null) {
                                wordHandler.removeCallbacks(wordRunnable);
                            }
                            MusicCommandUtils.stopMusic(getActivity());
                            isPlayingYuanWen = false;
                            iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

                            // Any old player is released before a new one is created. The file is
                            // then prepared synchronously and started, and the listeners below
                            // reset the icon when playback ends or fails.
                            try {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setOnCompletionListener(mOnCompletionListener);
                                mediaPlayer.setOnErrorListener(mOnErrorListener);
                                mediaPlayer.setDataSource(currentWavPath);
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
        }

    }

    /**
     * Replay ended: clears the flag and shows the play icon again.
     */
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

    /**
     * Runs the recording countdown. It is kept apart from voiceHandler so that each can be
     * cancelled without touching the other.
     */
    private Handler myHandler = new Handler();
    /**
     * Milliseconds left before the recording limit; 120000 is two minutes.
     */
    long countTime = 120000;
    /**
     * Ticks once a second. 120000 drops to 119000 on the first run and reaches 0 on the 120th,
     * which calls stopRecorder instead of reposting.
     */
    private Runnable dRunnable = new Runnable() {

        public void run() {
            countTime = countTime - INTERVAL;
            if (countTime > 0) {
                Log.d("TAG", "countTime--:" + countTime);
                myHandler.postDelayed(dRunnable, INTERVAL);
            } else {
                stopRecorder();
            }
        }
    };

    /**
     * Ends a recording that reached the time limit the same way the stop button does. It restores
     * the idle layout, re-enables the activity's controls, calls stopEvaluating, and shows a
     * waiting dialog for the result callbacks to dismiss.
     */
    private void stopRecorder() {
        myHandler.removeCallbacks(dRunnable);

        mainActivity.enbaleChangeGroup();

        mainActivity.enbalePlayVideoButton();
        liear_luyin.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);

        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume
                .setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);

        startRecord = false;
        mSpeechUtil.stopEvaluating();
        isPlaying = false;

        startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");

        startDialog.show();
    }

    /**
     * Maps the rounded volume to a meter level from 0 to 6, in 3-unit bands starting at 15. For
     * example, 14 gives 0, 15 to 17 give 1, 20 gives 2, 29 gives 5, 30 to 35 give 6, and 36 or
     * more fall back to 0.
     */
    private int generateLevel(int useVolume) {
        int level = 0;
        if (useVolume >= 15) {
            if (useVolume >= 15 && useVolume < 18) {
                level = 1;
            } else if (useVolume >= 18 && useVolume < 21) {
                level = 2;
            } else if (useVolume >= 21 && useVolume < 24) {
                level = 3;
            } else if (useVolume >= 24 && useVolume < 27) {
                level = 4;
            } else if (useVolume >= 27 && useVolume < 30) {
                level = 5;
            } else if (useVolume >= 30 && useVolume < 36) {
                level = 6;
            }
        }
        return level;
    }

    /**
     * Shows the meter image for a level. Values outside 0 to 6 leave the current image unchanged.
     */
    private void updateDisplay(int style) {
        switch (style) {
            case 0:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin0_btn);
                break;
            case 1:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin1_btn);
                break;
            case 2:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin2_btn);
                break;
            case 3:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin3_btn);
                break;
            case 4:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin4_btn);
                break;
            case 5:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin5_btn);
                break;
            case 6:
                iv_animation_volume
                        .setImageResource(R.mipmap.xuexi_luyin6_btn);
                break;
        }
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d("TAG", "onBeginOfSpeech  onBeginOfSpeech  onBeginOfSpeech");
    }

    @Override
    public void onEndOfSpeech() {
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

        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    }

    @Override
    public String onEvent(String sid) {
        Log.d("TAG", "sid--:" + sid);
        // Stores the evaluator session id in the inherited EVENT_SESSION_ID field.
        EVENT_SESSION_ID = sid;
        return null;
    }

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

    /**
     * Pattern for a folder named after the completion time to the second, with '_' between date
     * and time.
     */
    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    /**
     * Set in onResult to the MD5 of the completion time in milliseconds.
     */
    String fileSuccessName = null;

    @Override
    public void onResult(String result) {
        mEvaluteResult=result;
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        //记录此次评测数据结束时间---
        String curMills = String.valueOf(System.currentTimeMillis());
        fileSuccessName = MD5Util.getMD5(curMills
                .getBytes());
        Log.d("TAG", "fileSuccessName--:" + fileSuccessName);

        String format = myFmt2.format(new Date());
        Log.d("TAG", "format--:" + format);
        File filezz = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/iflytek_evaluating/" + format +
                        "/");

        if (!filezz.exists()) {
            filezz.mkdirs();
        }


        ll_wrong_tips.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //用于转换成wav---
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/iflytek_madenWav/");
        // rawName is the file opened at the last recording start, so this conversion depends on a
        // start in buttonClick having run first.
        File fileRaw1 = new File(file, rawName);
        String wavNameTwo = System.currentTimeMillis() + ".wav";

        // The WAV gets its own millisecond name, so each result leaves a new file beside the raw
        // one.
        filewav = new File(file, wavNameTwo);
        String path1 = fileRaw1.getAbsolutePath();

        currentWavPath = filewav.getAbsolutePath();
        MyUtils.copyWaveFile(path1,
                currentWavPath);

        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        getFileServerInfo();
        //只针对朗读的此题型进行解析---
        if (eval_type.equals("read_word")) {
            EvaluateParseResult evaluateParseResult = MyUtils
                    .ParseEvaluateSylls(result, eval_type);
            //获取评测维度--综合基本四个维度--流畅、速度、完整、发音
            String dimension = evaluateParseResult.getDimenResult().toString();
            Log.d("TAG", "dimension-:" + dimension);
            ArrayList<Syll> useList = evaluateParseResult.getUseList();
            Log.d("TAG", "allSylls-aaa-:" + useList.size());
            // Scored syllables get the same a/v normalization as the parsed pinyin, so their
            // phonetic matches the form used when mList was built.
            for (Syll syll : useList) {
                String symbol = syll.getSymbol();
                symbol = symbol.replace("ɑ", "a");
                if (!NoNeedPinYin.getList().contains(symbol)) {
                    symbol = symbol.replace('v', 'u');
                }
                syll.setPhonetic(symbol);
                syll.judgeCategory();
                syll.generate_PinYin();
                syll.getYm();
                syll.getSm();
                syll.getMyPinYin();
            }
            // Deals the scored syllables out in order, each word taking as many as it has
            // characters. Words of 2 and 3 characters take syllables 1-2 and 3-5. The result needs
            // at least as many syllables as mList has characters in total, or getFirst throws
            // NoSuchElementException.
            LinkedList<Syll> linkList = new LinkedList<>();
            linkList.addAll(useList);
            for (Word bean : mList) {
                String content = bean.getContent();
                // This local count hides the field of the same name; the field that indexes
                // reference clips is not touched here.
                int count = content.length();
                ArrayList<Syll> list = new ArrayList<Syll>();
                for (int i = 0; i < count; i++) {
                    Syll first = linkList.getFirst();
                    list.add(first);
                    linkList.removeFirst();
                }
                // The word's own syll list is refilled in place, so the adapter shows the scored
                // syllables after notifyDataSetChanged.
                ArrayList<Syll> sylls = bean.getSylls();
                sylls.clear();
                sylls.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onToReadResult(ArrayList<Unit> parser) {

    }

    @Override
    public void onError(SpeechError speechError) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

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
        iv_animation_volume
                .setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        myHandler.removeCallbacks(dRunnable);

        startRecord = false;
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }

        mSpeechUtil.getmSpeechEvaluator().cancel();
        ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
    }

    // 水波纹的handler
    private Handler voiceHandler = new Handler();
    // 水波纹的runnable
    private Runnable mPollTask = new Runnable() {
        // Every 400 ms while recording, turns the latest useVolume into a level and image, then
        // reposts itself until a stop removes it.
        public void run() {
            int ratio = useVolume;
            int db = generateLevel(ratio);
            updateDisplay(db);// 更新音量的显示
            voiceHandler.postDelayed(mPollTask, MAX_POLL);
        }
    };

}
