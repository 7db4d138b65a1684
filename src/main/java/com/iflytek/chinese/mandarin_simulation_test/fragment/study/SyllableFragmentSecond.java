/*
 * Shows a grid of syllables with pinyin, plays their reference audio, records the learner reading
 * them, and colours each cell by the speech evaluator's verdict. Word data comes as a JSON string
 * in which msgCode 11 marks a data object parsed into ParseWord. It arrives either from the
 * arguments (getNeedArguments, then processBusiness) or later through a ReceiveDataSyll event, and
 * both paths refill sUseList, which the adapter renders, and textContent, which is sent for
 * evaluation. buttonClick drives three modes that share flags: reference playback
 * (isPlayingYuanWen, with syllRunnable stepping through audioUrlList), recording (startRecord,
 * with audio written to dos, a volume poll and a two-minute countdown), and replay of the last
 * recording (isPlaying, with mediaPlayer on currentWavPath). The SpeechListenner callbacks end a
 * recording: onResult saves a WAV and refreshes the grid, while onEndOfSpeech and onError only
 * reset the UI.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.SyllMusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;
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
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

/**
 * 带有拼音的FragmentList
 */
public class SyllableFragmentSecond extends MyBaseFragment implements SpeechListenner {

	User currentUser;

	@Bind(R.id.my_grid)
	GridView my_grid;

	@Bind(R.id.ll_wrong_tips)
	LinearLayout ll_wrong_tips;

	@Bind(R.id.liear_yuanwen)
	LinearLayout liear_yuanwen;

	@Bind(R.id.liear_luyin)
	LinearLayout liear_luyin;

	@Bind(R.id.iv_image_yuanwen)
	ImageView iv_image_yuanwen;

	@Bind(R.id.iv_click_image)
	ImageView iv_click_image;

	@Bind(R.id.iv_play_voice)
	ImageView iv_play_voice;

	@Bind(R.id.iv_animation_volume)
	ImageView iv_animation_volume;

	@Bind(R.id.tv_start_luyin_text2)
	TextView tv_start_luyin_text2;

	/**
	 * Frame animation shown on iv_image_yuanwen while reference audio plays. Each path that stops
	 * playback stops this animation and sets the field to null.
	 */
	AnimationDrawable imageVoiceAnimation;
	GridSyllAdatper gAdapter;

	/**
	 * File name for the current raw recording in iflytek_madenWav, built from the start time in
	 * milliseconds. onResult uses it to find the file to convert.
	 */
	String rawName;
	private String pageID;
	private String title;
	private final String LEARN_SYLLABLE = "learn_syllable";

	/**
	 * Values for isFirstEnter's preference: a missing entry or "1" counts as the first launch,
	 * after which BYENOND_SECOND_START is written.
	 */
	private static final  String FIRST_START = "1";
	private static final  String BYENOND_SECOND_START = "2";

	/**
	 * True while the reference clips play. rl_yuanwen toggles it, and iv_click_image checks it to
	 * decide whether recording starts after a 600 ms wait.
	 */
	boolean isPlayingYuanWen = false;

	/**
	 * True from the start of a recording until it is stopped, cancelled or fails. A tap on
	 * iv_click_image while it is true stops the recording instead of starting one.
	 */
	boolean startRecord = false;

	/**
	 * True while mediaPlayer replays currentWavPath. The iv_play_voice case reads it to decide
	 * between stopping and starting replay.
	 */
	boolean isPlaying = true;
	MediaPlayer mediaPlayer;

	StudyDetailSecondActivity mainActivity;

	/**
	 * Taps on rl_yuanwen and iv_click_image share mExitTime, and a tap within INTERVAL ms of the
	 * previous tap is ignored but still moves the timestamp. For taps at t, t+800 and t+1600, only
	 * the first acts, because each gap is 800 < 1000.
	 */
	private static final int INTERVAL = 1000;
	private long mExitTime;

	Dialog startDialog;

	ParseWord parseWord;

	/**
	 * listId comes from ParseWord and is the parameter getAudioUrl sends.
	 */
	private String listId;
	/**
	 * Index into audioUrlList of the clip syllRunnable plays next. syllMusciCompelete advances it,
	 * and reaching the list size ends the sequence.
	 */
	private int count = 0;
	/**
	 * Relative paths of the reference clips. They are played in order, each prefixed with
	 * HttpUrl.RESOURCE_BASE_URL.
	 */
	private List<String> audioUrlList=new ArrayList<String>();
	/**
	 * Static, so every instance of this fragment shares this handler. onDestroy's
	 * removeCallbacksAndMessages(null) clears anything posted to it.
	 */
	private static Handler syllHandler = new Handler();

