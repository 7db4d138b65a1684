/*
 * Runs the chapter-reading part of a spoken exam: an intro clip plays, then the user reads the
 * text on screen while a speech evaluator scores it and the microphone frames are saved to disk.
 * The clip's completion, or the iv_controll button, opens two output files and starts evaluation.
 * onVolumeChanged then writes raw PCM to dosSecond and hands Speex-encoded frames to a
 * single-thread executor that appends them to dos. Two Handler countdowns run alongside: a 240 s
 * limit that ends the session itself, and a 48 s minimum before bt_next may submit. onResult
 * closes the files, saves the score and either moves on to ThreeFourActivity or asks for a retake.
 * onStop, againTest and the error callbacks all reset the same timers, flags and button text.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.example.speex.Speex;
import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.SIDSaveBean;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.ConnectSuccess;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.time.Utils;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.AlertDialogCallBack;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.EvaluatingErrorMap;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MD5Util;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ShortAndByte;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ThreeTestActivity extends BaseActivity implements SpeechListenner {
	@Bind(R.id.rl_bottom1)
	LinearLayout rl_bottom1;
	@Bind(R.id.rl_bottom2)
	RelativeLayout rl_bottom2;

	@Bind(R.id.bt_next)
	Button bt_next;
	@Bind(R.id.tv_textcontent1)
	TextView tv_textcontent1;

	@Bind(R.id.sing_scrollview)
	MyScrollView sing_scrollview;
	@Bind(R.id.iv_animation)
	ImageView iv_animation;
	@Bind(R.id.tv_showtime)
	TextView tv_showtime;
	@Bind(R.id.iv_controll)
	Button iv_controll;

	/**
	 * myHandler drives the 240 s recording countdown (dRunnable) and myHandlerSecond the 48 s
	 * minimum-reading countdown (dRunnable2). Separate handlers let each be cancelled alone with
	 * removeCallbacks.
	 */
	Handler myHandler = new Handler();
	Handler myHandlerSecond = new Handler();

	User currentUser;

	LayoutInflater inflater;

	// 波形动画
	AnimationDrawable ivAnimateDrawable;

	Speex speex;
	String PaperCode = null;

	/**
	 * Gates the style-5 stream event: true while recording, cleared once the session is submitted
	 * or stopped, so a late event no longer resets the screen.
	 */
	boolean isShowNetWeak = true;

	MediaPlayer localPlayer;

	// 开场白音频播放
	boolean warningFinish = true;

	/**
	 * Progress dialog shown while the result is awaited; each path that ends the wait dismisses it
	 * and sets it to null, so a later null check skips the dismiss.
	 */
	Dialog startDialog;
	/**
	 * Reading text with all symbols removed. Its character count is the denominator of the
	 * missed-character ratio, so an empty text makes that BigDecimal division throw
	 * ArithmeticException.
	 */
	private String originalData = null;

	// 评测类型：篇章朗读
	String eval_type = "read_chapter";

	String textContent = null;

	// 评测语音录音文件
	FileOutputStream dos = null;

	/**
	 * Set to the .spx name when recording starts, but a style-1 stream event replaces it with a
	 * timestamped .raw name; onResult stores whichever is current.
	 */
	private String rawName;// 保存音频的文件名

	/**
	 * One worker thread, so Speex frames are encoded and written in submission order; onResult
	 * relies on that order to close dos after the queued frames.
	 */
	ExecutorService mExecutor = null;

	/**
	 * Receives the unencoded microphone bytes; onResult later wraps this .raw file (rawName2) into
	 * a .wav.
	 */
	DataOutputStream dosSecond = null;

	private String rawName2;

	private String wavName;

	private SpeechEvaluatingUtil mSpeechUtil;

	/**
	 * Milliseconds still to read before submitting is allowed; 48000 means 48 ticks of dRunnable2.
	 */
	long needTime = 48000;

	boolean haveReadEnoughTime = false;

	/**
	 * Subtracts one second per tick and reschedules itself. Starting from 48000, the 48th tick
	 * reaches 0, sets haveReadEnoughTime and stops, so bt_next can submit about 48 s after
	 * recording starts.
	 */
	private Runnable dRunnable2 = new Runnable() {
		@Override
		public void run() {
			needTime = needTime - 1000;
			if (needTime > 0) {
				haveReadEnoughTime = false;
				myHandlerSecond.postDelayed(dRunnable2, 1000);// 每隔1s执行
			} else {
				myHandlerSecond.removeCallbacks(dRunnable2);
				haveReadEnoughTime = true;

			}
		}
	};
	Utils utils = new Utils();

	/**
	 * Counts countTime down once per second and displays it. From 240000 the first tick shows
	 * 239000 and the 240th tick reaches 0. At that point recording ends the same way a bt_next
	 * submission does, but without checking haveReadEnoughTime, and the result then arrives in
	 * onResult.
	 */
	private Runnable dRunnable = new Runnable() {
		@Override
		public void run() {
			countTime = countTime - 1000;
			if (countTime > 0) {
				tv_showtime.setText(utils.stringForTime((int) countTime));
				myHandler.postDelayed(dRunnable, 1000);// 每隔1s执行
			} else {
				myHandler.removeCallbacks(dRunnable);
				if (ivAnimateDrawable != null) {
					ivAnimateDrawable.stop();
					ivAnimateDrawable = null;
				}
				isShowNetWeak = false;
				// Allows up to ten result requests in getMusicResult.
				numInvoke = 10;
				XFCommandUtils.stopRecordPeiYin(getMyActivity());
				XFCommandUtils.closeStream(getMyActivity());
				startDialog = MyUtils.createDialog(getMyActivity(),
						"正在获取评测结果,请稍后…");
				startDialog.show();
				mSpeechUtil.stopEvaluating();
			}
		}
	};

	NSharedPreferences shareSp;

	/**
	 * Appended to the stored paper code to build paper, the text id sent with the evaluator start
	 * and the audio-id request.
	 */
	String paperAppendText = "_phonetic3";

	protected void processSaveBundle(Bundle savedInstanceState) {

	}

	protected int getLayoutView() {
		return R.layout.test_three_activity;
	}

	protected void addActivityHeadColor() {
		super.addActivityHeadColor();
	}

	/**
	 * Recording time limit in ms (240000 = 4 minutes); every reset path restores this value and
	 * redisplays it.
	 */
	long countTime = 240000;

	/**
	 * Single byte placed in front of every encoded Speex frame before it is written to dos.
	 */
	private static byte[] SpeexRtmpHead = new byte[] { (byte) (0xb2) };

	@Override
	protected void processBusiness() {

		setEvalType(eval_type);
		setFileType("0");
		setType("exam_chapter");
		setLearnType("2");
		setLearnOrExamType(2);
		setIndex("3");
		setSuffix("xml");
		setUploadCount(1);
		setRecordInfoUploadUrl(HttpUrl.examRecordInfoUpload);
		// Registering lets connectSuc and connectStreamSuccess receive events; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		speex = new Speex();
		speex.init();
		mExecutor = Executors.newSingleThreadExecutor();
		mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(this);
		GlobalParam.testStyle = 3;
		GlobalParam.isToastConnect = true;

		// bt_next stays disabled until the intro clip completes or a reset path enables it.
		bt_next.setEnabled(false);
		bt_next.setTextColor(getResources().getColor(R.color.one_button2_color));
		shareSp = NSharedPreferences.getInstance(getMyActivity());
		examNo = shareSp.get("exam_code", "");
		PaperCode = shareSp.get("paperCode", "");

		setExamNo(examNo);

		// The stored text separates paragraphs with "|". It is stripped for textContent and
		// originalData, but kept for the display split below.
		String tempString123 = shareSp.get("subject_three", "");
		String twoReplace = tempString123;

		twoReplace = twoReplace.replace("|", "");
		// 替换英文符号为中文符号
		twoReplace = MyUtils.repalceBiaoDian_yingqin(twoReplace);

		textContent = twoReplace;

		// 为上传评测语音去掉多余字符；
		String tempString = twoReplace;
		originalData = MyUtils.removeAllSymbol(tempString);

		paper = PaperCode + paperAppendText;

		// 评测文本各段之间用"|"分割
		String[] result = tempString123.split("\\|");
		StringBuilder ss = new StringBuilder();

		// Each paragraph gets a six-space indent and a trailing newline, so "A|B" displays as two
		// indented lines.
		for (String s : result) {
			s = "      " + s;
			ss.append(s);
			ss.append("\n");
		}

		tv_textcontent1.setText(ss.toString());
	
		
		
		currentUser = MyUtils.getCurrentUser(getMyActivity());
		inflater = LayoutInflater.from(getMyActivity());
		try {
			localPlayer = MediaPlayer.create(getMyActivity(), R.raw.ccc);
			localPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							// Clearing warningFinish marks the intro as finished; the reset paths
							// only re-enable bt_next and swap the bottom bars while it is still
							// true.
							warningFinish = false;
							bt_next.setEnabled(true);
							bt_next.setTextColor(getResources().getColor(
									R.color.white));
							rl_bottom1.setVisibility(View.GONE);
							rl_bottom2.setVisibility(View.VISIBLE);
							tv_showtime.setText(utils
									.stringForTime((int) countTime));
							iv_animation
									.setBackgroundResource(R.drawable.animation_stu_pingce);
							ivAnimateDrawable = (AnimationDrawable) iv_animation
									.getBackground();
							ivAnimateDrawable.start();
							myHandler.postDelayed(dRunnable, 1000);// 每隔1s执行
							myHandlerSecond.postDelayed(dRunnable2, 1000);// 每隔1s执行
							// Resetting needTime after posting is harmless because the first tick
							// runs a second later.
							needTime = 48000;
							try {

								File file = new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/"
										+ "iflytek_madenWav" + "/");
								if (!file.exists()) {
									file.mkdirs();
								}
								rawName = "speex" + System.currentTimeMillis()
										+ ".spx";
								File fileSpeex = new File(file, rawName);
								// Opened in append mode; combinationData writes each encoded frame
								// here.
								dos = new FileOutputStream(fileSpeex, true);
							} catch (Exception e) {
								e.printStackTrace();
							}

							String postfixStr = String.valueOf(System
									.currentTimeMillis());
							rawName2 = postfixStr + ".raw";

							File file = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ "iflytek_madenWav" + "/");
							if (!file.exists()) {
								file.mkdirs();
							}

							File mAudioFile = new File(file, rawName2);

							try {
								dosSecond = new DataOutputStream(
										new BufferedOutputStream(
												new FileOutputStream(
														mAudioFile)));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								// If the raw file cannot be created, the screen is reset through
								// onStop and evaluation is not started.
								onStop();
								return;
							}
							mSpeechUtil.startEvaluating("ppr_pingce",
									eval_type, paper, ThreeTestActivity.this);
						}
					});
			// Returning true marks the error as handled, so MediaPlayer does not call the
			// completion listener and recording is not started from the clip.
			localPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
					return true;
				}
			});
			localPlayer.start();
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {
		super.onNetworkConnected(type);
	}

	/**
	 * Cancels the evaluator and puts the screen into its retake state: both countdowns reset,
	 * iv_controll offers a new attempt, and the intro player is released if it still exists.
	 */
	protected void onNetworkDisConnected() {
		super.onNetworkDisConnected();
		ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");
		// 网络断开录音停止录音
		mSpeechUtil.getmSpeechEvaluator().cancel();
		needTime = 48000;
		myHandlerSecond.removeCallbacks(dRunnable2);
		haveReadEnoughTime = false;
		if (warningFinish) {
			bt_next.setEnabled(true);
			bt_next.setTextColor(getResources().getColor(R.color.white));
			rl_bottom1.setVisibility(View.GONE);
			rl_bottom2.setVisibility(View.VISIBLE);
		}
		isCanTest = true;
		iv_controll.setText("重新考试");
		XFCommandUtils.stopStreamAndRecord2(ThreeTestActivity.this);
		myHandler.removeCallbacks(dRunnable);
		countTime = 240000;
		tv_showtime.setText(utils.stringForTime((int) countTime));
		if (ivAnimateDrawable != null) {
			ivAnimateDrawable.stop();
			ivAnimateDrawable = null;
		}
		if (localPlayer != null) {
			// If stop throws, release is still tried, so the player is freed and the field
			// cleared.
			try {
				localPlayer.stop();
				localPlayer.release();
				localPlayer = null;
			} catch (Throwable throwable) {
				try {
					localPlayer.release();
					localPlayer = null;
				} catch (Throwable aaa) {

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
	}

	/**
	 * Called from the retake dialogs. Restores the state where iv_controll can start a new
	 * attempt, without touching bt_next, the intro player or the dialogs.
	 */
	private void againTest() {
		isCanTest = true;
		haveReadEnoughTime = false;
		iv_controll.setText("重新考试");
		XFCommandUtils.stopStreamAndRecord2(ThreeTestActivity.this);
		mSpeechUtil.getmSpeechEvaluator().cancel();
		myHandler.removeCallbacks(dRunnable);
		countTime = 240000;
		tv_showtime.setText(utils.stringForTime((int) countTime));
		if (ivAnimateDrawable != null) {
			ivAnimateDrawable.stop();
			ivAnimateDrawable = null;
		}
	}

	/**
	 * Besides the lifecycle call, error and stream-event paths call this directly as a full reset.
	 * Beyond the disconnect reset, it also dismisses startDialog and clears isShowNetWeak.
	 */
	protected void onStop() {
		super.onStop();
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}
		isShowNetWeak = false;
		needTime = 48000;
		myHandlerSecond.removeCallbacks(dRunnable2);
		haveReadEnoughTime = false;
		// 页面停止停止录音
		mSpeechUtil.getmSpeechEvaluator().cancel();
		if (warningFinish) {
			bt_next.setEnabled(true);
			bt_next.setTextColor(getResources().getColor(R.color.white));
			rl_bottom1.setVisibility(View.GONE);
			rl_bottom2.setVisibility(View.VISIBLE);
		}
		isCanTest = true;
		iv_controll.setText("重新考试");
		XFCommandUtils.stopStreamAndRecord2(ThreeTestActivity.this);
		myHandler.removeCallbacks(dRunnable);
		countTime = 240000;
		tv_showtime.setText(utils.stringForTime((int) countTime));
		if (ivAnimateDrawable != null) {
			ivAnimateDrawable.stop();
			ivAnimateDrawable = null;
		}
		if (localPlayer != null) {
			try {
				localPlayer.stop();
				localPlayer.release();
				localPlayer = null;
			} catch (Throwable throwable) {
				try {
					localPlayer.release();
					localPlayer = null;
				} catch (Throwable aaa) {

				}
			}
		}
	}

	/**
	 * Requests an audio id for this attempt. On success the id is stored and a record instance is
	 * started for it; on failure the connecting dialog is closed and a toast shown.
	 */
	private void getAudioId() {

		User currentUser = MyUtils.getCurrentUser(getMyActivity());
		String id = currentUser.getTelePhone();

		// 组成评测语音任务id；
		taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);

		gradeCode = 9;
		String pStyle;
		if (gradeCode > 6) {
			pStyle = "read_chapter";
		} else {
			pStyle = "read_chapter";
		}
		ServiceLocater.getService(IEvaluatingResultService.class).getAudioId(
				HttpUrl.URL_Evaluate, "SEE41_cn", id, pStyle, taskId,
				"begineval", paper, new DCTaskMonitorCallBack() {
					@Override
					protected void handleDone(final Object returnVal) {
						// Fields and views are touched only inside a Runnable posted to the UI
						// thread.
						getMyActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								warningFinish = false;
								currentAudioId = (String) returnVal;
								if (currentAudioId != null) {
									XFCommandUtils.startRecordInstance(
											getMyActivity(),
											currentAudioId, 1, 1);
								}
							}
						});
					}

					@Override
					protected void handleFailed(final Throwable cause) {
						getMyActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (startDialog2 != null) {
									startDialog2.dismiss();
									startDialog2 = null;
								}

								Toast.makeText(getMyActivity(), "连接服务失败,",
										Toast.LENGTH_LONG).show();

							}
						});
					}
				}, getMyActivity(), "连接中,请稍后……", false);
	}

	int gradeCode = 0;
	// 连接之后返回的评测音频ID
	String currentAudioId = null;
	String taskId = null;
	EvaluatingResult resultEvaluatingResult;

	@Subscriber
	private void connectSuc(ConnectSuccess bean) {
		getAudioId();
	}

	Dialog startDialog2;

	@Subscriber
	private void connectStreamSuccess(EventReceiveBean bean) {
		int style = bean.getStyle();

		if (style == 3) {
			ToastUtils.showLong(getMyActivity(), "连接异常");
		}

		// Acted on only while isShowNetWeak is true: it reports "-2" for the current audio id and
		// resets the screen.
		if (style == 5 && isShowNetWeak) {
			ToastUtils.showShort(getMyActivity(), R.string.net_error_two);
			MyUtils.postPackageCount(getMyActivity(), currentAudioId, "-2");
			onStop();
		}

		if (style == 4) {

			if (startDialog2 != null) {
				startDialog2.dismiss();
				startDialog2 = null;
			}
			// Style 4 resets the screen only while GlobalParam.isToastConnect is set, which
			// processBusiness turns on.
			if (GlobalParam.isToastConnect) {
				onStop();
			}
		}

		// Raw and wav names share one timestamp. The record command and the 1.3 s wait run off the
		// UI thread; only after them are the dialog closed and the timers and animation started on
		// the UI thread.
		if (style == 1) {
			String currentTimeMillis = String
					.valueOf(System.currentTimeMillis());
			rawName = currentTimeMillis + ".raw";
			wavName = currentTimeMillis + ".wav";
			new Thread(new Runnable() {
				@Override
				public void run() {
					XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);
					SystemClock.sleep(1300);
					getMyActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (startDialog2 != null) {
								startDialog2.dismiss();
								startDialog2 = null;
							}
							ToastUtils.showShort(getMyActivity(), "请开始录音");
							iv_animation
									.setBackgroundResource(R.drawable.animation_stu_pingce);
							ivAnimateDrawable = (AnimationDrawable) iv_animation
									.getBackground();
							ivAnimateDrawable.start();
							myHandler.postDelayed(dRunnable, 1000);// 每隔1s执行
							myHandlerSecond.postDelayed(dRunnable2, 1000);// 每隔1s执行
							needTime = 48000;
						}
					});
				}
			}).start();
		}
	}

	private int numInvoke = 0;

	/**
	 * Decrements numInvoke before each request, so with 10 at most ten requests are made. A null
	 * result or a failure retries while numInvoke is still above zero. The last attempt shows a
	 * retake dialog on a null result, or finishes the activity on failure.
	 */
	private void getMusicResult(final String currentAudioId) {
		numInvoke--;
		if (numInvoke >= 0) {
			ServiceLocater.getService(IEvaluatingResultService.class)
					.getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult",
							currentAudioId, new DCTaskMonitorCallBack() {
								@Override
								protected void handleDone(final Object returnVal) {
									getMyActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													EvaluatingResult result = ((EvaluatingResult) returnVal);
													resultEvaluatingResult = result;
													if (result != null) {
														MyUtils.postPackageCount(
																getMyActivity(),
																currentAudioId,
																String.valueOf(GlobalParam.sendCount * 8));
														if (startDialog != null) {
															startDialog
																	.dismiss();
															startDialog = null;
														}
														result.getScore();
														String pingceCode = result
																.getErrorCode();
														// If the error code cannot be parsed, errorId keeps
														// this nonzero value, so the error-dialog branch is
														// taken.
														int errorId = 28687;
														try {
															errorId = Integer
																	.parseInt(pingceCode);
														} catch (Exception e) {
															Log.e("error", e
																	.getMessage());
														}

														if (errorId != 0) {
															String message = (String) EvaluatingErrorMap
																	.getErrorMap()
																	.get(errorId);
															new AlertDialog.Builder(
																	getMyActivity())
																	.setMessage(
																			message
																					+ ","
																					+ "请重新考试")
																	.setCancelable(
																			false)
																	.setPositiveButton(
																			"确定",
																			new android.content.DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int whichButton) {
																					againTest();
																				}
																			})
																	.show();

														} else {

															// 保存评测语音成绩
															shareSp.update(
																	"last_three_result",
																	result.getOriginalData());
															// 保存评测语音id
															shareSp.update(
																	"instance_s3",
																	currentAudioId);
															String fluencyScore = result
																	.getFluencyScore();
															String Integrity_score = result
																	.getIntegrity_score();
															String Phone_score = result
																	.getPhone_score();
															String Tone_score = result
																	.getTone_score();
															// Each score dimension stays 0 when its string is
															// empty; otherwise it is rounded by FormatMathUtil
															// to zero decimals and joined as "F,I,P,T".
															int FScore = 0;
															int IScore = 0;
															int PScore = 0;
															int TScore = 0;
															if (!TextUtils
																	.isEmpty(fluencyScore)) {
																FScore = (int) FormatMathUtil
																		.round(Double.parseDouble(fluencyScore),
																				0);
															}
															if (!TextUtils
																	.isEmpty(Integrity_score)) {
																IScore = (int) FormatMathUtil
																		.round(Double.parseDouble(Integrity_score),
																				0);
															}
															if (!TextUtils
																	.isEmpty(Phone_score)) {
																PScore = (int) FormatMathUtil
																		.round(Double.parseDouble(Phone_score),
																				0);
															}
															if (!TextUtils
																	.isEmpty(Tone_score)) {
																TScore = (int) FormatMathUtil
																		.round(Double.parseDouble(Tone_score),
																				0);
															}
															StringBuilder sbbuse = new StringBuilder();
															sbbuse.append(String
																	.valueOf(FScore));
															sbbuse.append(",");
															sbbuse.append(String
																	.valueOf(IScore));
															sbbuse.append(",");
															sbbuse.append(String
																	.valueOf(PScore));
															sbbuse.append(",");
															sbbuse.append(String
																	.valueOf(TScore));

															// 统计漏读的字数，漏读过多则重新考试
															ArrayList<ArrayList<Integer>> useList = result
																	.getEcList();
															// The per-group lists are flattened first, so the
															// count of code 7 spans the whole text.
															ArrayList<Integer> useresult = new ArrayList<Integer>();
															for (ArrayList<Integer> ss : useList) {
																useresult
																		.addAll(ss);
															}

															ArrayList<Integer> useLouDu = new ArrayList<Integer>();
															for (Integer ss : useresult) {
																if (ss == 7) {
																	useLouDu.add(ss);
																}
															}

															char[] charsContent = originalData
																	.toCharArray();
															// The ratio is missed / character count, rounded to
															// two places with HALF_UP. 215 of 300 gives 0.72 and
															// a retake; 210 of 300 gives 0.70, which is not
															// above 0.7, so the flow proceeds.
															BigDecimal a = new BigDecimal(
																	String.valueOf(useLouDu
																			.size()));
															BigDecimal b = new BigDecimal(
																	String.valueOf(charsContent.length));
															double evaluteResult = a
																	.divide(b, 2,
																			RoundingMode.HALF_UP)
																	.doubleValue();

															// 发现漏读评测则停止
															if (evaluteResult > 0.7) {
																new AlertDialog.Builder(
																		getMyActivity())
																		.setMessage(
																				"漏读的字太多,请重新考试")
																		.setCancelable(
																				false)
																		.setPositiveButton(
																				"确定",
																				new android.content.DialogInterface.OnClickListener() {
																					@Override
																					public void onClick(
																							DialogInterface dialog,
																							int whichButton) {
																						againTest();
																					}
																				})
																		.show();

															} else {
																// 正常评测后跳转到下一页面；
																startActivity(ThreeFourActivity.class);
																finish();
															}
														}
													} else {
														if (numInvoke == 0) {
															getMyActivity()
																	.runOnUiThread(
																			new Runnable() {
																				@Override
																				public void run() {
																					if (startDialog != null) {
																						startDialog
																								.dismiss();
																						startDialog = null;
																					}

																					new AlertDialog.Builder(
																							getMyActivity())
																							.setMessage(
																									"没有成功获取评测结果,请重新考试")
																							.setCancelable(
																									false)
																							.setPositiveButton(
																									"确定",
																									new android.content.DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int whichButton) {
																											againTest();
																										}
																									})
																							.show();
																				}
																			});
														} else {
															getMusicResult(currentAudioId);
														}
													}
												}
											});

								}

								@Override
								protected void handleFailed(Throwable cause) {
									if (numInvoke == 0) {
										getMyActivity().runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														if (startDialog != null) {
															startDialog
																	.dismiss();
															startDialog = null;
														}
														ToastUtils
																.showShort(
																		getMyActivity(),
																		"出现异常,请重新考试");
														finish();
													}
												});
									} else {
										getMusicResult(currentAudioId);
									}
								}
							}, getMyActivity(), "正在获取评测结果,请稍后……", false);
		}
	}

	String paper = "";

	@OnClick({ R.id.activity_back, R.id.bt_next, R.id.iv_controll })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			exit();
			break;
		// Submitting needs a connection and at least 48 s of reading (haveReadEnoughTime). It ends
		// recording, stops the countdown and waits for onResult behind a progress dialog.
		case R.id.bt_next:
			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(),
						getString(R.string.net_disconnect2));
				return;
			}
			if (haveReadEnoughTime) {
				isShowNetWeak = false;
				numInvoke = 10;
				XFCommandUtils.stopRecordPeiYin(getMyActivity());
				XFCommandUtils.closeStream(getMyActivity());
				myHandler.removeCallbacks(dRunnable);
				startDialog = MyUtils.createDialog(getMyActivity(),
						"正在获取评测结果,请稍后…");
				startDialog.show();
				if (ivAnimateDrawable != null) {
					ivAnimateDrawable.stop();
					ivAnimateDrawable = null;
				}
				mSpeechUtil.stopEvaluating();
				cur1 = System.currentTimeMillis();
			} else {
				ToastUtils.showShort(getMyActivity(), "录音时长不够，请继续朗读");
			}
			break;
		// Acts only when isCanTest is true, that is, after a reset path. It reopens both output
		// files and restarts evaluation, then clears isCanTest so another tap does nothing while
		// recording.
		case R.id.iv_controll:

			if (!NetUtils.isConnected(getMyActivity())) {
				ToastUtils.showShort(getMyActivity(),
						getString(R.string.net_disconnect2));
				return;
			}
			if (isCanTest) {
				isShowNetWeak = true;
				iv_animation
						.setBackgroundResource(R.drawable.animation_stu_pingce);
				ivAnimateDrawable = (AnimationDrawable) iv_animation
						.getBackground();
				ivAnimateDrawable.start();
				myHandler.postDelayed(dRunnable, 1000);// 每隔1s执行
				myHandlerSecond.postDelayed(dRunnable2, 1000);// 每隔1s执行
				needTime = 48000;
				try {

					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + "iflytek_madenWav" + "/");
					if (!file.exists()) {
						file.mkdirs();
					}
					// Closes the previous attempt's streams before new ones are assigned to dos
					// and dosSecond.
					closeOpenStreams();
					rawName = "speex" + System.currentTimeMillis() + ".spx";
					File fileSpeex = new File(file, rawName);
					dos = new FileOutputStream(fileSpeex, true);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String postfixStr = String.valueOf(System.currentTimeMillis());
				rawName2 = postfixStr + ".raw";

				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + "iflytek_madenWav" + "/");
				if (!file.exists()) {
					file.mkdirs();
				}

				File mAudioFile = new File(file, rawName2);

				try {
					dosSecond = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(mAudioFile)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					onStop();
					return;
				}
				mSpeechUtil.startEvaluating("ppr_pingce", eval_type, paper,
						this);
				isCanTest = false;
				iv_controll.setText("录音中");
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return result;
	}

	/**
	 * Only the confirm callback is handled; it finishes the activity.
	 */
	private void exit() {
		android.support.v7.app.AlertDialog alertDialog = MyUtils.createAlertDialog(getMyActivity(),
				"确定放弃本次测试吗?", new AlertDialogCallBack() {
					@Override
					public void onConfirm() {
						finish();
					}
				});
		alertDialog.show();
	}

	/**
	 * Each close has its own try, so a failure on dos still lets dosSecond close.
	 */
	private void closeOpenStreams() {
		try {
			if (dos != null) {
				dos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (dosSecond != null) {
				dosSecond.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	long cur1 = 0;
	long cur2 = 0;
	/**
	 * False at start because the intro-clip path starts recording itself; reset paths set it true
	 * so iv_controll can start a new attempt.
	 */
	boolean isCanTest = false;

	@Override
	public void onBeginOfSpeech() {
		ToastUtils.showShort(getMyActivity(), "请开始录音");
	}

	@Override
	public void onEndOfSpeech() {
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}

		try {
			dosSecond.flush();
			dosSecond.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSpeechUtil.getmSpeechEvaluator().cancel();
		onStop();
		try {
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(getMyActivity()).setMessage("语音中断,请重新考试……")
				.setCancelable(false).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	@Override
	public void onVolumeChanged(int volume, byte[] bytes) {
		// 正在录音
		int length = bytes.length;
		try {
			dosSecond.write(bytes, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] by1 = new byte[640];
		byte[] by2 = new byte[640];

		for (int i = 0; i < 640; i++) {
			by1[i] = bytes[i];
		}

		for (int i = 640; i < 1280; i++) {
			by2[i - 640] = bytes[i];
		}

		short[] shorts1 = ShortAndByte.byteArray2ShortArray(by1);
		short[] shorts2 = ShortAndByte.byteArray2ShortArray(by2);
		saveData(shorts1, shorts2);
	}

	/**
	 * Both halves go into one task, so they are encoded back to back and in order, with a 20 ms
	 * pause between them.
	 */
	private void saveData(final short[] shorts1, final short[] shorts2) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					combinationData(shorts1);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					combinationData(shorts2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Encodes one half into the 320-byte buffer, copies the header byte and the len encoded bytes
	 * into a len + 1 array, and appends it to dos on the executor thread.
	 */
	private void combinationData(short[] shorts) throws Exception {
		byte[] processedData = new byte[320];
		int len = speex.encode(shorts, 0, processedData, 320);

		byte[] speexData = new byte[len + 1];
		System.arraycopy(SpeexRtmpHead, 0, speexData, 0, 1);
		System.arraycopy(processedData, 0, speexData, 1, len);

		dos.write(speexData);
	}

	String fileSuccessName = null;
	// 文件归档格式化工具
	SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	@Override
	public void onResult(String result) {
		mEvaluteResult = result;
		if (ivAnimateDrawable != null) {
			ivAnimateDrawable.stop();
			ivAnimateDrawable = null;
		}
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}

		try {
			// Closing dos is queued on mExecutor, so it runs after every encode task queued before
			// it; get() blocks the UI thread until that close has run.
			mExecutor.submit(new Runnable() {
				@Override
				public void run() {
					try {
						dos.flush();
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).get();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			dosSecond.flush();
			dosSecond.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String curMills = String.valueOf(System.currentTimeMillis());

		// MD5 of the current millisecond string, kept in fileSuccessName.
		fileSuccessName = MD5Util.getMD5(curMills.getBytes());
		// 当前评测日期，形成以年月日形式文件保存在本地
		String format = myFmt2.format(new Date());
		File filezz = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "iflytek_evaluating" + "/" + format
				+ "/");
		if (!filezz.exists()) {
			filezz.mkdirs();
		}

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "iflytek_madenWav" + "/");
		filewav = new File(file, rawName);
		filewav.getAbsolutePath();

		// file_name_save must already hold FileSave JSON: Gson returns null for an empty string,
		// and setName3 would then throw NullPointerException.
		String strstyle = shareSp.get("file_name_save", "");
		Gson gg = new Gson();
		FileSave bean = gg.fromJson(strstyle, FileSave.class);
		bean.setName3(rawName);
		String update = gg.toJson(bean);
		shareSp.update("file_name_save", update);

		getFileServerInfo();
		// Only read_chapter results are parsed; eval_type is never reassigned in this class.
		if ("read_chapter".equals(eval_type)) {
			// 短篇章,评测结果的解析
			EvaluateParseResult evaluateParseResult = MyUtils
					.ParseEvaluateSylls(result, eval_type);
			String total_score = evaluateParseResult.getDimenResult()
					.getTotal_score();
			shareSp.get("change_score3", "");
			shareSp.update("change_score3", total_score);
			ArrayList<Syll> useList = evaluateParseResult.getUseList();

			// Counts syllables whose evaluateStyle, read after judgeCategory, is 1. The ratio
			// below uses this count with the same two-place HALF_UP rounding and 0.7 threshold as
			// getMusicResult.
			int count = 0;
			for (Syll ss : useList) {
				ss.judgeCategory();
				int evaluateStyle = ss.getEvaluateStyle();
				if (evaluateStyle == 1) {
					count++;
				}
			}

			char[] charsContent = originalData.toCharArray();
			BigDecimal a = new BigDecimal(String.valueOf(count));
			BigDecimal b = new BigDecimal(String.valueOf(charsContent.length));
			double evaluteResult = a.divide(b, 2, RoundingMode.HALF_UP)
					.doubleValue();
			if (evaluteResult > 0.7) {
				new AlertDialog.Builder(getMyActivity())
						.setMessage("漏读的字太多,请重新考试")
						.setCancelable(false)
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								againTest();
							}
						}).show();
			} else {

				// Wraps the raw PCM from rawName2 into a newly named .wav in the same folder
				// before leaving for ThreeFourActivity.
				File file2 = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ "iflytek_madenWav" + "/");
				File fileRaw12 = new File(file2, rawName2);
				// 文件最终合成wav文件名
				String wavNameTwo = System.currentTimeMillis() + ".wav";
				File filewav = new File(file2, wavNameTwo);
				String path1 = fileRaw12.getAbsolutePath();
				String currentWavPath = filewav.getAbsolutePath();

				MyUtils.copyWaveFile(path1, currentWavPath);
				new Thread(new Runnable() {
					@Override
					public void run() {
					}
				}).start();
				startActivity(ThreeFourActivity.class);
				finish();
			}
		}
	}

	public void onToReadResult(ArrayList<Unit> econtArray) {

	}

	@Override
	public void onError(SpeechError speechError) {
		if (startDialog != null) {
			startDialog.dismiss();
			startDialog = null;
		}
		speechError.getErrorCode();
		try {
			dosSecond.flush();
			dosSecond.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		onStop();
		new AlertDialog.Builder(getMyActivity()).setMessage("出现错误,请重新考试……")
				.setCancelable(false).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	public String onEvent(String sid) {
		EVENT_SESSION_ID = sid;

		String examSIDs = shareSp.get("exam_sid_save", "");
		Gson gg = new Gson();
		SIDSaveBean bean = gg.fromJson(examSIDs, SIDSaveBean.class);
		bean.setmSID3(sid);

		String update = gg.toJson(bean);
		shareSp.update("exam_sid_save", update);
		return null;
	}

}
