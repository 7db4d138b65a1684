/*
 * Shows a list of words as a pinyin grid, plays their reference audio, records the learner reading
 * them and marks each syllable with the evaluation. Word data arrives as a JSON string, from the
 * arguments or from ReceiveDataWord and Fresh2Word events. It is parsed into parseWord,
 * audioUrlList, mList (Words holding one Syll per character) and textContent, the text given to
 * the evaluator. buttonClick switches between reference playback, recording (raw bytes to dos, a
 * two-minute countdown, a volume meter) and playback of the last recording. The evaluator
 * callbacks close the stream and reset the controls; onResult also builds the WAV and spreads the
 * result syllables over the words.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.WordMusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;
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
import org.simple.eventbus.Subscriber;

/**
 * Implements SpeechListenner so the evaluator started in buttonClick reports speech start and end,
 * audio buffers with volume, results, errors and the session id back to this fragment.
 */
public class WordFragmentSecond extends MyBaseFragment implements
        SpeechListenner {

    /**
     * Filled by WordFragmentSecond$$ViewBinder.bind and nulled by its unbind, so these views are
     * only usable between those two calls.
     */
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
     * Stays null until processBusiness or refresh2word creates it; receiveDataWord uses the null
     * case to build the whole grid through refresh2word instead of just notifying.
     */
    WordEvaluateAdapter mAdapter;

    // 音频动画
    AnimationDrawable imageVoiceAnimation;

    //语音评测utils
    private SpeechEvaluatingUtil mSpeechUtil;

    User currentUser;

    //主界面
    StudyDetailSecondActivity mainActivity;

    //方便扩展给出需要的自定义的参数
    public static synchronized WordFragmentSecond newInstance(String content, String title) {
        // content is expected to be the JSON message with msgCode and data fields that
        // getNeedArguments parses. refresh2word uses title to choose the column count.
        WordFragmentSecond frag = new WordFragmentSecond();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("title", title);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // wordHandler is static, so this drops every pending callback on it, including
        // reference-audio steps queued by any other instance of this fragment.
        wordHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_frag_word2;
    }

    /**
     * Switching tabs re-enables the activity's group and video controls and stops playback of the
     * learner's recording. It then calls onStop directly, which tears down the evaluator session,
     * reference audio, timers and volume meter.
     */
    @Subscriber
    private void changeStudyTab(ChangeStudyTab bean) {
        if (mainActivity != null) {
            mainActivity.enbaleChangeGroup();
            mainActivity.enbalePlayVideoButton();
        }
        isPlaying = false;
        stopMediaPlayer();
        // An empty currentWavPath means no recording has been converted yet, so the play button
        // shows its disabled image; the same test appears wherever the play icon is restored.
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        onStop();
    }

    /**
     * Runs after each reference clip finishes, and count is the index of the clip just played.
     * With two URLs, the first completion makes count 1 and queues the second clip 500 ms later.
     * The second completion makes count 2, equal to the list size, so the animation stops, the
     * icon is restored and count goes back to 0.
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
            wordHandler.removeCallbacks(wordRunnable);
        } else {
            wordHandler.postDelayed(wordRunnable, 500);
        }
    }

    /**
     * A playback error only stops the animation and clears the flag. count is left as it is, and
     * buttonClick sets it to 0 when reference playback is next started.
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
     * Reloads the words from a new JSON message and first clears the previous attempt: tips
     * hidden, play button disabled, currentWavPath null. Only msgCode 11 is handled. Any exception
     * is caught and printed, so anything already changed before the failure stays changed.
     */
    @Subscriber
    private void receiveDataWord(ReceiveDataWord beanr) {
        ll_wrong_tips.setVisibility(View.INVISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        currentWavPath = null;
        content = beanr.getContent();
        try {
            JSONObject obj = new JSONObject(content);
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                String data = obj.getString("data");
                parseWord = new Gson().fromJson(data,
                        ParseWord.class);
                // mList is emptied before the null check on parseWord, so a data field that parses
                // to null leaves the grid with no words.
                mList.clear();
                if (parseWord != null) {
                    String audioUrl = parseWord.getAudioUrl();
                    audioUrlList.clear();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        // audioUrl is a comma-separated list. For example, "a.mp3,b.mp3" gives two
                        // entries, which wordRunnable plays in that order.
                        String[] urls = audioUrl.split(",");
                        for (int i = 0; i < urls.length; i++) {
                            audioUrlList.add(urls[i]);
                        }
                    }

                    listId = parseWord.getListId();
                    ArrayList<BasicWord> wordsList = parseWord.getWordsList();

                    StringBuilder sbufferEvaluate = new StringBuilder();

                    // For each word, textContent gets the characters on one line and the syllables
                    // joined by | on the next. mList gets a Word that pairs each character with
                    // its syllable.
                    for (BasicWord bean : wordsList) {
                        String phonetic = bean.getPhonetic();
                        String words = bean.getWords();
                        sbufferEvaluate.append(words);
                        sbufferEvaluate.append("\n");

                        ArrayList<String> originalPinyin = getOriginalPinyin(phonetic);
                        char[] charsWords = words.toCharArray();

                        Word word = new Word();
                        word.setContent(words);

                        ArrayList<Syll> useList = new ArrayList<Syll>();
                        StringBuilder sbuffer = new StringBuilder();
                        for (int i = 0; i < charsWords.length; i++) {
                            Syll singleSyll = new Syll();
                            // originalPinyin is indexed by character position, so the phonetic
                            // must give at least as many syllables as the word has characters.
                            String phoneticaa = originalPinyin.get(i);
                            // The same normalisation is applied to the result syllables in
                            // onResult: ɑ becomes a, and v becomes u unless the syllable is in
                            // NoNeedPinYin's list.
                            phoneticaa = phoneticaa.replace("ɑ", "a");
                            if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                                phoneticaa = phoneticaa.replace('v', 'u');

                            }
                            sbuffer.append(phoneticaa);
                            sbuffer.append("|");
                            singleSyll.setPhonetic(phoneticaa);
                            singleSyll.setSymbol(phoneticaa);
                            singleSyll.setContent(String.valueOf(charsWords[i]));
                            singleSyll.generate_PinYin();
                            singleSyll.getMyPinYin();
                            useList.add(singleSyll);
                        }

                        String wordPinyins = sbuffer.toString();
                        // Drops the trailing separator, so "ni3|hao3|" becomes "ni3|hao3".
                        wordPinyins = wordPinyins.substring(0, wordPinyins.length() - 1);
                        Log.d("TAG", "废物wordPinyins--:" + wordPinyins);

                        sbufferEvaluate.append(wordPinyins);
                        sbufferEvaluate.append("\n");

                        word.setSylls(useList);
                        mList.add(word);
                    }

                    // For the single word 你好 with phonetic ni3hao3, textContent ends up as
                    // "你好\nni3|hao3\n".
                    textContent = sbufferEvaluate.toString();
                    Log.d("TAG", "废物01textContent--:" + textContent);
                    // If processBusiness never built the grid, refresh2word reparses the same
                    // content and creates the layout manager and adapter. The return skips the
                    // notify below.
                    if (mAdapter == null) {
                        refresh2word(new Fresh2Word(content));
                        return;
                    }
                    mAdapter.notifyDataSetChanged();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() { // UI就绪
                                @Override
                                public void run() {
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
     * Static, so it is shared by every instance of this fragment. It is bound to the looper of the
     * thread that first loads this class.
     */
    private static Handler wordHandler = new Handler();
    private final static int INTERVAL = 1000;

    /**
     * Reads only listId and the audio list here. mList and textContent are built later in
     * processBusiness from parseWord. A different msgCode or bad JSON leaves parseWord null, and
     * processBusiness then builds no grid.
     */
    @Override
    protected void getNeedArguments(Bundle bundle) {
        content = bundle.getString("content");
        title = bundle.getString("title");
        try {
            JSONObject obj = new JSONObject(content);
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                String data = obj.getString("data");
                parseWord = new Gson().fromJson(data,
                        ParseWord.class);
                listId = parseWord.getListId();
                // An empty or missing audioUrl leaves audioUrlList empty.
                String audioUrl = parseWord.getAudioUrl();
                audioUrlList = new ArrayList<String>();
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

    /**
     * Refreshes the play icon from currentWavPath every time the fragment resumes.
     */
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
     * Tears down every mode: queued reference clips, the animation and music, the evaluator
     * session, the raw stream, the countdown, the volume meter and the media player. It then shows
     * the recording and reference controls again. changeStudyTab also calls this directly. The
     * evaluator call depends on mSpeechUtil, which processBusiness sets.
     */
    @Override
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
        closeRecordStream();
        myHandler.removeCallbacks(dRunnable);

        voiceHandler.removeCallbacks(mPollTask);
        stopMediaPlayer();

        startRecord = false;
        liear_luyin.setVisibility(View.VISIBLE);
        liear_yuanwen.setVisibility(View.VISIBLE);
        iv_animation_volume.setVisibility(View.GONE);
        voiceHandler.removeCallbacks(mPollTask);
        isPlaying = false;
    }

    //根据要求打开拼音显示
    @Subscriber
    private void showPingyin(ShowPinYin bean) {
        // Pinyin events that arrive before the adapter exists are ignored. Otherwise the adapter's
        // flag is set and every item is redrawn.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setShowPinYin(bean.isShowPingYin());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears reference playback state and ends any recording in progress without waiting for a
     * result.
     */
    @Subscriber
    private void stopRuning(StopRunning bean) {
        mp3Path = null;
        isPlayingYuanWen = false;
        stopRunningEvaluating();
    }

    /**
     * Outside a recording this only shows the hint text. During one it restores the controls and
     * timers, cancels the evaluator session and closes the raw stream. buttonClick and
     * stopRecorder call stopEvaluating instead and show a dialog while a result is pending.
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
            closeRecordStream();
            isPlaying = false;
        }
    }

    /**
     * Sets the base fragment's evaluation and upload fields and gets the host activity, user and
     * evaluator utility. It then builds mList and textContent from parseWord and a three-column
     * grid. The cast requires the host to be a StudyDetailSecondActivity.
     */
    @Override
    protected void processBusiness() {
        super.setEvalType(eval_type);
        super.setFileType("0");
        super.setType("learn_word");//均为识字学词
        super.setLearnType("1");
        super.setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);

        Log.i("TAG", "WordFragmentSecond---");
        mainActivity = (StudyDetailSecondActivity) getActivity();
        currentUser = MyUtils.getCurrentUser(getActivity());
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());

        inflater = getActivity().getLayoutInflater();

        // parseWord is null when the arguments held no msgCode 11 data. In that case no adapter
        // exists until a Fresh2Word or ReceiveDataWord event arrives.
        if (parseWord != null) {
            Log.d("TAG", "废物02mp3Path---:" + mp3Path);
            ArrayList<BasicWord> wordsList = parseWord.getWordsList();

            StringBuilder sbufferEvaluate = new StringBuilder();

            mList.clear();
            for (BasicWord bean : wordsList) {
                String phonetic = bean.getPhonetic();
                String words = bean.getWords();
                sbufferEvaluate.append(words);
                sbufferEvaluate.append("\n");

                ArrayList<String> originalPinyin = getOriginalPinyin(phonetic);
                char[] charsWords = words.toCharArray();

                Word word = new Word();
                word.setContent(words);

                ArrayList<Syll> useList = new ArrayList<Syll>();
                StringBuilder sbuffer = new StringBuilder();
                for (int i = 0; i < charsWords.length; i++) {
                    Syll singleSyll = new Syll();
                    String phoneticaa = originalPinyin.get(i);
                    phoneticaa = phoneticaa.replace("ɑ", "a");
                    if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                        phoneticaa = phoneticaa.replace('v', 'u');

                    }
                    sbuffer.append(phoneticaa);
                    sbuffer.append("|");
                    singleSyll.setPhonetic(phoneticaa);
                    singleSyll.setSymbol(phoneticaa);
                    singleSyll.setContent(String.valueOf(charsWords[i]));
                    singleSyll.generate_PinYin();
                    singleSyll.getMyPinYin();
                    useList.add(singleSyll);
                }

                String wordPinyins = sbuffer.toString();
                wordPinyins = wordPinyins.substring(0, wordPinyins.length() - 1);
                Log.d("TAG", "废物03wordPinyins--:" + wordPinyins);

                sbufferEvaluate.append(wordPinyins);
                sbufferEvaluate.append("\n");

                word.setSylls(useList);
                mList.add(word);
            }

            textContent = sbufferEvaluate.toString();
            Log.d("TAG", "废物04textContent--:" + textContent);

            // Each word spans the number of columns getColumn gives for its length, out of three.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getColumn(mList.get(position));
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            mItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 5));
            recyclerView.addItemDecoration(mItemDecoration);

            mAdapter = new WordEvaluateAdapter(mList, getActivity());
            recyclerView.setAdapter(mAdapter);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(300);
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() { // UI就绪
                        @Override
                        public void run() {
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 刷新第二题的数据
     */
    @Subscriber
    private void refresh2word(Fresh2Word vo) {
        // Reparses the JSON and rebuilds audioUrlList, mList and textContent the same way
        // receiveDataWord does. It then replaces the decoration, layout manager and adapter, so
        // the grid is rebuilt from scratch. content is only updated once the JSON has parsed.
        try {
            JSONObject obj = new JSONObject(vo.getContent());
            content = vo.getContent();
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                String data = obj.getString("data");
                parseWord = new Gson().fromJson(data,
                        ParseWord.class);
                if (parseWord != null) {
                    listId = parseWord.getListId();
                    String audioUrl = parseWord.getAudioUrl();

                    audioUrlList.clear();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        String[] urls = audioUrl.split(",");
                        for (int i = 0; i < urls.length; i++) {
                            audioUrlList.add(urls[i]);
                        }
                    }

                    mList.clear();
                    ArrayList<BasicWord> wordsList = parseWord.getWordsList();

                    StringBuilder sbufferEvaluate = new StringBuilder();

                    for (BasicWord bean : wordsList) {
                        String phonetic = bean.getPhonetic();
                        String words = bean.getWords();
                        sbufferEvaluate.append(words);
                        sbufferEvaluate.append("\n");

                        ArrayList<String> originalPinyin = getOriginalPinyin(phonetic);
                        char[] charsWords = words.toCharArray();

                        Word word = new Word();
                        word.setContent(words);

                        ArrayList<Syll> useList = new ArrayList<Syll>();
                        StringBuilder sbuffer = new StringBuilder();
                        for (int i = 0; i < charsWords.length; i++) {
                            Syll singleSyll = new Syll();
                            String phoneticaa = originalPinyin.get(i);
                            phoneticaa = phoneticaa.replace("ɑ", "a");
                            if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                                phoneticaa = phoneticaa.replace('v', 'u');

                            }
                            sbuffer.append(phoneticaa);
                            sbuffer.append("|");
                            singleSyll.setPhonetic(phoneticaa);
                            singleSyll.setSymbol(phoneticaa);
                            singleSyll.setContent(String.valueOf(charsWords[i]));
                            singleSyll.generate_PinYin();
                            singleSyll.getMyPinYin();
                            useList.add(singleSyll);
                        }

                        String wordPinyins = sbuffer.toString();
                        wordPinyins = wordPinyins.substring(0, wordPinyins.length() - 1);

                        sbufferEvaluate.append(wordPinyins);
                        sbufferEvaluate.append("\n");

                        word.setSylls(useList);
                        mList.add(word);
                    }

                    textContent = sbufferEvaluate.toString();
                    // A non-empty title without '-' gives two columns with no spacing. Any other
                    // title, including null, gives one column with 5 dp spacing. For example, a
                    // title of "A-1" gives one column.
                    if (!TextUtils.isEmpty(title) && !title.contains("-")) {
                        spanCount = 2;
                    } else {
                        spanCount = 1;
                    }

                    // Decorations add up on a RecyclerView, so the previous one is removed before
                    // the new one is added; otherwise each refresh would widen the spacing.
                    if (mItemDecoration != null) {
                        recyclerView.removeItemDecoration(mItemDecoration);
                    }
                    if (2 == spanCount) {
                        mItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 0));
                    } else {
                        mItemDecoration = new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 5));
                    }
                    recyclerView.addItemDecoration(mItemDecoration);
                    // With one column, the span lookup caps every word at 1. With two, a three- or
                    // four-character word takes both columns.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // A word never spans more columns than the grid has.
                            return Math.min(getColumn(mList.get(position)), spanCount);
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);

                    mAdapter = new WordEvaluateAdapter(mList, getActivity(), "WordFragmentSecond", spanCount);
                    recyclerView.setAdapter(mAdapter);

                    // After a 300 ms pause off the UI thread, this scrolls the list by 60 px on
                    // the UI thread. It does nothing if the fragment has no activity by then.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(300);
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() { // UI就绪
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
     * Splits a tone-numbered string into syllables that keep their tone digit. "ni3hao3" splits on
     * digits into ["ni","hao"]. Removing letters and ɑ leaves "33", and pairing gives
     * ["ni3","hao3"]. Each syllable must end in exactly one digit, and the string must hold
     * nothing but letters, ɑ and digits, or the two arrays fall out of step.
     */
    private ArrayList<String> getOriginalPinyin(String word) {
        String[] split = word.split("\\d");
        char[] charArray = word
                .replaceAll("[a-zA-Z]", "").replaceAll("ɑ", "")
                .toCharArray();
        ArrayList<String> pList = new ArrayList<String>();
        for (int i = 0; i < split.length; i++) {
            pList.add(split[i] + charArray[i]);
        }
        return pList;
    }

    /**
     * Maps word length to grid columns: 2 characters give 1, 3 or 4 give 2, and any other length
     * gives 0.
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
     * 避免多次重复启动
     */
    private long mExitTime;

    /**
     * rl_yuanwen toggles reference playback, iv_click_image starts or stops a recording, and
     * iv_play_voice toggles playback of the last recording. Starting any one of them stops the
     * other two first. The first two need a network connection.
     */
    @OnClick({R.id.iv_click_image, R.id.iv_play_voice, R.id.rl_yuanwen})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.rl_yuanwen: //原文
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                // Taps less than 1000 ms apart are dropped, but the timestamp still moves, so
                // tapping every 800 ms is ignored every time. mExitTime is shared with the record
                // button.
                if ((System.currentTimeMillis() - mExitTime) < 1000) {
                    mExitTime = System.currentTimeMillis();
                    return;
                }
                mExitTime = System.currentTimeMillis();

                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                MusicCommandUtils.stopMusic(getActivity());
                // If reference audio is not playing, this stops the learner's recording playback,
                // starts the animation and posts wordRunnable. post only queues the runnable, so
                // count is already 0 when it reads audioUrlList.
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
                    wordHandler.post(wordRunnable);
                    count = 0;
                } else {
                    isPlayingYuanWen = false;
                    MusicCommandUtils.stopMusic(getActivity());
                    iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                }
                break;
            case R.id.iv_click_image://开始录音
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
                if (wordHandler != null) {
                    wordHandler.removeCallbacks(wordRunnable);
                }
                isPlaying = false;
                stopMediaPlayer();
                iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
                MusicCommandUtils.stopMusic(getActivity());

                // When no recording is running: if reference audio was playing, a wait dialog
                // shows for 600 ms on a pool thread and recording then starts on the UI thread.
                // Otherwise recording starts at once with the same setup.
                if (!startRecord) {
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
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The dialog is dismissed and nulled here. onResult,
                                        // onError and onEndOfSpeech check for null before
                                        // dismissing, so they skip it.
                                        startDialog.dismiss();
                                        startDialog = null;
                                        ToastUtils.showShort(getActivity(), "请开始录音");
                                        startRecord = true;
                                        iv_animation_volume.setVisibility(View.VISIBLE);
                                        iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                                        liear_luyin.setVisibility(View.GONE);
                                        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
                                        liear_yuanwen.setVisibility(View.GONE);

                                        // 开始语音测评
                                        String currenttimeString = String.valueOf(System.currentTimeMillis());
                                        // Each attempt writes raw audio to a new file named after
                                        // the current millisecond. rawName is kept so onResult can
                                        // find that file again.
                                        rawName = currenttimeString + ".raw";
                                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }

                                        final File mAudioFile = new File(file, rawName);
                                        try {
                                            // If the file cannot be opened, the failure is only
                                            // printed and the evaluation still starts.
                                            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // When an earlier recording exists, every syllable goes
                                        // back to evaluate style 0 and the grid is redrawn before
                                        // the new attempt.
                                        if (!TextUtils.isEmpty(currentWavPath)) {
                                            for (Word bean : mList) {
                                                ArrayList<Syll> sylls = bean.getSylls();
                                                for (Syll syll : sylls) {
                                                    syll.setEvaluateStyle(0);
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        // textContent is the text to evaluate, read_word is the
                                        // evaluation type, and results come back through this
                                        // fragment's SpeechListenner methods.
                                        mSpeechUtil.startEvaluating(textContent, eval_type, "", WordFragmentSecond.this);

                                        // The volume meter polls every 400 ms. The countdown
                                        // starts at 120000 ms and ticks every 1000 ms.
                                        voiceHandler.postDelayed(mPollTask, 400);

                                        countTime = 120000;
                                        myHandler.postDelayed(dRunnable, 1000);
                                        tv_start_luyin_text2.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    } else {
                        ToastUtils.showShort(getActivity(), "请开始录音");
                        startRecord = true;
                        iv_animation_volume.setVisibility(View.VISIBLE);
                        iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
                        liear_luyin.setVisibility(View.GONE);
                        liear_yuanwen.setVisibility(View.GONE);
                        // 开始语音测评
                        String currenttimeString = String.valueOf(System.currentTimeMillis());
                        rawName = currenttimeString + ".raw";
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        final File mAudioFile = new File(file, rawName);
                        try {
                            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(currentWavPath)) {
                            for (Word bean : mList) {
                                ArrayList<Syll> sylls = bean.getSylls();
                                for (Syll syll : sylls) {
                                    syll.setEvaluateStyle(0);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        mSpeechUtil.startEvaluating(textContent, eval_type, "", this);

                        voiceHandler.postDelayed(mPollTask, 400);

                        countTime = 120000;
                        myHandler.postDelayed(dRunnable, 1000);
                        tv_start_luyin_text2.setVisibility(View.GONE);

                    }
                } else {
                    // Stopping a recording restores the controls and timers and calls
                    // stopEvaluating. It then shows a dialog that onResult, onError or
                    // onEndOfSpeech dismisses.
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
                    startDialog = MyUtils.createDialog(getActivity(),
                            "正在获取评测结果,请稍后…");
                    startDialog.show();
                }
                // Runs after both the start and stop branches. On the delayed start path it runs
                // straight away, before the pool thread's 600 ms wait ends.
                isPlayingYuanWen = false;
                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                break;
            case R.id.iv_play_voice://播放录音
                // There is nothing to play until onResult has produced a WAV.
                if (TextUtils.isEmpty(currentWavPath)) {
                    return;
                }
                if (!NetUtils.isConnected(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
                    return;
                }
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                // A second tap while playing stops and releases the player instead of pausing it.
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

                    try {
                        // Any previous player is reset and released before a fresh one is built.
                        // prepare() runs synchronously on the UI thread; a failure there is caught
                        // and logged, and the play icon is not switched.
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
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

                break;
            default:
                break;
        }
    }


    private String listId;
    /**
     * True from the start of a recording until a stop path clears it. buttonClick reads it to
     * decide whether a tap starts or stops.
     */
    boolean startRecord = false;
    boolean isPlaying = true;
    String mp3Path = null;
    //原文相关
    boolean isPlayingYuanWen = false;
    /**
     * Filled in here so the event handlers can clear it even when getNeedArguments found no
     * msgCode 11 data.
     */
    private List<String> audioUrlList = new ArrayList<>();
    /**
     * Index into audioUrlList of the clip in progress. The WordMusicComplete handler advances it,
     * and it goes back to 0 when playback ends or restarts.
     */
    private int count = 0;

    /*
     * 进度播放完成监听
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        // Playback of the recording finished, so the play icon goes back to its idle image.
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            isPlaying = false;
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            return true;
        }
    };

    /**
     * Plays audioUrlList[count] by prefixing RESOURCE_BASE_URL and passing it to
     * MusicCommandUtils. The next clip is started by the WordMusicComplete handler, not here. An
     * empty list stops the animation and shows a toast instead.
     */
    private Runnable wordRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioUrlList != null && audioUrlList.size() != 0) {
                MyUtils.getCurrentUser(getContext());

                String audioPath = audioUrlList.get(count);
                try {

                    String base_url = HttpUrl.RESOURCE_BASE_URL + audioPath;
                    MusicCommandUtils.startMusic(getActivity(), base_url, 1, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (imageVoiceAnimation != null) {
                    imageVoiceAnimation.stop();
                    imageVoiceAnimation = null;
                }
                isPlayingYuanWen = false;
                iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
                Toast.makeText(WordFragmentSecond.this.getContext(), "暂无标准音", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
    /**
     * Non-null only between a play tap and stopMediaPlayer, which stops, releases and nulls it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Path of the WAV that onResult built from the last recording. null or empty means there is
     * nothing to play.
     */
    String currentWavPath = null;

    ParseWord parseWord;

    // 生成音频文件地址,录音
    String rawName;
    String content;
    private String title;
    /**
     * Holds one Word per entry of wordsList, in the same order as textContent. onResult relies on
     * that order to hand out the result syllables.
     */
    ArrayList<Word> mList = new ArrayList<Word>();

    /**
     * Alternating lines of words and their |-joined syllables, rebuilt with mList on every data
     * load.
     */
    String textContent = "";
    // 评测类型
    String eval_type = "read_word";
    /**
     * Opened when a recording starts and closed by closeRecordStream, onResult, onError or
     * onEndOfSpeech. onVolumeChanged appends audio to it only while it is non-null.
     */
    DataOutputStream dos = null;

    LayoutInflater inflater = null;

    private final String LEARN_WORD = "learn_word";


    /**
     * 0 until refresh2word sets it to 1 or 2. Only the span lookup built there reads it.
     */
    private int spanCount;

    /**
     * Kept so refresh2word can remove the current decoration before adding a new one.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Any exception, including one from a null dos, is only printed.
     */
    private void closeRecordStream() {
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBeginOfSpeech() {
        Log.d("TAG", "onBeginOfSpeech  onBeginOfSpeech  onBeginOfSpeech");
    }

    /**
     * The wait dialog shown before a delayed recording start, or while a result is pending.
     * Whoever dismisses it also sets it to null.
     */
    Dialog startDialog;

    /**
     * Dismisses any wait dialog and ends a recording still in progress via cancel. It then closes
     * the raw stream and restores the play icon from currentWavPath.
     */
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

    /**
     * Milliseconds left in the current recording. buttonClick resets it to 120000 at each start.
     */
    long countTime = 120000;

    /**
     * Each tick subtracts 1000 ms. Starting from 120000, it reschedules itself 119 times, and the
     * 120th tick, which reaches 0, calls stopRecorder about two minutes after the start.
     */
    private Runnable dRunnable = new Runnable() {
        public void run() {

            countTime -= 1000;
            if (countTime > 0) {
                Log.d("TAG", "废物07countTime--:" + countTime);
                myHandler.postDelayed(dRunnable, 1000);
            } else {
                stopRecorder();
            }
        }
    };
    private Handler myHandler = new Handler(); // 声明handler

    private Handler voiceHandler = new Handler();
    /**
     * Every 400 ms, turns the latest useVolume into a meter level and image. It keeps rescheduling
     * itself until a stop path removes it.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            int level = generateLevel(useVolume);
            updateDisplay(level);
            voiceHandler.postDelayed(mPollTask, 400);
        }
    };
    /**
     * Written by onVolumeChanged from each buffer and read by mPollTask, so each poll shows the
     * newest buffer's volume.
     */
    int useVolume = 0;

    /**
     * Each audio buffer is appended to the raw file, and its computed volume, rounded to a whole
     * number, becomes useVolume. The volume argument is not used.
     */
    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {
        int length = bytes.length;
        try {
            if (dos != null) {
                dos.write(bytes, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        double calculateVolume = MyUtils.doublecalculateVolume(bytes);
        useVolume = (int) FormatMathUtil.round(calculateVolume, 0);

    }

    /**
     * Volume is grouped into 3-unit bands from 15: below 15 gives 0, 15–17 gives 1, and so on up
     * to 27–29 giving 5, then 30–35 gives 6. 36 and above match no band and give 0. For example,
     * 22 gives level 3.
     */
    private int generateLevel(int useVolume) {
        int i = 0;
        if (useVolume < 15) {
            i = 0;
        } else if (useVolume >= 15 && useVolume < 18) {
            i = 1;
        } else if (useVolume >= 18 && useVolume < 21) {
            i = 2;
        } else if (useVolume >= 21 && useVolume < 24) {
            i = 3;
        } else if (useVolume >= 24 && useVolume < 27) {
            i = 4;
        } else if (useVolume >= 27 && useVolume < 30) {
            i = 5;
        } else if (useVolume >= 30 && useVolume < 36) {
            i = 6;
        }
        return i;
    }

    /**
     * Levels 0 to 6 each pick the matching meter image. Any other value leaves the image
     * unchanged.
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
            default:
                break;
        }
    }

    /**
     * Formats the current time to name the folder that onResult creates. The pattern puts colons
     * in that folder name.
     */
    SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    /**
     * Set in onResult to the MD5 of the current millisecond timestamp.
     */
    String fileSuccessName = null;

    /**
     * 一旦弹出评测结果,则说明第一次测评成功. 此处没有进行最终结果判定,所以也是有可能最终结果为失败的
     */

    @Override
    public void onResult(String result) {
        // Keeps the raw result in the inherited mEvaluteResult and dismisses the wait dialog. It
        // then closes the raw stream, converts the .raw recording into a new .wav in the same
        // folder, points currentWavPath at it and calls getFileServerInfo.
        mEvaluteResult = result;

        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }

        String curMills = String.valueOf(System.currentTimeMillis());

        fileSuccessName = MD5Util.getMD5(curMills.getBytes());
        Log.d("TAG", "废物08fileSuccessName--:" + fileSuccessName);

        String format = myFmt2.format(new Date());
        Log.d("TAG", "废物09format--:" + format);

        // Creates a folder named after the current time. The WAV itself goes next to the raw file,
        // not into this folder.
        File wavPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_evaluating/" + format + "/");
        if (!wavPath.exists()) {
            wavPath.mkdirs();
        }
        ll_wrong_tips.setVisibility(View.VISIBLE);
        iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);

        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File rawFile;

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        // rawName is the file opened when this recording started, so a result must follow a start
        // in buttonClick.
        rawFile = new File(file, rawName);
        String wavNameTwo = System.currentTimeMillis() + ".wav";
        filewav = new File(file, wavNameTwo);
        String rawPath = rawFile.getAbsolutePath();

        currentWavPath = filewav.getAbsolutePath();
        MyUtils.copyWaveFile(rawPath, currentWavPath);

        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
        getFileServerInfo();


        // For read_word results, the evaluator's syllables are normalised like the input ones,
        // then categorised and given their pinyin parts before being handed out to the words.
        if ("read_word".equals(eval_type)) {

            EvaluateParseResult evaluateParseResult = MyUtils.ParseEvaluateSylls(result, eval_type);

            String dimension = evaluateParseResult.getDimenResult().toString();
            Log.d("TAG", "dimension-:" + dimension);
            Log.d("TAG", "allSylls-aaa-:" + evaluateParseResult.getUseList().size());

            ArrayList<Syll> useList = evaluateParseResult.getUseList();

            for (Syll syll : useList) {
                String phoneticaa = syll.getSymbol();
                phoneticaa = phoneticaa.replace("ɑ", "a");
                if (!NoNeedPinYin.getList().contains(phoneticaa)) {
                    phoneticaa = phoneticaa.replace('v', 'u');
                }
                syll.setPhonetic(phoneticaa);
                syll.judgeCategory();
                syll.generate_PinYin();
                syll.getYm();
                syll.getSm();
                syll.getMyPinYin();
            }

            // Words take syllables from the front of the queue, one per character. For example, 你好
            // and 世界 with four result syllables get the first two and the last two. The result
            // needs at least as many syllables as mList has characters, because getFirst throws on
            // an empty list. This local count hides the playback count field.
            LinkedList<Syll> linkList = new LinkedList<Syll>();
            linkList.addAll(useList);

            for (Word bean : mList) {
                String content = bean.getContent();
                int count = content.length();
                ArrayList<Syll> list = new ArrayList<Syll>();
                for (int i = 0; i < count; i++) {
                    Syll first = linkList.getFirst();
                    list.add(first);
                    linkList.removeFirst();
                }

                ArrayList<Syll> sylls = bean.getSylls();
                // Each Word keeps its own list object with new contents, so the adapter shows the
                // result syllables after the notify.
                sylls.clear();
                sylls.addAll(list);
            }

            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onToReadResult(ArrayList<Unit> parser) {

    }

    /**
     * On an evaluator failure, this closes the raw file and restores the controls and timers. It
     * then cancels the session and asks the learner to read again. currentWavPath still holds any
     * earlier recording, so the play button can stay enabled.
     */
    @Override
    public void onError(SpeechError speechError) {
        if (startDialog != null) {
            startDialog.dismiss();
            startDialog = null;
        }
        int errorCode = speechError.getErrorCode();
        Log.d("TAG", "废物11errorCode--:" + errorCode);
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
        if (TextUtils.isEmpty(currentWavPath)) {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
        } else {
            iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
        }
        mSpeechUtil.getmSpeechEvaluator().cancel();

        ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
    }

    /**
     * stop throws if the player is in a state that cannot be stopped, and then release is tried
     * alone. mediaPlayer ends up null unless release throws too.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {

                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

            } catch (Throwable t) {
                Log.d("TAG", "catch stop");
                try {

                    mediaPlayer.release();

                    mediaPlayer = null;
                } catch (Throwable th) {
                    Log.d("TAG", "catch release");
                }
            }
        }
    }

    /**
     * Called when the countdown reaches 0. It matches the stop branch of buttonClick: the controls
     * are restored, the evaluator is stopped rather than cancelled, and a wait dialog stays up
     * until a result or error callback dismisses it.
     */
    private void stopRecorder() {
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
        startDialog = MyUtils.createDialog(getActivity(),
                "正在获取评测结果,请稍后…");
        startDialog.show();
    }


    /**
     * Stores the session id in the inherited EVENT_SESSION_ID and returns null.
     */
    @Override
    public String onEvent(String sid) {
        Log.d("TAG", "废物12sid--:" + sid);
        EVENT_SESSION_ID = sid;
        return null;
    }

}