	/**
	 * Plays the clip at count. The SyllMusicComplete handler advances count and reposts this
	 * runnable, so the clips play in order with 500 ms gaps. With no clips, it resets the
	 * reference-audio icon and flag and shows a toast.
	 */
	private Runnable syllRunnable = new Runnable() {
		@Override
		public void run() {
			if(audioUrlList!=null&&audioUrlList.size()!=0){
				String war = audioUrlList.get(count);
				String resourceUrl = HttpUrl.RESOURCE_BASE_URL+war;
				MusicCommandUtils.startMusic(getActivity(), resourceUrl, 1, 0);
				
			}else{
				if (imageVoiceAnimation != null) {
					imageVoiceAnimation.stop();
					imageVoiceAnimation = null;
				}
				isPlayingYuanWen=false;
				iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
			    Toast.makeText(getContext(), "暂无标准音", Toast.LENGTH_SHORT).show();
				}
		}
	};

	/**
	 * Obtained in processBusiness, so processBusiness must have run before onStop,
	 * stopRunningEvaluating or a recording uses it.
	 */
	private SpeechEvaluatingUtil mSpeechUtil;

	String content = null;
	Typeface typeface = null;

	/**
	 * The adapter keeps this exact list, so it is cleared and refilled in place rather than
	 * replaced. notifyDataSetChanged then shows the new content.
	 */
	ArrayList<Syll> sUseList = new ArrayList<Syll>();

	/**
	 * The text sent to the evaluator: each syllable's content and phonetic, each followed by a
	 * newline. Syllables (A, a1) and (B, b2) give "A\na1\nB\nb2\n".
	 */
	String textContent = "";

	String eval_type = "read_syllable";

	/**
	 * Opened when a recording starts and written by onVolumeChanged. It is flushed and closed in
	 * onResult, onEndOfSpeech or onError, and closed in onStop.
	 */
	DataOutputStream dos = null;
	/**
	 * Maps evaluateStyle values 2 to 8 to three "0"/"1" flags for the error dialog's three status
	 * icons, where "1" shows the error icon. Styles 0 and 1 have no entry and never open the
	 * dialog.
	 */
	HashMap<Integer, String> statusMap = new HashMap<Integer, String>();
	LayoutInflater inflater = null;

	/**
	 * wavUrl returned by getAudioUrl. A StopRunning event clears it.
	 */
	String mp3Path = null;

	/**
	 * content must be JSON in the shape getNeedArguments parses, with msgCode 11 and a data object
	 * for ParseWord.
	 */
	public static synchronized SyllableFragmentSecond newInstance(String content, String title) {
		SyllableFragmentSecond frag = new SyllableFragmentSecond();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("title", title);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * pageID from the host activity's intent later chooses the cell layout and column count.
	 * isFirstEnter shows its one-time hint here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if(intent!=null){
			pageID = intent.getStringExtra("pageID");
			Log.d("TAG","SyllableFragmentSecond——pageid"+pageID);
			getActivity().getIntent().getStringExtra("title");
				isFirstEnter();
		}
	}

	@Override
	protected int getLayoutView() {
		return R.layout.study_frag_syllable2;
	}

	/**
	 * When the study tab changes, re-enables the activity's controls and stops replay. It then
	 * calls onStop to end reference audio, any recording and the timers.
	 */
	@Subscriber
	private void changeStudyTab(ChangeStudyTab bean) {

		if (mainActivity != null) {
			mainActivity.enbaleChangeGroup();
			mainActivity.enbalePlayVideoButton();
		}

		isPlaying = false;
		stopMediaPlayer();

		if(TextUtils.isEmpty(currentWavPath)){
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		}else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}

