/*
 * Runs one sentence-reading drill: it fetches a sentence with its pinyin, lays it out as a grid of
 * character cells, plays reference audio, records the learner and shows the speech evaluator's
 * verdict for each character. processBusiness prepares shared state and calls getDatas, whose
 * reply flows through updateView into createOriginContent and updateGridView. A tap on the record
 * button opens a raw audio file and starts SpeechEvaluatingUtil, and onVolumeChanged appends each
 * audio chunk to that file. While recording, mPollTask drives the volume image and dRunnable
 * enforces a 120000 ms limit. onResult converts the raw file to a WAV for playback, merges the
 * scored syllables with punctuation via getPCResultList and redraws the grid. Event-bus
 * subscribers and onStop reset playback and recording when the tab, the sentence or the screen
 * changes.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ParseWord;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReceiveDataSentence;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeStudyTab;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ShowPinYin;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.StopRunning;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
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
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class SentenceFragment extends MyBaseFragment implements
        SpeechListenner {

	/**
	 * The view fields are filled by SentenceFragment$$ViewBinder and nulled on unbind, so they are
	 * usable only while the fragment's view exists.
	 */
	@Bind(R.id.ll_juzi)
	LinearLayout ll_juzi;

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

	private String listId;

	/**
	 * Relative path of the reference audio, taken from the first entry of the reply. buttonClick
	 * prepends HttpUrl.RESOURCE_BASE_URL to it, and an empty value makes the reference button show
	 * a toast instead of playing.
	 */
	String audioUrl = "";

	/**
	 * 当前要学习的文字内容
	 */
	String content = "";

	/**
	 * 关键字
	 */
	String keywords = "";

	/**
	 * 是否语音对比
	 */
	boolean isComparedVoice = false;

	Typeface typeface = null;

	/**
	 * Scored syllables from the latest evaluation, one for each Chinese character, before
	 * punctuation is merged back in.
	 */
	ArrayList<Syll> sUseList = new ArrayList<Syll>();

	/**
	 * Decides whether updateGridView fills in the pinyin line. It is replaced by each ShowPinYin
	 * event.
	 */
	private boolean isShowPy = true;

	/**
	 * The sentence and its pinyin joined by a newline, as built in updateView. This is the text
	 * handed to the evaluator.
	 */
	String textContent = "";

	/**
	 * Frame animation on the reference-audio icon while that audio plays. It is nulled each time
	 * it is stopped, so later stop checks skip it.
	 */
	AnimationDrawable imageVoiceAnimation;

	/**
	 * 评测类型
	 */
	String eval_type = "read_sentence";

	/**
	 * Stream into the current raw recording file. It is opened when recording starts and flushed
	 * and closed on a result, an error, the end of speech or a stop.
	 */
	DataOutputStream dos = null;

	private SpeechEvaluatingUtil mSpeechUtil;

	/**
	 * Maps an evaluate style from 2 to 8 to three comma-separated flags, one for each status icon
	 * in the error dialog. The map is filled in processBusiness.
	 */
	HashMap<Integer, String> statusMap = new HashMap<Integer, String>();

	LayoutInflater inflater = null;

	User currentUser;

	String mp3Path = null;

	/**
	 * Host activity, cast in processBusiness. The fragment must sit in a StudyDetailSecondActivity
	 * or that cast fails.
	 */
	StudyDetailSecondActivity mainActivity;

	/**
	 * Plays back the learner's own recording from currentWavPath. A new instance is built for
	 * every play.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * 原始数据
	 */
	ArrayList<Syll> contentList = new ArrayList<Syll>();

	/**
	 * Last merged list from getPCResultList. It stays empty until an evaluation result arrives,
	 * and showPingyin uses that to choose between it and the unscored contentList.
	 */
	ArrayList<Syll> resultList = new ArrayList<Syll>();

	public SentenceFragment() {

	}

	/**
	 * Packs the three values into the fragment arguments. getNeedArguments reads them back under
	 * the same keys, so the two methods must use matching keys.
	 */
	public static synchronized SentenceFragment newInstance(String content,
			String keywords, boolean isComparedVoice) {
		SentenceFragment frag = new SentenceFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("keywords", keywords);
		bundle.putBoolean("isComparedVoice", isComparedVoice);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.study_frag_sentence;
	}

	private final String LEARN_SENTENCE = "learn_sentence";

	/**
	 * 关于fragment的切换处理
	 * 
	 * @param bean
	 */
	@Subscriber
	private void changeStudyTab(ChangeStudyTab bean) {
		// Re-enables the host's group switch and video button before the tab changes.
		if (mainActivity != null) {
			mainActivity.enbaleChangeGroup();
			mainActivity.enbalePlayVideoButton();
		}
		isPlaying = false;
		stopMediaPlayer();
		// The play button stays greyed out until a recording has been converted to a WAV, that is,
		// until currentWavPath is non-empty.
		if (TextUtils.isEmpty(currentWavPath)) {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		} else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
		// Calling onStop directly runs the full recording and playback teardown on a tab switch as
		// well.
		onStop();
	}

	/**
	 * 标记播放状态
	 */
	boolean isPlayingYuanWen = false;

	/**
	 * 原文音频播放结束
	 * 
	 * @param bean
	 */
	@Subscriber
	private void musciCompelete(MusicCompleteFrag bean) {

		// Stops the icon animation and returns the icon to its idle image. Unlike musicError, this
		// handler also stops the music service.
		if (imageVoiceAnimation != null) {
			imageVoiceAnimation.stop();
			imageVoiceAnimation = null;
		}
		MusicCommandUtils.stopMusic(getActivity());
		isPlayingYuanWen = false;
		iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

	}

	/**
	 * 原文音频播放异常
	 * 
	 * @param bean
	 */
	@Subscriber
	private void musicError(PlayErrorFrag bean) {

		// Resets only the fragment's own reference-playback state. The music player is not told to
		// stop here.
		if (imageVoiceAnimation != null) {
			imageVoiceAnimation.stop();
			imageVoiceAnimation = null;
		}
		isPlayingYuanWen = false;
		iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);

	}

	@Subscriber
	private void receiveDataSentence(ReceiveDataSentence sentence) {
		// Hides the error tips and greys out the play button, then parses the event's content as a
		// full server reply through updateView. The same event also reaches changeAnotherGroup,
		// which requests fresh data for it.
		ll_wrong_tips.setVisibility(View.INVISIBLE);
		iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		content = sentence.getContent();
		updateView(content);
	}

	@Override
	protected void getNeedArguments(Bundle bundle) {
		// Reads back the keys written by newInstance. The content value is later passed to
		// getDatas as the pinyin to request.
		content = bundle.getString("content");
		keywords = bundle.getString("keywords");
		isComparedVoice = bundle.getBoolean("isComparedVoice");
	}

	/**
	 * 显示或者不显示拼音
	 * 
	 * @param bean
	 */
	@Subscriber
	private void showPingyin(ShowPinYin bean) {
		// Before any evaluation resultList is empty, so the unscored contentList is redrawn. After
		// an evaluation the scored list is redrawn with the new setting.
		isShowPy = bean.isShowPingYin();
		if (resultList != null && resultList.size() < 1) {
			updateGridView(contentList, isShowPy);
		} else {
			updateGridView(resultList, isShowPy);

		}

	}

	/**
	 * 停止评测
	 * 
	 * @param bean
	 */
	@Subscriber
	private void stopRuning(StopRunning bean) {
		mp3Path = null;
		isPlayingYuanWen = false;
		stopRunningEvaluating();
	}

	/**
	 * 终止评测
	 */
	private void stopRunningEvaluating() {
		tv_start_luyin_text2.setVisibility(View.VISIBLE);
		// The whole teardown is skipped when no recording is in progress.
		if (startRecord) {
			myHandler.removeCallbacks(dRunnable);
			mainActivity.enbaleChangeGroup();
			mainActivity.enbalePlayVideoButton();
			liear_luyin.setVisibility(View.VISIBLE);
			iv_play_voice
					.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
			liear_yuanwen.setVisibility(View.VISIBLE);
			iv_animation_volume.setVisibility(View.GONE);
			voiceHandler.removeCallbacks(mPollTask);
			startRecord = false;
			// cancel discards the session, so no result follows. stopRecorder instead calls
			// stopEvaluating, which waits for onResult.
			mSpeechUtil.getmSpeechEvaluator().cancel();
			closeRawStream();
			isPlaying = false;
		}
	}

	/**
	 * True from the moment recording starts until it is stopped, cancelled or fails. The record
	 * button toggles on this flag.
	 */
	boolean startRecord = false;

	/**
	 * True while mediaPlayer is playing the learner's recording. The play branch of buttonClick
	 * toggles on this flag.
	 */
	boolean isPlaying = true;

	@Override
	public void onResume() {
		super.onResume();
		// Restores the play button state from currentWavPath.
		if (TextUtils.isEmpty(currentWavPath)) {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		} else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}

	}

	@Override
	public void onStop() {
		// Tears down everything the fragment may have running: the reference animation and music,
		// the evaluator session, both handler loops, learner playback and the raw file stream. It
		// then restores the idle layout.
		super.onStop();
		tv_start_luyin_text2.setVisibility(View.VISIBLE);
		if (imageVoiceAnimation != null) {
			imageVoiceAnimation.stop();
			imageVoiceAnimation = null;
		}
		MusicCommandUtils.stopMusic(getActivity());
		iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
		isPlayingYuanWen = false;
		// mSpeechUtil is created in processBusiness, so this line expects processBusiness to have
		// already run.
		mSpeechUtil.getmSpeechEvaluator().cancel();
		voiceHandler.removeCallbacks(mPollTask);
		myHandler.removeCallbacks(dRunnable);
		stopMediaPlayer();
		closeRawStream();
		startRecord = false;
		liear_luyin.setVisibility(View.VISIBLE);
		liear_yuanwen.setVisibility(View.VISIBLE);
		iv_animation_volume.setVisibility(View.GONE);
		voiceHandler.removeCallbacks(mPollTask);
		isPlaying = false;
	}

	@Override
	protected void processBusiness() {
		// Passes the evaluation type, file type, learn type and upload address for a sentence
		// drill to the base class.
		setEvalType(eval_type);
		setFileType("0");
		setType("learn_sentence");
		setLearnType("4");
		setRecordInfoUploadUrl(HttpUrl.studyRecordInfoUpload);
		mainActivity = (StudyDetailSecondActivity) getActivity();
		currentUser = MyUtils.getCurrentUser(getActivity());
		// The font is loaded once and reused by every pinyin text view.
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/simhei.ttf");
		mSpeechUtil = SpeechEvaluatingUtil
				.getSpeechEvaluatingUtil(getActivity());
		inflater = getActivity().getLayoutInflater();
		// Each value holds one flag for each of the three dialog icons, where 1 means wrong. For
		// example, style 6 maps to "1,1,0", which marks the first two icons as errors and the
		// third as correct.
		statusMap.put(2, "0,1,0");
		statusMap.put(3, "0,0,1");
		statusMap.put(4, "0,1,1");
		statusMap.put(5, "1,0,0");
		statusMap.put(6, "1,1,0");
		statusMap.put(7, "1,0,1");
		statusMap.put(8, "1,1,1");
		// getDatas is called last because its request reads currentUser and its reply handler uses
		// mainActivity and typeface, all of which are set above.
		getDatas(content);
	}

	// 重复按
	private long mExitTime;

	/**
	 * Handles three buttons: the reference-audio toggle, the record toggle and playback of the
	 * learner's last recording. Each branch first requires a network connection.
	 */
	@OnClick({ R.id.iv_click_image, R.id.iv_play_voice, R.id.rl_yuanwen })
	void buttonClick(View v) {
		switch (v.getId()) {

		case R.id.rl_yuanwen:
			if (!NetUtils.isConnected(getActivity())) {
				ToastUtils.showShort(getActivity(),
						getString(R.string.net_disconnect2));
				return;
			}
			// A tap within 1000 ms of the previous tap is dropped, and the timestamp is still
			// refreshed. Taps every 800 ms therefore keep being ignored. mExitTime is shared with
			// the record branch, so the limit also applies across the two buttons.
			if ((System.currentTimeMillis() - mExitTime) < 1000) {
				mExitTime = System.currentTimeMillis();
				return;
			} else {
				mExitTime = System.currentTimeMillis();
				if (TextUtils.isEmpty(audioUrl)) {
					ToastUtils.show(getActivity(), "没有获取到音频文件",
							Toast.LENGTH_SHORT);
				} else {

					// Any running icon animation and music are stopped before the toggle decides
					// whether to start or stop.
					if (imageVoiceAnimation != null) {
						imageVoiceAnimation.stop();
						imageVoiceAnimation = null;
					}

					MusicCommandUtils.stopMusic(getActivity());

					// Starting the reference audio first stops the learner's playback, so only one
					// of the two plays at a time.
					if (isPlayingYuanWen == false) {
						isPlaying = false;
						stopMediaPlayer();
						if (TextUtils.isEmpty(currentWavPath)) {
							iv_play_voice
									.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
						} else {
							iv_play_voice
									.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
						}
						isPlayingYuanWen = true;
						iv_image_yuanwen
								.setBackgroundResource(R.drawable.animation_stu_yuanwen);
						// The background set just above is an animation drawable, so this cast
						// holds.
						imageVoiceAnimation = (AnimationDrawable) iv_image_yuanwen
								.getBackground();
						imageVoiceAnimation.start();

						String wavPath = HttpUrl.RESOURCE_BASE_URL + audioUrl;
						MusicCommandUtils.startMusic(getActivity(), wavPath, 1);
					} else {

						isPlayingYuanWen = false;
						MusicCommandUtils.stopMusic(getActivity());
						iv_image_yuanwen
								.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
					}
				}
			}
			break;

		case R.id.iv_click_image:

			if (!NetUtils.isConnected(getActivity())) {
				ToastUtils.showShort(getActivity(),
						getString(R.string.net_disconnect2));
				return;
			}
			if ((System.currentTimeMillis() - mExitTime) < 1000) {
				mExitTime = System.currentTimeMillis();
				return;
			} else {
				mExitTime = System.currentTimeMillis();
				Log.d("TAG", "go into go into");
				if (imageVoiceAnimation != null) {
					imageVoiceAnimation.stop();
					imageVoiceAnimation = null;
				}
				// Learner playback and reference audio are both stopped before a recording starts.
				isPlaying = false;
				stopMediaPlayer();
				iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
				MusicCommandUtils.stopMusic(getActivity());
				// When startRecord is false this tap starts a recording. When it is true the tap
				// stops one.
				if (startRecord == false) {
					// If the reference audio was playing, recording starts only after a 600 ms
					// pause on a worker thread, shown behind a waiting dialog. The UI steps then
					// run on the UI thread.
					if (isPlayingYuanWen) {
						startDialog = MyUtils.createDialog(getActivity(),
								"请稍后…");
						startDialog.show();
						ServiceUtils.getInstance().getExecutorService()
								.execute(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(600);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								final Activity activity = getActivity();
								// If the fragment was detached during the pause, nothing is
								// started.
								if (activity == null) {
									return;
								}
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										startDialog.dismiss();
										startDialog = null;
										ToastUtils.showShort(getActivity(),
												"请开始录音");
										startRecord = true;
										iv_animation_volume
												.setVisibility(View.VISIBLE);
										iv_animation_volume
												.setImageResource(R.mipmap.xuexi_luyin0_btn);
										liear_luyin.setVisibility(View.GONE);
										iv_play_voice
												.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
										liear_yuanwen
												.setVisibility(View.GONE);

										String currentTimeMillis = String
												.valueOf(System
														.currentTimeMillis());
										// The raw file is named after the current time in
										// milliseconds. onResult later finds it again through
										// rawName.
										rawName = currentTimeMillis + ".raw";
										File file = new File(Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/iflytek_madenWav/");
										if (!file.exists()) {
											file.mkdirs();
										}
										File mAudioFile = new File(file, rawName);
										try {
											// If the file cannot be opened, dos is nulled and
											// stopRunningEvaluating undoes the state set above. It
											// does this because startRecord is already true at
											// that point.
											dos = new DataOutputStream(
													new BufferedOutputStream(
															new FileOutputStream(
																	mAudioFile)));
										} catch (FileNotFoundException e) {
											e.printStackTrace();
											dos = null;
											stopRunningEvaluating();
											return;
										}

										Log.d("TAG", "textContent--:"
												+ textContent);
										// When an earlier result is on screen, the grid is reset
										// to the unscored sentence before the new attempt.
										if (TextUtils
												.isEmpty(currentWavPath) == false) {
											Log.d("TAG", "settings settings settings");
											updateGridView(contentList, isShowPy);
										}
										// The evaluator reports back through this fragment's
										// SpeechListenner methods: onVolumeChanged, onResult,
										// onError and onEndOfSpeech.
										mSpeechUtil.startEvaluating(
												textContent, eval_type, "",
												SentenceFragment.this);
										// mPollTask redraws the volume image every 400 ms.
										// dRunnable counts down countTime in steps of INTERVAL.
										voiceHandler.postDelayed(mPollTask,
												400);
										countTime = 120000;
										myHandler.postDelayed(dRunnable, INTERVAL);
										tv_start_luyin_text2.setVisibility(View.GONE);
										
									}

								});
							}
						});

					} else {
						// Same start sequence as the delayed path above, run at once because no
						// reference audio was playing.
						ToastUtils.showShort(getActivity(), "请开始录音");
						startRecord = true;
						iv_animation_volume.setVisibility(View.VISIBLE);
						iv_animation_volume
								.setImageResource(R.mipmap.xuexi_luyin0_btn);
						liear_luyin.setVisibility(View.GONE);
						liear_yuanwen.setVisibility(View.GONE);

						String currentTimeMillis = String.valueOf(System
								.currentTimeMillis());
						rawName = currentTimeMillis + ".raw";
						File file = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/iflytek_madenWav/");
						if (!file.exists()) {
							file.mkdirs();
						}
						File mAudioFile = new File(file, rawName);
						try {
							// If opening fails, stopRunningEvaluating rolls back because
							// startRecord is already true.
							dos = new DataOutputStream(new BufferedOutputStream(
									new FileOutputStream(mAudioFile)));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							dos = null;
							stopRunningEvaluating();
							return;
						}

						Log.d("TAG", "textContent--:" + textContent);
						if (TextUtils.isEmpty(currentWavPath) == false) {
							Log.d("TAG", "settings settings settings");
							updateGridView(contentList, isShowPy);
						}
						mSpeechUtil.startEvaluating(textContent, eval_type, "",
								SentenceFragment.this);
						voiceHandler.postDelayed(mPollTask, 400);
						countTime = 120000;
						myHandler.postDelayed(dRunnable, INTERVAL);
						tv_start_luyin_text2.setVisibility(View.GONE);
					
					}
				} else {
					// On a second tap, stopRecorder asks the evaluator for its score, which
					// arrives in onResult.
					tv_start_luyin_text2.setVisibility(View.VISIBLE);
					stopRecorder();
				}
				// Whichever way the record branch went, the reference icon returns to idle.
				isPlayingYuanWen = false;
				iv_image_yuanwen.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
				break;
			}

		case R.id.iv_play_voice:
			if (!NetUtils.isConnected(getActivity())) {
				ToastUtils.showShort(getActivity(),
						getString(R.string.net_disconnect2));
				return;
			}
			if (imageVoiceAnimation != null) {
				imageVoiceAnimation.stop();
				imageVoiceAnimation = null;
			}

			// Playback needs a converted recording. Without currentWavPath this tap does nothing
			// beyond stopping the animation.
			if ((TextUtils.isEmpty(currentWavPath) == false)) {
				if (isPlaying == true) {
					isPlaying = false;
					stopMediaPlayer();
					iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
				} else {
					MusicCommandUtils.stopMusic(getActivity());
					isPlayingYuanWen = false;
					iv_image_yuanwen
							.setBackgroundResource(R.mipmap.xuexi_yuanyin2_icon);
					isPlaying = true;
					try {

						// Any earlier player is released and a fresh one is built, with prepare
						// called synchronously on the local file.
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
			}

			break;

		default:
			break;
		}

	}

	/**
	 * stop can throw when the player is not in a playable state. The fallback still tries release,
	 * so the player is freed and the field cleared.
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
	 * Flushes buffered audio before closing. Failures to flush or close are logged and otherwise
	 * ignored.
	 */
	private void closeRawStream() {
		if (dos != null) {
			try {
				dos.flush();
				dos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ends a recording normally: it restores the idle layout, removes both handler loops and calls
	 * stopEvaluating so the evaluator delivers a score. It then shows a dialog that onResult,
	 * onError or onEndOfSpeech dismisses.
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
	 * 计时器
	 */
	private Handler myHandler = new Handler();
	/**
	 * Remaining recording time in milliseconds, reset to 120000 each time recording starts.
	 */
	long countTime = 120000;
	private final static int INTERVAL = 1000;

	private Runnable dRunnable = new Runnable() {

		@Override
		public void run() {
			// Starting from 120000 and subtracting 1000 per run, the 120th run reaches 0 and calls
			// stopRecorder, about two minutes after recording began.
			countTime = countTime - INTERVAL;
			if (countTime > 0) {
				Log.d("TAG", "countTime--:" + countTime);
				myHandler.postDelayed(dRunnable, INTERVAL);// 每隔1s执行
			} else {
				stopRecorder();
			}
		}
	};

	/**
	 * Buckets the rounded volume into levels in steps of 3 from 15 up to 30, with 30 to 35 as
	 * level 6. For example, 22 gives level 3 and 14 gives level 0.
	 */
	private int generateLevel(int useVolume) {
		int level = 0;
		if (useVolume < 15) {
			level = 0;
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
	 * Shows the volume image for levels 0 to 6. Any other value leaves the current image in place.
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
	 * One progress dialog shared by the delayed record start and by the wait for a result. Each
	 * path that dismisses it also nulls it.
	 */
	Dialog startDialog;

	/**
	 * File name of the raw recording. It is set when recording starts and read in onResult.
	 */
	String rawName;

	private Handler voiceHandler = new Handler();

	/**
	 * Re-posts itself every 400 ms until removeCallbacks is called. Each run reads the useVolume
	 * value written by onVolumeChanged.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			int level = generateLevel(useVolume);
			updateDisplay(level);
			voiceHandler.postDelayed(mPollTask, 400);
		}
	};

	int useVolume = 0;

	/**
	 * Path of the learner's last converted WAV. A null or empty value means there is nothing to
	 * play back, and changeAnotherGroup empties it for a new sentence.
	 */
	String currentWavPath = null;

	@Override
	public void onBeginOfSpeech() {
		Log.d("TAG", "onBeginOfSpeech  onBeginOfSpeech  onBeginOfSpeech");
	}

	@Override
	public void onEndOfSpeech() {
		// Treated as an interruption: the session is cancelled and the user is asked to read again
		// instead of getting a score.
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}
		stopRunningEvaluating();
		mSpeechUtil.getmSpeechEvaluator().cancel();
		try {
			// 关闭录音文件流
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(currentWavPath)) {
			iv_play_voice
					.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		} else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
		ToastUtils.showShort(getActivity(), "语音中断,请重新朗读");
	}

	@Override
	public void onVolumeChanged(int volume, byte[] bytes) {
		// Each audio chunk the evaluator passes in is appended to the raw file, which onResult
		// later converts to WAV. The same bytes yield the level shown by mPollTask.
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

	/**
	 * Date-and-time pattern used to name the folder created in onResult.
	 */
	SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	@Override
	public void onResult(String result) {
		mEvaluteResult = result;// 记录原始评测结果
		String curMills = String.valueOf(System.currentTimeMillis());
		fileSuccessName = MD5Util.getMD5(curMills.getBytes());
		Log.d("TAG", "fileSuccessName--:" + fileSuccessName);
		String format = myFmt2.format(new Date());
		Log.d("TAG", "format--:" + format);
		// A new folder named by the current date and time is created on external storage for each
		// result.
		File filezz = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/iflytek_evaluating/" + format + "/");
		if (!filezz.exists()) {
			filezz.mkdirs();
		}

		ll_wrong_tips.setVisibility(View.VISIBLE);
		iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}
		// The raw stream must be flushed and closed before copyWaveFile reads the file, or
		// buffered audio would be left out of the WAV.
		try {
			// 关闭录音文件流
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 将当前的成功文件保存到指定的路径去
		File file = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/iflytek_madenWav/");
		File fileRaw1 = new File(file, rawName);
		// The WAV gets its own timestamped name beside the raw file. Its path becomes
		// currentWavPath, which enables the play button.
		String wavNameTwo = System.currentTimeMillis() + ".wav";
		filewav = new File(file, wavNameTwo);

		String path1 = fileRaw1.getAbsolutePath();
		currentWavPath = filewav.getAbsolutePath();

		MyUtils.copyWaveFile(path1, currentWavPath);
		Thread deleteErrorFile = new Thread(new Runnable() {
			@Override
			public void run() {
			}
		});
		deleteErrorFile.start();
		getFileServerInfo();

		// Only the read_sentence type is parsed into syllables here.
		if ("read_sentence".equals(eval_type)) {
			EvaluateParseResult evaluateParseResult = MyUtils
					.ParseEvaluateSylls(result, eval_type);
			String dimen = evaluateParseResult.getDimenResult().toString();
			Log.d("TAG", "dimension-:" + dimen);
			Log.d("TAG", "allSylls-aaa-:" + evaluateParseResult.getUseList().size());
			ArrayList<Syll> useList = evaluateParseResult.getUseList();
			// Each scored symbol is normalised the same way as in createOriginContent: the script
			// ɑ becomes a, and v becomes u unless NoNeedPinYin lists the symbol.
			for (Syll syll : useList) {
				String phonetic = syll.getSymbol();// 音标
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
			// sUseList holds only the scored Chinese characters. getPCResultList puts punctuation
			// back from contentList before the grid is drawn.
			sUseList.clear();
			ll_juzi.removeAllViews();
			sUseList.addAll(useList);
			// 如果是句子送评测按照句子拆分拼音 让前台去显示
			// 需要自己在这一步插入标点符号
			updateGridView(getPCResultList(sUseList), isShowPy);
		}
	}

	@Override
	public void onToReadResult(ArrayList<Unit> parser) {

	}

	/**
	 * 录音过程出错
	 * 
	 * @param speechError
	 */
	@Override
	public void onError(SpeechError speechError) {
		// Ends a recording after an evaluator error: it closes the file, restores the idle layout,
		// removes both handler loops and cancels the session.
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}
		int errorCode = speechError.getErrorCode();
		Log.d("TAG", "errorCode--:" + errorCode);
		try {
			// 关闭录音文件流
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		liear_luyin.setVisibility(View.VISIBLE);
		liear_yuanwen.setVisibility(View.VISIBLE);
		iv_animation_volume.setVisibility(View.GONE);
		voiceHandler.removeCallbacks(mPollTask);
		startRecord = false;
		myHandler.removeCallbacks(dRunnable);
		mSpeechUtil.getmSpeechEvaluator().cancel();
		if (TextUtils.isEmpty(currentWavPath)) {
			iv_play_voice
					.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
		} else {
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
		ToastUtils.showShort(getActivity(), "异常中断,请重新朗读");
	}

	@Override
	public String onEvent(String sid) {
		Log.d("TAG", "sid--:" + sid);
		// Stores the evaluator's session id. Returning null sends nothing back.
		EVENT_SESSION_ID = sid;
		return null;
	}

	/**
	 * 测评结果
	 * 
	 * @param list
	 * @param isShowPy
	 */
	private void updateGridView(ArrayList<Syll> list, boolean isShowPy) {
		// 1、去除之前所有的view
		ll_juzi.removeAllViews();
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// index walks the list across all rows, and the outer loop ends only when index reaches
		// list.size(). i is merely kept equal to index.
		int index = 0;
		for (int i = 0; index < list.size(); i++) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 7; j++) {
				if (index >= list.size()) {
					break;
				}
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.juzi_pingce_item, null);
				LinearLayout wordLinearLayout = (LinearLayout) view
						.findViewById(R.id.ll_word);
				LinearLayout symbolLinearLayout = (LinearLayout) view
						.findViewById(R.id.ll_symbol);
				TextView word = (TextView) view.findViewById(R.id.tv_text);
				TextView tvSymbol = (TextView) view.findViewById(R.id.tv_symbol);
				TextView phoneticize = (TextView) view
						.findViewById(R.id.tv_pingyin);
				LinearLayout.LayoutParams param = null;
				// The seventh cell of a row is 25 dp wide and the others are 50 dp. A full row is
				// therefore 6 × 50 + 25 = 325 dp before dp2px converts it to pixels.
				if (j == 6) {
					param = new LinearLayout.LayoutParams(
							DensityUtils.dp2px(getContext(), 25),
							LayoutParams.WRAP_CONTENT);
				} else {
					param = new LinearLayout.LayoutParams(
							DensityUtils.dp2px(getContext(), 50),
							LayoutParams.WRAP_CONTENT);
				}
				// Entries that are not Chinese, such as punctuation, show the symbol box instead
				// of the character box.
				if (!isChinese(list.get(index).getContent())) {
					wordLinearLayout.setVisibility(View.GONE);
					symbolLinearLayout.setVisibility(View.VISIBLE);
					tvSymbol.setText(list.get(index).getContent());
				} else {
					// The first cell of a row gets common_tianzige_icon2 when the next entry is
					// not Chinese (checked only while index + 1 < size - 1) or when this is the
					// second-to-last entry. Otherwise it gets common_ci1_bg.
					if (j == 0) {
						if (((index + 1 < list.size() - 1) && !isChinese(list
								.get(index + 1).getContent())
								|| (list.size() >= 2 && index == list.size() - 2))) {
							word.setBackgroundResource(R.mipmap.common_tianzige_icon2);
						} else {
							word.setBackgroundResource(R.mipmap.common_ci1_bg);
						}
					} else if (((j + 1) % 6 == 0) || (j + 1 == list.size())) {
						word.setBackgroundResource(R.mipmap.common_ci3_bg);
					} else {
						// Otherwise the second-to-last entry gets the end frame, a cell after
						// punctuation in columns 1 to 4 gets the start frame, and every other cell
						// gets the middle frame.
						if (list.size() >= 2
								&& index == list.size() - 2
								&& isChinese(list.get(index).getContent())) {
							word.setBackgroundResource(R.mipmap.common_ci3_bg);
						} else if (j > 0 && j < 5
								&& !isChinese(list.get(index - 1).getContent())) {
							word.setBackgroundResource(R.mipmap.common_ci1_bg);
						} else {
							word.setBackgroundResource(R.mipmap.common_ci2_bg);
						}
					}
					wordLinearLayout.setVisibility(View.VISIBLE);
					symbolLinearLayout.setVisibility(View.GONE);
					word.setText(list.get(index).getContent());
					// When pinyin is hidden, the pinyin view in the cell is not filled.
					if (isShowPy) {
						phoneticize.setTypeface(typeface);
						phoneticize.getPaint().setFakeBoldText(true);
						phoneticize.setText(SymbolUtils.replaceChars(
								list.get(index)).getSymbol());
					}
				}
				layout.addView(view, param);
				// evaluateStyle 0 uses the correct colour. Style 1 uses the lou_du colour and
				// frame. Any other value, including styles 2 to 8 from statusMap, uses repeat_red
				// and the error frame. The styles other than 0 replace the background chosen
				// above.
				int evaluateStyle = list.get(index).getEvaluateStyle();
				if (evaluateStyle == 0) {
					word.setTextColor(getResources().getColor(
							R.color.homebottom_text_select));
					phoneticize.setTextColor(getResources().getColor(
							R.color.homebottom_text_select));
				} else if (evaluateStyle == 1) {
					phoneticize.setTextColor(getResources().getColor(
							R.color.lou_du));
					word.setTextColor(getResources().getColor(R.color.lou_du));
					word.setBackgroundResource(R.mipmap.common_tianzige_loudu_icon);
				} else {
					phoneticize.setTextColor(getResources().getColor(
							R.color.repeat_red));
					word.setTextColor(getResources()
							.getColor(R.color.repeat_red));
					word.setBackgroundResource(R.mipmap.common_tianzige_cuowu_icon);
				}
				// After column 5, if the next entry is Chinese and not the last one, the row
				// closes early, so the narrow seventh cell is used only otherwise. For example,
				// eight characters give rows of 6 and 2, while seven characters fit in one row.
				if ((j == (5)) && ((index + 1 < list.size() - 1))
						&& (isChinese(list.get(index + 1).getContent()))) {
					index += 1;
					i=index;
					break;
				}
				index += 1;
				i=index;
			}
			// 设置每行是否间隔
			if (index > 7) {
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				llParams.topMargin = DensityUtils.dp2px(getActivity(),
						28);
				layout.setLayoutParams(llParams);
			}
			ll_juzi.addView(layout);

		}
	}

	/**
	 * 判断字符串是否包含中文
	 * 
	 * @param str
	 * @return true包含中文字符 false不包含中文字符
	 */
	public static boolean isChinese(String str) {
		// Returns true when str contains at least one character from U+4E00 to U+9FA5 anywhere,
		// not only when the whole string is Chinese.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher = pat.matcher(str);
		boolean flg = false;
		if (matcher.find()) {

			flg = true;
		}
		return flg;
	}


	/**
	 * 测评文字的内容整理
	 * 
	 * @param text
	 * @param py
	 */
	private void createOriginContent(String text, String py) {
		// Builds one Syll per char of text, and only Chinese chars consume the next |-separated
		// pinyin entry. For example, two characters and a full stop with py "x|y" give symbols x,
		// y and an empty one. py must have at least as many entries as text has Chinese chars.
		contentList.clear();
		char[] wordsArray = text.toCharArray();
		String[] pinyinArray = py.split("\\|");
		// 句子拼音中，汉字之外的东西 不能有拼音在那
		int pyindex = 0;
		for (int i = 0; i < wordsArray.length; i++) {
			Syll syll = new Syll();
			String content = String.valueOf(wordsArray[i]);
			syll.setContent(content);
			if (isChinese(content)) {
				syll.setSymbol(pinyinArray[pyindex]);
				String phonetic = syll.getSymbol().replace("ɑ", "a");// 音标
				if (!NoNeedPinYin.getList().contains(phonetic)) {
					phonetic = phonetic.replace('v', 'u');
				}
				syll.setPhonetic(phonetic);
				syll.generate_PinYin();
				syll.getYm();
				syll.getSm();
				syll.getMyPinYin();
				pyindex += 1;
			} else {
				syll.setSymbol("");
			}
			contentList.add(syll);
		}
	}

	/**
	 * 汉字的评测结果和文字附加
	 * 
	 * @param list
	 * @return
	 */
	private ArrayList<Syll> getPCResultList(ArrayList<Syll> list) {
		// Walks contentList and puts the next scored syllable in place of each Chinese char,
		// keeping the original Syll for everything else. list must hold at least as many entries
		// as there are Chinese chars. The merged list is also stored in resultList for
		// showPingyin.
		ArrayList<Syll> result = new ArrayList<Syll>();
		int index = 0;
		for (int i = 0; i < contentList.size(); i++) {
			if (isChinese(contentList.get(i).getContent())) {
				result.add(list.get(index));
				index+=1;
			} else {
				result.add(contentList.get(i));
			}
		}
		resultList = result;
		return result;
	}


	/**
	 * @Method: getDatas
	 * @Description:网络请求初始化数据
	 * @param pinyin
	 */
	private void getDatas(final String pinyin) {
		// Fetches the sentence off the UI thread behind a waiting dialog and passes the reply
		// string to updateView on the UI thread. A failed request shows the load-failure toast.
		DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
				mainActivity, true, "请稍等") {
			@Override
			protected void handleDone(Object returnVal) {
				final String result = (String) returnVal;
				mainActivity.runOnUiThread(new Runnable() {
					public void run() {
						updateView(result);
					}
				});
			}

			@Override
			protected void handleFailed(Throwable cause) {
				Log.e("error", cause.getMessage());
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						ToastUtils.showShort(activity, "数据加载失败");
					}
				});
			}
		};
		dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
			public Object call() throws Exception {
				RequestParams params = null;
				if (isComparedVoice) {// 需要语音比对
					params = MyUtils
							.buildParams(HttpUrl.jichuxuexi_compared_sound_study);
				} else {// 不需要语音比对
					params = MyUtils.buildParams(HttpUrl.jichuxuexi_zici_study);
				}

				// pinyin is the fragment's content, with tone marks mapped to digits by
				// getPinyinIndex before sending.
				params.addBodyParameter("pinyinIndex", getPinyinIndex(pinyin));
				params.addBodyParameter("wordsType", "2");
				params.addBodyParameter("token", currentUser.getToken());
				params.addBodyParameter("macCode",
						MyUtils.getCollectUUID(getContext()));
				params.addBodyParameter("count", 1 + "");
				params.addBodyParameter("userId", currentUser.getUserId());
				try {
					// Any failure is wrapped in an Exception so the monitor reports it through
					// handleFailed.
					return MyUtils.obtainGetResult(params, mainActivity);
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			}
		});
	}

	/**
	 * @Method: getPinyinIndex
	 * @Description:声调符号转为数字，部分韵母转为简写形式
	 * @param pinyinIndex
	 * @return
	 */
	private String getPinyinIndex(String pinyinIndex) {
		// Only exact matches are rewritten: the four tone marks become 1 to 4, and iou, uei and
		// uen become iu, ui and un. For example, "uei" gives "ui", and any other input comes back
		// unchanged.
		String mPath = pinyinIndex;
		if ("ˉ".equals(pinyinIndex)) {
			mPath = "1";
		} else if ("ˊ".equals(pinyinIndex)) {
			mPath = "2";
		} else if ("ˇ".equals(pinyinIndex)) {
			mPath = "3";
		} else if ("ˋ".equals(pinyinIndex)) {
			mPath = "4";
		} else if ("iou".equals(pinyinIndex)) {
			mPath = "iu";
		} else if ("uei".equals(pinyinIndex)) {
			mPath = "ui";
		} else if ("uen".equals(pinyinIndex)) {
			mPath = "un";
		}
		return mPath;
	}

	/**
	 * 更新内容
	 */
	private void updateView(String result) {
		// resultList is cleared first so that showPingyin falls back to the unscored sentence.
		resultList.clear();
		try {
			JSONObject obj = new JSONObject(result);
			int msgCode = obj.optInt("msgCode", -1);
			// Only msgCode 11 counts as success, and a missing msgCode reads as -1. Other codes
			// show the server's message.
			if (msgCode == 11) {
				String data = obj.getString("data");
				parseWord = new Gson().fromJson(data, ParseWord.class);
				if (parseWord != null) {
					listId = parseWord.getListId();
					if (parseWord.getWordsList() != null
							&& parseWord.getWordsList().size() > 0) {
						// Only the first entry of wordsList is used.
						audioUrl = parseWord.getWordsList().get(0)
								.getAudioUrl();
						String words = parseWord.getWordsList().get(0)
								.getWords();
						String phonetic = parseWord.getWordsList().get(0)
								.getPhonetic();
						textContent = words + "\n" + phonetic;
						createOriginContent(words,phonetic);
						updateGridView(contentList, isShowPy);
					}
				}
			} else {
				String msg = obj.getString("message");
				ToastUtils.showShort(mainActivity, msg);
			}

		} catch (Exception e) {
			// Malformed JSON or a missing field is logged and leaves the current grid as it is.
			Log.e("error", e.getMessage());
		}
	}

	ParseWord parseWord;

	/**
	 * 下一句
	 * 
	 * @param receiveDataSentence
	 */
	@Subscriber
	public void changeAnotherGroup(ReceiveDataSentence receiveDataSentence) {
		// Empty content is ignored. Otherwise currentWavPath is cleared so the play button stays
		// disabled until the new sentence is recorded, and fresh data is requested.
		if (receiveDataSentence != null) {

			String content = receiveDataSentence.getContent();
			if (TextUtils.isEmpty(content)) {
				return;
			}

			currentWavPath = "";
			ll_wrong_tips.setVisibility(View.INVISIBLE);
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn_dis);
			getDatas(content);
		}
	}

	/**
	 * 播放完成的事件回调
	 */
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Resets the toggle so the next tap on iv_play_voice starts playback again.
			isPlaying = false;
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
		}
	};

	/**
	 * 播放出错的事件回调
	 */
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		// Returning true marks the error as handled, so MediaPlayer does not call onCompletion
		// afterwards. isPlaying and the play icon are reset here instead.
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			isPlaying = false;
			iv_play_voice.setImageResource(R.mipmap.xuexi_kaishibofang_btn);
			return true;
		}

	};

	/**
	 * 显示评测结果的音节适配器
	 */

	private class GridSyllAdatper extends BaseAdapter {

		private ArrayList<Syll> mList;
		private Context context;
		private boolean isShowPinYin = true;

		public GridSyllAdatper(ArrayList<Syll> mList, Context context2) {
			super();
			this.mList = mList;
			this.context = context2;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * Can only hide the pinyin: GlobalParam.selectPinYin must also be true for it to show.
		 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holder;
			// Item views are recycled. A new one is inflated only when convertView is null, and
			// its child views are cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.juzi_pingce_item, parent, false);
				holder = new ViewHolder();
				holder.tv_pingyin = (TextView) convertView
						.findViewById(R.id.tv_pingyin);
				holder.tv_text = (TextView) convertView
						.findViewById(R.id.tv_text);
				holder.ll_symbol = (LinearLayout) convertView
						.findViewById(R.id.ll_symbol);
				holder.ll_word = (LinearLayout) convertView
						.findViewById(R.id.ll_word);
				holder.tv_symbol = (TextView) convertView
						.findViewById(R.id.tv_symbol);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Syll bean = mList.get(position);
			holder.tv_pingyin.setTypeface(typeface);
			holder.tv_pingyin.getPaint().setFakeBoldText(true);
			/**
			 * text 和 symbol 谁显示 根据音标是否有内容先判断 没有的话就是标点符号 有的话就是 中文
			 */
			String symbol = bean.getSymbol();
			String phonetic = bean.getPhonetic();
			// An entry with an empty phonetic is treated as punctuation and shows the symbol box
			// instead of the character box.
			if (TextUtils.isEmpty(phonetic)) {
				holder.ll_symbol.setVisibility(View.VISIBLE);
				holder.ll_word.setVisibility(View.GONE);
				holder.tv_symbol.setText(bean.getContent());
			} else {
				holder.ll_symbol.setVisibility(View.GONE);
				holder.ll_word.setVisibility(View.VISIBLE);
			}
			holder.tv_pingyin.setText(SymbolUtils.replaceChars(bean)
					.getSymbol());
			if (GlobalParam.selectPinYin && isShowPinYin) {
				holder.tv_pingyin.setVisibility(View.VISIBLE);
			} else {
				holder.tv_pingyin.setVisibility(View.INVISIBLE);
			}
			holder.tv_text.setText(bean.getContent());
			int evaluateStyle = bean.getEvaluateStyle();
			if (evaluateStyle == 0) {

				holder.tv_pingyin.setTextColor(getResources().getColor(
						R.color.homebottom_text_select));
				holder.tv_text.setTextColor(getResources().getColor(
						R.color.homebottom_text_select));

				// For correct entries the frame follows the position modulo 6. Positions 0, 6 and
				// 12 start a word, positions 5 and 11 and the last position end one, and the rest
				// get the middle frame.
				if ((position + 1) % 6 == 1) {
					holder.tv_text.setBackgroundResource(R.mipmap.common_ci1_bg);
				} else if ((((position + 1) % 6) == 0)
						|| ((position + 1) == mList.size())) {
					holder.tv_text.setBackgroundResource(R.mipmap.common_ci3_bg);
				} else {
					holder.tv_text.setBackgroundResource(R.mipmap.common_ci2_bg);
				}
				holder.tv_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			} else if (evaluateStyle == 1) {
				holder.tv_pingyin.setTextColor(getResources().getColor(
						R.color.lou_du));
				holder.tv_text.setTextColor(getResources().getColor(
						R.color.lou_du));
				holder.tv_text.setBackgroundResource(R.mipmap.common_tianzige_loudu_icon);
				holder.tv_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else {
				holder.tv_pingyin.setTextColor(getResources().getColor(
						R.color.repeat_red));
				holder.tv_text.setTextColor(getResources().getColor(
						R.color.repeat_red));
				holder.tv_text
						.setBackgroundResource(R.mipmap.common_tianzige_cuowu_icon);

				holder.tv_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap on a wrong character opens a dialog whose three icons come from
						// statusMap for that entry's evaluateStyle. For example, style 3 gives
						// "0,0,1", so only the third icon shows an error.
						View viewmm = inflater.inflate(
								R.layout.dialog_error_fenxi, null);
						Dialog mDialog = new Dialog(getActivity(),
								R.style.dialogTM);
						mDialog.setContentView(viewmm);
						TextView tv_pingyin = (TextView) mDialog
								.findViewById(R.id.tv_pingyin);
						TextView tv_word = (TextView) mDialog
								.findViewById(R.id.tv_word);
						ImageView iv_statue1 = (ImageView) mDialog
								.findViewById(R.id.iv_statue1);
						ImageView iv_statue2 = (ImageView) mDialog
								.findViewById(R.id.iv_statue2);
						ImageView iv_statue3 = (ImageView) mDialog
								.findViewById(R.id.iv_statue3);

						tv_pingyin.setTypeface(typeface);
						tv_pingyin.getPaint().setFakeBoldText(true);
						tv_pingyin.setText(SymbolUtils.replaceChars(bean)
								.getSymbol());
						tv_word.setText(bean.getContent());
						int errorType = bean.getEvaluateStyle();
						String statuString = statusMap.get(errorType);
						String[] split = statuString.split(",");
						String state1 = split[0];
						String state2 = split[1];
						String state3 = split[2];
						if ("1".equals(state1)) {
							iv_statue1
									.setBackgroundResource(R.mipmap.cuowu_icon);
						} else {
							iv_statue1
									.setBackgroundResource(R.mipmap.zhengque_icon);
						}
						if ("1".equals(state2)) {
							iv_statue2
									.setBackgroundResource(R.mipmap.cuowu_icon);
						} else {
							iv_statue2
									.setBackgroundResource(R.mipmap.zhengque_icon);
						}
						if ("1".equals(state3)) {
							iv_statue3
									.setBackgroundResource(R.mipmap.cuowu_icon);
						} else {
							iv_statue3
									.setBackgroundResource(R.mipmap.zhengque_icon);
						}
						mDialog.show();
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the child views of one recycled item view.
		 */
		class ViewHolder {
			public TextView tv_pingyin, tv_text, tv_symbol;
			public LinearLayout ll_word, ll_symbol;
		}
	}
}