		onStop();
	}

	/**
	 * Called after each reference clip ends. With three URLs, completions raise count to 1 and 2,
	 * which repost syllRunnable after 500 ms, and the third completion reaches 3 == size and
	 * resets playback.
	 */
	@Subscriber
	private void syllMusciCompelete(SyllMusicComplete bean) {
		count++;
		if(count==audioUrlList.size()){

			if (imageVoiceAnimation != null) {
				imageVoiceAnimation.stop();
				imageVoiceAnimation = null;
			}
			isPlayingYuanWen=false;
			iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
			 
			count = 0;
			
			MusicCommandUtils.stopMusic(getActivity());
			syllHandler.removeCallbacks(syllRunnable);
		}else {
			syllHandler.postDelayed(syllRunnable, 500);
		}

	}

	/**
	 * Resets only the reference-audio animation and flag. count is left unchanged; buttonClick
	 * sets it to 0 when reference playback next starts.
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

	@Subscriber
	private void receiveDataSyll(ReceiveDataSyll beanr) {
		// 立即隐藏
		ll_wrong_tips.setVisibility(View.INVISIBLE);
		// 中间播放图标禁用
		iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		// 清空音频路径
		currentWavPath = null;
		// The recording UI has already been reset at this point, even if the JSON that follows
		// fails to parse.
		this.content = beanr.getContent();
		try {
			JSONObject obj = new JSONObject(content);
			int code = obj.optInt("msgCode", -1);
			// msgCode 11 marks success. Any other value, or a missing one read as -1, leaves
			// sUseList and audioUrlList unchanged.
			if (code == 11) {
				String data = obj.getString("data");
				parseWord = new Gson().fromJson(data, ParseWord.class);
				if (parseWord != null) {
					String audioUrl=parseWord.getAudioUrl();
					audioUrlList.clear();
					if(!TextUtils.isEmpty(audioUrl)){
						// The URLs are comma-separated, so "a.mp3,b.mp3" gives two entries. An
						// empty or missing value leaves the list empty.
						String[] urls=audioUrl.split(",");
						for(int i=0;i<urls.length;i++){
							audioUrlList.add(urls[i]);
							}	
						}
					listId=parseWord.getListId();
					sUseList.clear();
				StringBuilder sbb=new StringBuilder();	
				 ArrayList<BasicWord> wordsList=parseWord.getWordsList();
					for (BasicWord bean : wordsList) {
						Syll sy = new Syll();
						sy.setContent(bean.getWords());
						String phonetic = bean.getPhonetic();

						// Normalises the phonetic by turning 'ɑ' into 'a', then 'v' into 'u'
						// unless the string is in NoNeedPinYin's list. A null phonetic throws
						// here, and the catch below drops the rest of this update.
						phonetic = phonetic.replace("ɑ", "a");
						
						if (!NoNeedPinYin.getList().contains(phonetic)) {
							phonetic = phonetic.replace('v', 'u');
						}
						sy.setPhonetic(phonetic);
						sy.setSymbol(phonetic);
						sy.generate_PinYin();

						sy.getMyPinYin();
						// 将全应该显示的音素添加到集合中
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
					Log.d("TAG", "textContent--:" + textContent);
					// The adapter is created once and reused; later events only notify it, because
					// it reads sUseList directly.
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
	 * Keeps content and title, and extracts only listId and the audio URLs. processBusiness builds
	 * the word list from parseWord later.
	 */
	@Override
	protected void getNeedArguments(Bundle bundle) {
		this.content = bundle.getString("content");
		this.title = bundle.getString("title");
		
		try {
			JSONObject obj = new JSONObject(content);
			int code = obj.optInt("msgCode", -1);
			if (code == 11) {
				String data = obj.getString("data");
				parseWord = new Gson().fromJson(data, ParseWord.class);
				listId=parseWord.getListId();
				// An empty or missing audioUrl leaves audioUrlList empty.
				String audioUrl=parseWord.getAudioUrl();
				// A fresh list replaces any earlier one here, whereas receiveDataSyll clears the
				// existing list.
				audioUrlList=new ArrayList<String>();
				if(!TextUtils.isEmpty(audioUrl)){
					String[] urls=audioUrl.split(",");
					for(int i=0;i<urls.length;i++){
						audioUrlList.add(urls[i]);
						}
				}
			}else if(code ==-22) {
				
				Log.d("TAG", "SyllableSecond--:" + obj.getString("message"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pinyin row is shown only when both this event's flag and GlobalParam.selectPinYin are
	 * true.
	 */
	@Subscriber
	private void showPingyin(ShowPinYin bean) {
		if (gAdapter == null) {
			return;
		}
		gAdapter.setShowPinYin(bean.isShowPingYin());
		gAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the fetched wavUrl and the reference flag, then cancels any recording in progress.
	 */
	@Subscriber
	private void stopRuning(StopRunning bean) {
		mp3Path = null;
		isPlayingYuanWen = false;
		stopRunningEvaluating();
	}

	/**
	 * Does nothing unless a recording is running. It cancels the evaluator, not stopEvaluating as
	 * stopRecorder does, and shows no result dialog.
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
	 * The play icon is disabled exactly when no recording exists in currentWavPath.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(TextUtils.isEmpty(currentWavPath)){
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		}else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
			syllHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Ends every activity of the fragment: queued reference clips, music, the animation, the
	 * evaluator, the recording file, the volume poll, the countdown and replay. changeStudyTab
	 * also calls it directly.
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

		mSpeechUtil.getmSpeechEvaluator().cancel();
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
	 * Passes evaluation and upload settings to base-class setters, gets the activity, user, font,
	 * speech utility and inflater, fills statusMap, and then builds the grid from parseWord when
	 * the arguments contained one.
	 */
	@Override
	protected void processBusiness() {

		setEvalType(eval_type);
		setFileType("0");
		setType("learn_syllable");
		setLearnType("0");
		setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);
		
		Log.i("TAG", "SyllableFragmentSecond------");

		mainActivity = (StudyDetailSecondActivity) getActivity();

		currentUser = MyUtils.getCurrentUser(getActivity());

		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/simhei.ttf");

		mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
		inflater = getActivity().getLayoutInflater();

		statusMap.put(2, "0,1,0");
		statusMap.put(3, "0,0,1");
		statusMap.put(4, "0,1,1");
		statusMap.put(5, "1,0,0");
		statusMap.put(6, "1,1,0");
		statusMap.put(7, "1,0,1");
		statusMap.put(8, "1,1,1");
		if (parseWord != null) {
			StringBuilder sbb=new StringBuilder();	
			 ArrayList<BasicWord> wordsList=parseWord.getWordsList();
				sUseList.clear();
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
					// 将全应该显示的音素添加到集合中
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
				Log.d("TAG", "textContent--:" + textContent);	
				// Grid columns: 5 for the one pageID value compared here. Otherwise 1 when the
				// title contains '-' and 2 when it does not. initSyableView sets 2 columns again
				// whenever it inflates a cell outside that page.
				if("单字练习".equals(pageID)){
					my_grid.setNumColumns(5);					
				}else if(!TextUtils.isEmpty(title)&&title.contains("-")){
	            Log.i("TAG", "推荐非对比词");
				my_grid.setNumColumns(1);
				}else{
					my_grid.setNumColumns(2);
					Log.i("TAG", "推荐对比词");
				}
				
			// The adapter exists only when parseWord was parsed; receiveDataSyll builds it otherwise.
			gAdapter = new GridSyllAdatper(sUseList, getActivity());
			my_grid.setAdapter(gAdapter);
		}

	}

	/**
	 * Dispatches by view id: rl_yuanwen toggles reference playback, iv_click_image starts or stops
	 * a recording, and iv_play_voice toggles replay of the last recording.
	 */
	@OnClick({ R.id.rl_yuanwen, R.id.iv_click_image, R.id.iv_play_voice })
	void buttonClick(View view) {
		switch (view.getId()) {
		// Reference playback needs a network connection, since the clips are streamed from
		// RESOURCE_BASE_URL.
		case R.id.rl_yuanwen:
			if (!NetUtils.isConnected(getActivity())) {
				ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
			} else {

				if ((System.currentTimeMillis() - mExitTime) < INTERVAL) {
					mExitTime = System.currentTimeMillis();
				} else {
					mExitTime = System.currentTimeMillis();
					if (imageVoiceAnimation != null) {
						imageVoiceAnimation.stop();
						imageVoiceAnimation = null;
					}
					// Music is stopped before the toggle, so a second tap both ends playback and
					// resets the icon.
					MusicCommandUtils.stopMusic(getActivity());
					if (!isPlayingYuanWen) {

						isPlaying = false;
						stopMediaPlayer();
						
						if(TextUtils.isEmpty(currentWavPath)){
							iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
						}else {
							iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
						}

						isPlayingYuanWen = true;
						iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
						imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
						imageVoiceAnimation.start();

						syllHandler.post(syllRunnable);
						
						// post only queues syllRunnable, so when the handler runs on this thread,
						// this reset happens before syllRunnable reads count and playback starts
						// at the first clip.
						count = 0;
					} else {
						isPlayingYuanWen = false;
						MusicCommandUtils.stopMusic(getActivity());
						iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
					}
				}

			}
			break;
			// 单击开始朗读按钮之后
		case R.id.iv_click_image:
			// Starting a recording stops reference audio, replay and queued clips first. When
			// reference audio was playing, a wait dialog shows for 600 ms before recording begins.
			if (!NetUtils.isConnected(getActivity())) {
				ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
			} else {

				if ((System.currentTimeMillis() - mExitTime) < INTERVAL) {
					mExitTime = System.currentTimeMillis();
				} else {
					mExitTime = System.currentTimeMillis();
					if (imageVoiceAnimation != null) {
						imageVoiceAnimation.stop();
						imageVoiceAnimation = null;
					}
					if (syllHandler!=null) {
						syllHandler.removeCallbacks(syllRunnable);
					}

					isPlaying = false;
					stopMediaPlayer();
					
					iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
					
					MusicCommandUtils.stopMusic(getActivity());
					if (!startRecord) {
						if (isPlayingYuanWen) {
							startDialog = MyUtils.createDialog(getActivity(), "请稍后…");
							startDialog.show();

							// Sleeps on a pool thread, then returns to the UI thread. It does
							// nothing if the fragment has been detached in the meantime.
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

											startDialog.dismiss();
											startDialog = null;
											ToastUtils.showShort(getActivity(), "请开始录音");

											startRecord = true;
											iv_animation_volume.setVisibility(View.VISIBLE);
											iv_animation_volume.setImageResource(R.mipmap.xuexi_luyin0_btn);
											liear_luyin.setVisibility(View.GONE);
											
											iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
									
											
											liear_yuanwen.setVisibility(View.GONE);

											// Raw audio goes to <external
											// storage>/iflytek_madenWav/<millis>.raw. If the
											// stream cannot be opened, the recording is abandoned.
											String currentTimeMillis = String.valueOf(System.currentTimeMillis());

											rawName = currentTimeMillis + ".raw";
											File file = new File(
													Environment.getExternalStorageDirectory().getAbsolutePath()
															+ "/iflytek_madenWav/");
											if (!file.exists()) {
												file.mkdirs();
											}
											File mAudioFile = new File(file, rawName);

											try {
												dos = new DataOutputStream(
														new BufferedOutputStream(new FileOutputStream(mAudioFile)));
											} catch (FileNotFoundException e) {
												e.printStackTrace();
												ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
												stopRunningEvaluating();
												return;
											}

											Log.d("TAG", "textContent--:" + textContent);

											// When an earlier recording exists, every cell is
											// reset to style 0 so the previous verdict colours
											// disappear before the new attempt.
											if (!TextUtils.isEmpty(currentWavPath)) {
												Log.d("TAG", "settings settings settings");

												for (Syll bean : sUseList) {
													bean.setEvaluateStyle(0);
												}

												gAdapter.notifyDataSetChanged();
											}
											// This fragment is the listener, so volume data, the
											// result, errors and the end of speech arrive in the
											// SpeechListenner methods below.
											mSpeechUtil.startEvaluating(textContent, eval_type, "", SyllableFragmentSecond.this);

											// The volume icon is refreshed every 400 ms. The
											// countdown restarts at 120000 ms and calls
											// stopRecorder after 120 one-second ticks.
											voiceHandler.postDelayed(mPollTask, 400);
											countTime = 1000 * 2 * 60;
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

							String currentTimeMillis = String.valueOf(System.currentTimeMillis());

							rawName = currentTimeMillis + ".raw";
							File file = new File(
									Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
							if (!file.exists()) {
								file.mkdirs();
							}
							File mAudioFile = new File(file, rawName);

							try {
								dos = new DataOutputStream(
										new BufferedOutputStream(new FileOutputStream(mAudioFile)));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
								stopRunningEvaluating();
								// The break leaves the switch, so the isPlayingYuanWen reset at
								// the end of this case is skipped.
								break;
							}

							Log.d("TAG", "textContent--:" + textContent);

							if (!TextUtils.isEmpty(currentWavPath)) {
								Log.d("TAG", "settings settings settings");

								for (Syll bean : sUseList) {
									bean.setEvaluateStyle(0);
								}

								gAdapter.notifyDataSetChanged();
							}
							mSpeechUtil.startEvaluating(textContent, eval_type, "", SyllableFragmentSecond.this);

							voiceHandler.postDelayed(mPollTask, 400);
							countTime = 1000 * 2 * 60;
							myHandler.postDelayed(dRunnable, 1000);

							tv_start_luyin_text2.setVisibility(View.GONE);
						}
					} else {
						// Stops a running recording with stopEvaluating, so a result is still
						// expected. The dialog stays open until onResult or onError dismisses it.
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

					// Any recording tap that gets past the debounce and the network check ends
					// reference playback.
					isPlayingYuanWen = false;
					iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
				}

			}

			break;

		// Does nothing until a recording exists. After that, it toggles between stopping and
		// starting replay of currentWavPath.
		case R.id.iv_play_voice:
			
			if(!TextUtils.isEmpty(currentWavPath)){

			if (!NetUtils.isConnected(getActivity())) {
				ToastUtils.showShort(getActivity(), getString(R.string.net_disconnect2));
			} else {
				if (imageVoiceAnimation != null) {
					imageVoiceAnimation.stop();
					imageVoiceAnimation = null;
				}

				if (isPlaying) {
					isPlaying = false;
					stopMediaPlayer();
					iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
				} else {

					if (syllHandler!=null) {
						syllHandler.removeCallbacks(syllRunnable);
					}
					MusicCommandUtils.stopMusic(getActivity());
					isPlayingYuanWen = false;
					iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

					isPlaying = true;

					try {
						// The previous player is released and replaced before each playback of
						// currentWavPath.
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setOnCompletionListener(mOnCompletionListener);
						mediaPlayer.setOnErrorListener(mOnErrorListener);
						mediaPlayer.setDataSource(currentWavPath);
						// prepare is synchronous, so playback starts right after it returns. Any
						// failure is only logged.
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
	 * stop can throw in some player states, so the catch still tries release and sets the field to
	 * null.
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
	 * Resets the flag and icon when replay finishes normally.
	 */
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			isPlaying = false;
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
	};

	/**
	 * Returning true marks the error as handled, so mOnCompletionListener is not called. isPlaying
	 * and the play icon are reset here instead.
	 */
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			isPlaying = false;
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
			return true;
		}
	};

	private Handler myHandler = new Handler();
	/**
	 * Milliseconds left in the current recording. It is reset to 120000 each time a recording
	 * starts.
	 */
	private long countTime = 1000 * 2 * 60;
	/**
	 * Ticks once per second: tick n leaves 120000 − 1000·n, keeps reposting while the value is
	 * positive, and at n = 120 the value reaches 0 and stopRecorder ends the recording.
	 */
	private Runnable dRunnable = new Runnable() {

		@Override
		public void run() {
			countTime = countTime - 1000;
			if (countTime > 0) {
				Log.d("TAG", "countTime--:" + countTime);
				myHandler.postDelayed(dRunnable, 1000);
			} else {
				stopRecorder();
			}
		}
	};

	/**
	 * Runs when the countdown expires and mirrors the manual stop in buttonClick. It calls
	 * stopEvaluating so a result follows, and keeps the wait dialog open until onResult or onError
	 * closes it.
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

		startDialog = MyUtils.createDialog(getActivity(), "正在获取评测结果,请稍后…");
		startDialog.show();
	}

	/**
	 * Buckets of 3 starting at 15: 15–17 gives 1, and 22 falls in 21–23, giving 3, up to 30–35,
	 * which gives 6. Values below 15, and 36 or above, give 0.
	 */
	private int generateLevel(int useVolume) {
		int level = 0;
		if (useVolume < 15) {
			return level;
		} else if (useVolume >= 15 && useVolume < 18) {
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
		return level;
	}

	/**
	 * Shows the volume icon for levels 0 to 6. Any other level leaves the image unchanged.
	 */
	private void updateDisplay(int level) {
		switch (level) {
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

	/*
	 * 录音变化
	 */
	private Handler voiceHandler = new Handler();
	/**
	 * Reposts itself every 400 ms until it is removed, reading the useVolume most recently set by
	 * onVolumeChanged.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			// 录音值
			int level = generateLevel(useVolume);
			updateDisplay(level);

			// 再次调度
			voiceHandler.postDelayed(mPollTask, 400);
		}
	};

	/**
	 * Margins are applied only when the view's layout params support them. The values are in
	 * pixels.
	 */
	private void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * Renders sUseList, whose reference it keeps. It chooses the cell layout by pageID and colours
	 * each cell by its evaluateStyle.
	 */
	private class GridSyllAdatper extends BaseAdapter {

		private boolean isShowPinYin = true;

		public void setShowPinYin(boolean isShowPinYin) {
			this.isShowPinYin = isShowPinYin;
		}

		private ArrayList<Syll> mList;
		private Context context;

		public GridSyllAdatper(final ArrayList<Syll> syllables, Context context) {
			this.mList = syllables;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mList.size();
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
			// initSyableView runs only when a view is inflated, so a recycled view keeps the
			// separator settings from the position it was first built for.
			if (convertView == null) {
				if("单字练习".equals(pageID)){
					Log.i("TAG", "加载原始布局页面 "+pageID);
					convertView = LayoutInflater.from(context).inflate(R.layout.zici_pingce_item, parent, false);
				}else{
					Log.i("TAG", "加载新布局页面 "+pageID);
				     convertView=LayoutInflater.from(context).inflate(R.layout.tuijian_zici_pingce_item, parent, false);
		        initSyableView(position,convertView);
				}
				holder = new ViewHolder();
				// 找控件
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
			if(GlobalParam.selectPinYin && isShowPinYin){
				holder.tv_pingyin.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the pinyin row's space, so cells keep the same
				// height with pinyin hidden.
				holder.tv_pingyin.setVisibility(View.INVISIBLE);
			}
			holder.tv_text.setText(bean.getContent());
			
			// Style 0 uses the homebottom_text_select colours and style 1 the lou_du ones. Any
			// other style is drawn in repeat_red, and tapping it opens the error analysis.
			int evaluateStyle = bean.getEvaluateStyle();

			if(evaluateStyle == 0) {
				holder.tv_pingyin.setTextColor(getResources().getColor(R.color.homebottom_text_select));
				holder.tv_text.setTextColor(getResources().getColor(R.color.homebottom_text_select));
				holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_icon3);
				// The empty listener replaces one left on a recycled view, so a cell that had an
				// error no longer opens the dialog.
				holder.tv_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			} else if (evaluateStyle == 1) {
				holder.tv_pingyin.setTextColor(getResources().getColor(R.color.lou_du));
				holder.tv_text.setTextColor(getResources().getColor(R.color.lou_du));
				holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_loudu_icon3);
				holder.tv_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}  else {
				holder.tv_pingyin.setTextColor(getResources().getColor(R.color.repeat_red));
				holder.tv_text.setTextColor(getResources().getColor(R.color.repeat_red));
				holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_cuowu_icon3);
				holder.tv_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						View viewmm = inflater.inflate(R.layout.dialog_error_fenxi, null);
						
						Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
						mDialog.setContentView(viewmm);
						
						TextView tv_pingyin=(TextView) mDialog.findViewById(R.id.tv_pingyin);
						TextView tv_word=(TextView) mDialog.findViewById(R.id.tv_word);
						
						ImageView iv_statue1=(ImageView) mDialog.findViewById(R.id.iv_statue1);
						ImageView iv_statue2=(ImageView) mDialog.findViewById(R.id.iv_statue2);
						ImageView iv_statue3=(ImageView) mDialog.findViewById(R.id.iv_statue3);
						tv_pingyin.setTypeface(typeface);
						tv_pingyin.getPaint().setFakeBoldText(true);
						tv_pingyin.setText(SymbolUtils.replaceChars(bean).getSymbol());
						tv_word.setText(bean.getContent());
						
						int errorType = bean.getEvaluateStyle();
						// Looks up the style in statusMap and splits it into three flags; "1"
						// shows the error icon and anything else the correct icon.
						String[] split = statusMap.get(errorType).split(",");
						String state1 = split[0];
						String state2 = split[1];
						String state3 = split[2];
						
						if("1".equals(state1)){
							iv_statue1.setBackgroundResource(R.mipmap.cuowu_icon);
						}else{
							iv_statue1.setBackgroundResource(R.mipmap.zhengque_icon);
						}
						if("1".equals(state2)){
							iv_statue2.setBackgroundResource(R.mipmap.cuowu_icon);
						}else{
							iv_statue2.setBackgroundResource(R.mipmap.zhengque_icon);
						}
						if("1".equals(state3)){
							iv_statue3.setBackgroundResource(R.mipmap.cuowu_icon);
						}else{
							iv_statue3.setBackgroundResource(R.mipmap.zhengque_icon);
						}
						mDialog.show();
					}
				});
			}

			return convertView;
		}
		
		/**
		 * 根据当前数据设置第一页的属性
		 * @param position
		 * @param convertView
		 */
		private void initSyableView(int position, View convertView) {
			// Sets grid spacing to 0 and two columns. Only positions 0 and 1 show v_line_two, with
			// a 90 px top margin and a 20 px margin on the left for position 0 or on the right for
			// position 1.
			View v_line=convertView.findViewById(R.id.v_line);
			View v_line_two=convertView.findViewById(R.id.v_line_two);
				my_grid.setHorizontalSpacing(0);
				Log.i("TAG", "非对比词");
				my_grid.setNumColumns(2);
				
				v_line.setVisibility(View.GONE);
				if(position<2){
					if (position == 0){
						setMargins(v_line_two, 20, 90, 0, 0);
					}else {
						setMargins(v_line_two, 0, 90, 20, 0);
					}
					v_line_two.setVisibility(View.VISIBLE);
				}else {
					v_line_two.setVisibility(View.GONE);
				}
		
		}
		/*
		 * ViewHolder
		 */
		class ViewHolder {
			public TextView tv_pingyin;
			public TextView tv_text;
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
		// Treated as an interruption: the recording is cancelled with no result, the file is
		// closed, and a toast asks for a retry.
		stopRunningEvaluating();

		mSpeechUtil.getmSpeechEvaluator().cancel();

		try {
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(currentWavPath)){
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		}else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
		ToastUtils.showShort(getActivity(), "语音中断,请重新朗读");
	}

	/**
	 * Written by onVolumeChanged and read by mPollTask.
	 */
	int useVolume = 0;
	/**
	 * WAV file of the last evaluated recording. Whether it is empty decides, throughout the class,
	 * whether the replay icon is enabled.
	 */
	String currentWavPath = null;
	String fileSuccessName = null;
	SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	/**
	 * Each audio chunk is written to the raw file before the volume is measured. The volume is
	 * rounded to an integer for generateLevel.
	 */
	@Override
	public void onVolumeChanged(int volume, byte[] data) {
		// 用来写音频流
		int length = data.length;
		try {
			dos.write(data, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
		}

		double measuredVolume = MyUtils.doublecalculateVolume(data);

		useVolume = (int) FormatMathUtil.round(measuredVolume, 0);
	}

	/**
	 * Stores the raw result, closes the recording, converts the raw file to WAV, calls the base
	 * class's getFileServerInfo, then parses the per-syllable results into the grid.
	 * fileSuccessName is the MD5 of the current milliseconds string.
	 */
	@Override
	public void onResult(final String result) {
		mEvaluteResult = result;
		String curMills = String.valueOf(System.currentTimeMillis());
		fileSuccessName = MD5Util.getMD5(curMills.getBytes());

		Log.d("TAG", "fileSuccessName--:" + fileSuccessName);
		String format = myFmt2.format(new Date());
		Log.d("TAG", "format--:" + format);

		File filezz = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_evaluating/"
				+ format + "/");
		if (!filezz.exists()) {
			filezz.mkdirs();
		}

		ll_wrong_tips.setVisibility(View.VISIBLE);
		iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}

		try {
			// The stream must be flushed and closed before copyWaveFile reads the raw file, or its
			// buffered tail would be left out of the WAV.
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
		// 音频原始文件
		File fileRaw1 = new File(file, rawName);

		String wavNameTwo = System.currentTimeMillis() + ".wav";
		// wav音频名称
		filewav = new File(file, wavNameTwo);

		String path1 = fileRaw1.getAbsolutePath();
		// currentWavPath points at the new WAV before it is written, which enables replay of this
		// attempt.
		currentWavPath = filewav.getAbsolutePath();
		MyUtils.copyWaveFile(path1, currentWavPath);

		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();

		getFileServerInfo();

		if ("read_syllable".equals(eval_type)) {
			EvaluateParseResult evaluateParseResult = MyUtils.ParseEvaluateSylls(result, eval_type);

			String dimen = evaluateParseResult.getDimenResult().toString();
			Log.d("TAG", "dimension-:" + dimen);

			Log.d("TAG", "allSylls-aaa-:" + evaluateParseResult.getUseList().size());
			ArrayList<Syll> useList = evaluateParseResult.getUseList();

			// The evaluator's syllables get the same phonetic normalisation as the word list, then
			// their category and pinyin parts are derived.
			for (Syll syll : useList) {
				String phonetic = syll.getSymbol();

				// 将汉语拼音中的单韵母a的音标值替换
				phonetic = phonetic.replace("ɑ", "a");
				// 不存在与list集合中替换v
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

			// The parsed syllables replace the whole list, so the grid shows the evaluator's
			// syllables and their styles.
			sUseList.clear();
			sUseList.addAll(useList);

			gAdapter.notifyDataSetChanged();

		}

		
	}

	@Override
	public void onToReadResult(ArrayList<Unit> parser) {

	}

	/**
	 * Resets the recording UI like a manual stop but keeps currentWavPath, so a previous recording
	 * can still be replayed.
	 */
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
		iv_animation_volume.setVisibility(View.GONE);
		voiceHandler.removeCallbacks(mPollTask);
		myHandler.removeCallbacks(dRunnable);
		startRecord = false;

		mSpeechUtil.getmSpeechEvaluator().cancel();

		if(TextUtils.isEmpty(currentWavPath)){
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		}else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
		ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
	}

	/**
	 * Stores the session id in the base-class field EVENT_SESSION_ID and returns null.
	 */
	@Override
	public String onEvent(String sId) {
		Log.d("TAG", "sid--:" + sId);

		// 保存语音Id
		EVENT_SESSION_ID = sId;
		return null;
	}

	/**
	 * 获取音频的url
	 * 
	 * @param listId
	 */
	private void getAudioUrl(final String listId) {
		// Runs the request on a background Callable. On msgCode 11 it takes data.wavUrl, turns
		// each backslash into '/', so "a\b.wav" becomes "a/b.wav", and toggles reference playback
		// of that single URL. Other codes show the server's message, and failures are only logged.
		Log.d("TAG","listId-:"+listId);
		final DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), true, "请稍后") {
			@Override
			protected void handleDone(Object returnVal) {
				Log.d("TAG", "getAudioUrl-:" + returnVal);
				final String result = (String) returnVal;
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {

							JSONObject obj = new JSONObject(result);

							int code = obj.optInt("msgCode", -1);
							if (code == 11) {
								String data = obj.getJSONObject("data").getString("wavUrl");
								mp3Path = data;
								if (imageVoiceAnimation != null) {
									imageVoiceAnimation.stop();
									imageVoiceAnimation = null;
								}

								MusicCommandUtils.stopMusic(getActivity());
								if (!isPlayingYuanWen) {

									isPlaying = false;
									stopMediaPlayer();
										//判断当前是否有音频
									if(TextUtils.isEmpty(currentWavPath)){
										iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
									}else {
										iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
									}

									isPlayingYuanWen = true;
									iv_image_yuanwen.setBackgroundResource(R.drawable.animation_stu_yuanwen);
									imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen.getBackground();
									imageVoiceAnimation.start();
									String useMpPath = mp3Path.replace("\\", "/");

									String resourceUrl = HttpUrl.RESOURCE_BASE_URL + useMpPath;
									Log.d("TAG","resourceUrl-:"+resourceUrl);
									MusicCommandUtils.startMusic(getActivity(),
											HttpUrl.RESOURCE_BASE_URL + useMpPath, 1, 0);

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
				} catch (Throwable t) {
					throw new Exception(t);
				}
			}
		});
	}
	
	/**
	 * Returns true and shows a toast when the stored flag is missing or "1", then writes "2", so
	 * later calls return false.
	 */
	boolean isFirstEnter(){
		boolean isFirst=true;
		SharedPreferences sp = getActivity().getSharedPreferences("启动记录", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =sp.edit();
        String flag = sp.getString("第一次启动", "1");
        if(("1").equals(flag)){
        //进入 提示介绍
        Toast.makeText(getActivity(), "请横向朗读",Toast.LENGTH_LONG).show();
         Log.d("TAG", "从启动记录中获得的值"+flag);
        editor.putString("第一次启动", BYENOND_SECOND_START);
        editor.commit();
       }else{
         Log.d("TAG", "从启动记录中获得的值"+flag);
          isFirst=false;
       }
		return isFirst;
	}

}
