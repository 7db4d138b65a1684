package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.DimensionResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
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
import com.iflytek.chinese.mandarin_simulation_test.widget.MyGridView;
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

/**
 * 普测，一类题
 */
public class FirstQuestionActivity extends BaseActivity implements MyScrollView.OnScrollListener,SpeechListenner {

	/**
	 * Bound by FirstQuestionActivity$$ViewBinder; rl_bottom1 is visible during the warm-up sound
	 * and is swapped for rl_bottom2 when the sound completes.
	 */
	@Bind(R.id.rl_bottom1)
	LinearLayout rl_bottom1;
	@Bind(R.id.rl_bottom2)
	RelativeLayout rl_bottom2;
	@Bind(R.id.bt_next)
	Button bt_next;
	@Bind(R.id.linear_shanghua)
	LinearLayout linear_shanghua;
	@Bind(R.id.my_grid1)
	MyGridView my_grid1;

	@Bind(R.id.sing_scrollview)
	MyScrollView sing_scrollview;

	@Bind(R.id.iv_animation)
	ImageView iv_animation;

	@Bind(R.id.tv_showtime)
	TextView tv_showtime;
	@Bind(R.id.iv_controll)
	Button iv_controll;

	/**
	 * startDialog waits for the final result and startDialog2 waits for the stream connection;
	 * each is set to null after dismiss so later callbacks skip it.
	 */
	Dialog startDialog;
	Dialog startDialog2;
	/**
	 * Obtained in processBusiness; onStop and onNetworkDisConnected dereference it, so it must be
	 * set before either can run.
	 */
	private SpeechEvaluatingUtil mSpeechUtil;
	NSharedPreferences shareSp;

	EvaluatingResult resultEvaluatingResult;

	/**
	 * Gates the handling of stream event style 5; it is cleared once reading is finished by the
	 * user or the timer, so a dropped stream while results are fetched no longer stops the screen,
	 * and it is set again when iv_controll restarts.
	 */
	boolean isShowNetWeak = true;

	String eval_type = "read_syllable";

	Utils utils = new Utils();
	/**
	 * Milliseconds still needed before bt_next may finish; dRunnable2 subtracts 1000 per tick, so
	 * from 42000 it reaches zero on the 42nd tick.
	 */
	long needTime = 42000;
	/**
	 * Name of the file dos writes Speex frames into; stream event style 1 overwrites it with a
	 * .raw name, and onResult stores whichever name it holds at that moment.
	 */
	private String rawName;
	
	/**
	 * Raw PCM file written by dosSecond; onResult copies it into a new .wav file when the attempt
	 * passes.
	 */
	private String rawName2;
	
	boolean haveReadEnoughTime = false;
	AnimationDrawable ivAnimateDrawable;
	
	/**
	 * Reposts itself every second while time remains and keeps haveReadEnoughTime false; when
	 * needTime reaches zero it stops and sets the flag. Example: from 2000, one tick gives 1000
	 * and reposts, the next gives 0 and sets true.
	 */
	private Runnable dRunnable2 = new Runnable(){ 
        public void run(){ 
        	needTime = needTime-1000;
        	if(needTime > 0){
        		haveReadEnoughTime = false;
        		myHandlerSecond.postDelayed(dRunnable2, 1000);
        	}
        	else{
        		myHandlerSecond.removeCallbacks(dRunnable2);
        		haveReadEnoughTime = true;
        	}
		}
	};	
	
	/**
	 * Remaining reading time in milliseconds, shown in tv_showtime; each reset path restores
	 * 210000.
	 */
	long countTime = 210000;
	/**
	 * Counts reading time down once a second. When it reaches zero it runs the same stop sequence
	 * as bt_next: stop the animation, turn off weak-network handling, set the result retry budget,
	 * stop recording and the stream, show the waiting dialog, and ask the evaluator for its
	 * result.
	 */
	private Runnable dRunnable = new Runnable() {
		public void run() {
			countTime = countTime - 1000;
			if (countTime > 0) {
				tv_showtime.setText(utils.stringForTime((int) countTime));
				myHandler.postDelayed(dRunnable, 1000);
			} else {
				myHandler.removeCallbacks(dRunnable);
				if (ivAnimateDrawable != null) {
					ivAnimateDrawable.stop();
					ivAnimateDrawable = null;
				}
				isShowNetWeak = false;
				// Retry budget for getMusicResult, which decrements it before each request.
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
	/**
	 * Both handlers are created while the activity is constructed on the main thread, so their
	 * runnables run there and may touch views.
	 */
	Handler myHandler = new Handler();
	Handler myHandlerSecond = new Handler();

	/**
	 * Prompt text with symbols removed; its character count is the denominator of the
	 * missed-character ratios.
	 */
	private String originalData = null;
	MediaPlayer localPlayer;
	/**
	 * True while the warm-up sound plays; only the sound's completion listener sets it false, and
	 * nothing sets it back.
	 */
	boolean warningFinish = true;

	String PaperCode = null;
	String textContent = null;

	@Override
	protected int getLayoutView() {
		return R.layout.first_question_activity;
	}

	/**
	 * Created and initialised in processBusiness; combinationData uses it on the executor thread.
	 */
	Speex speex;

	/**
	 * Speex output, opened in append mode with a fresh timestamped name; combinationData writes it
	 * on the executor thread.
	 */
	FileOutputStream dos = null;
	
	/**
	 * Buffered raw PCM output, written directly by onVolumeChanged.
	 */
	DataOutputStream dosSecond = null;
	
	/**
	 * Appended to PaperCode to form paper, the identifier passed to the evaluator and the audio-id
	 * request.
	 */
	String paperAppendText = "_phonetic1";

	String paper = "";
	int gradeCode = 0;
	
	String currentAudioId = null;
	
	/**
	 * First ten digits of the millisecond clock, which is the seconds count while that clock has
	 * 13 digits; for example, 1700000000123 gives "1700000000".
	 */
	String taskId = null;
	
	@Override
	protected void processSaveBundle(Bundle savedInstanceState) {

	}

	@Override
	protected void addActivityHeadColor() {
		super.addActivityHeadColor();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private int numInvoke = 0;

	User currentUser;

	/**
	 * Set after the first scroll, so the swipe hint is hidden once and then left alone.
	 */
	boolean isFirstMove = false;

	@Override
	protected void processBusiness() {

		// Upload settings for this item go to the inherited setters before any recording can
		// start.
		setEvalType(eval_type);
		setFileType("0");
		setType("exam_syllable");
		setLearnType("0");
		setLearnOrExamType(2);
		setIndex("1");
		setUploadCount(1);
		setSuffix("xml");
		setRecordInfoUploadUrl(HttpUrl.examRecordInfoUpload);

		// The encoder and its single worker thread must exist before the first onVolumeChanged,
		// which can only follow startEvaluating in the completion listener.
		speex = new Speex();
		speex.init();
		mExecutor = Executors.newSingleThreadExecutor();

		mSpeechUtil = SpeechEvaluatingUtil
				.getSpeechEvaluatingUtil(this);
		// Registers connectStreamSuccess for stream events; onDestroy unregisters.
		EventBus.getDefault().register(this);

		GlobalParam.testStyle = 1;
		GlobalParam.isToastConnect = true;
		// bt_next stays disabled and greyed until the warm-up sound completes.
		bt_next.setEnabled(false);
		bt_next.setTextColor(getResources().getColor(R.color.one_button2_color));
		shareSp = NSharedPreferences.getInstance(getMyActivity());
		String last_one_file = shareSp.get("file_name_save", "");
		String originalDataTemp = shareSp.get("subject_one", "");
		String change_score = shareSp.get("change_score1", "");

		// originalData and textContent both hold the prompt with all symbols removed.
		originalData = originalDataTemp;
		originalData = MyUtils.removeAllSymbol(originalData);
		textContent = originalData;
		
		String instance_s1 = shareSp.get("instance_s1", "");
		String instance_s2 = shareSp.get("instance_s2", "");
		String instance_s3 = shareSp.get("instance_s3", "");
		String instance_s4 = shareSp.get("instance_s4", "");
		String last_one_result = shareSp.get("last_one_result", "");

		PaperCode = shareSp.get("paperCode", "");

		currentUser = MyUtils.getCurrentUser(getMyActivity());

		sing_scrollview.setOnScrollListener(this);
		
		// The grid text is filtered by guolv2, asterisks become commas, and the result is filtered
		// by guolv, then split into one cell per character, so n characters give n cells.
		String guolv2 = MyUtils.guolv2(originalDataTemp);
		guolv2 = guolv2.replaceAll("\\*", ",");

		paper = PaperCode + paperAppendText;

		char[] charContent = MyUtils.guolv(guolv2).toCharArray();
		ArrayList<String> useSelfList = new ArrayList<String>();
		for (int i = 0; i < charContent.length; i++) {
			useSelfList.add(String.valueOf(charContent[i]));
		}

		GridAdatper adapter = new GridAdatper(useSelfList, getMyActivity());
		my_grid1.setAdapter(adapter);
		
		// Waits 600 ms off the UI thread, then shows the swipe hint on the UI thread.
		getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(600);
				getMyActivity().runOnUiThread(new Runnable() {
					public void run() {
						linear_shanghua.setVisibility(View.VISIBLE);
					}
				});
			}
		});

		// Any exception in this block is only logged; the completion listener then never runs, so
		// the screen stays in the warm-up state.
		try {
			localPlayer = MediaPlayer.create(getMyActivity(), R.raw.aaa);
			localPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				// Completion starts the reading phase. warningFinish is cleared first, so from
				// here on onStop resets the attempt instead of finishing the screen.
				public void onCompletion(MediaPlayer mp) {
					warningFinish = false;
					bt_next.setEnabled(true);
					bt_next.setTextColor(getResources().getColor(R.color.white));
					rl_bottom1.setVisibility(View.GONE);
					rl_bottom2.setVisibility(View.VISIBLE);
					
					tv_showtime.setText(utils.stringForTime((int) countTime));
					myHandler.postDelayed(dRunnable, 1000);
					myHandlerSecond.postDelayed(dRunnable2, 1000);
					// Both countdowns tick one second later on this same thread, so resetting
					// needTime after posting still takes effect before the first tick.
					needTime = 42000;
					iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
					ivAnimateDrawable = (AnimationDrawable) iv_animation
							.getBackground();
					ivAnimateDrawable.start();
					
					// Both output files are opened before startEvaluating, because onVolumeChanged
					// writes to them as soon as audio arrives.
					try {
						File file = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/iflytek_madenWav/");
						if (!file.exists()) {
							file.mkdirs();
						}
						rawName = "speex"
								+ System.currentTimeMillis() + ".spx";
						
						File fileSpeex = new File(file, rawName);
						dos = new FileOutputStream(fileSpeex, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
			        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
			        rawName2 = currentTimeMillis+ ".raw";
					File file = new File(Environment
							.getExternalStorageDirectory()
							.getAbsolutePath() + "/iflytek_madenWav/");
					if (!file.exists()) {
						file.mkdirs();
					}
					File mAudioFile = new File(file, rawName2);
					try {
						// If the raw file cannot be opened, onStop runs its reading-phase branch,
						// since warningFinish is already false, and the evaluator is not started.
						dosSecond = new DataOutputStream(new BufferedOutputStream(
								new FileOutputStream(mAudioFile)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						onStop();
						return;
					}
					mSpeechUtil.startEvaluating("ppr_pingce",
							eval_type, paper, FirstQuestionActivity.this);
					
				}
			});
			// Returning true marks the error as handled, so MediaPlayer does not then call the
			// completion listener and the reading phase is not entered.
			localPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return true;
				}
			});
			localPlayer.start();
		} catch (Exception ex3) {
			Log.e("error", ex3.getMessage());
		}
	}

	/**
	 * Asks the scoring service for an audio id under a new taskId; gradeCode is fixed at 9, so
	 * pStyle is always "read_syllable". On success, recording of the instance starts with that id
	 * and startDialog2 stays open until stream event style 1 or 4. On failure the dialog is
	 * dismissed and a toast is shown.
	 */
	private void getAudioId() {
		startDialog2 = MyUtils.createDialog(getMyActivity(),
				"请稍后…");
		startDialog2.show();
		User currentUser = MyUtils.getCurrentUser(getMyActivity());
		String id = currentUser.getTelePhone();
		taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		gradeCode = 9;
		String pStyle = null;
		if (gradeCode > 6) {
			pStyle = "read_syllable";
		}
		ServiceLocater
				.getService(IEvaluatingResultService.class)
				.getAudioId(HttpUrl.URL_Evaluate,
						"SEE41_cn", id, pStyle, taskId, "begineval",
						paper, new DCTaskMonitorCallBack() {
							@Override
							protected void handleDone(final Object returnVal) {
								getMyActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										currentAudioId = (String)returnVal;
										if (currentAudioId != null) {
											XFCommandUtils
													.startRecordInstance(
															getMyActivity(),
															currentAudioId,
															1, 1);
										}
									}
								});

							}

							@Override
							protected void handleFailed(Throwable cause) {
								getMyActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(startDialog2 != null){
											startDialog2.dismiss();
											startDialog2 = null;
										}
										Toast.makeText(getMyActivity(),
												"连接服务失败,", Toast.LENGTH_LONG)
												.show();
									}
								});
							}
						}, getMyActivity(), "连接中,请稍后……", false);
	}

	/**
	 * Acts on stream events by style. Style 3 only shows a toast. Style 5, while isShowNetWeak is
	 * set, reports a count of "-2" and calls onStop. Style 4 dismisses the connect dialog and
	 * calls onStop when GlobalParam.isToastConnect is set, which processBusiness does. Style 1
	 * starts recording.
	 */
	@Subscriber()
	private void connectStreamSuccess(EventReceiveBean event) {
		int style = event.getStyle();
		if (style == 3) {
			ToastUtils.showLong(getMyActivity(), "连接异常");
		}
		if (style == 5) {
			if (isShowNetWeak) {
				ToastUtils.showShort(getMyActivity(), R.string.net_error_two);
				MyUtils.postPackageCount(getMyActivity(),
						currentAudioId, "-2");
				onStop();
			}
		}
		if (style == 4) {
			if(startDialog2 != null){
				startDialog2.dismiss();
				startDialog2 = null;
			}
			if (GlobalParam.isToastConnect) {
				onStop();
			}
		}
		if(style == 1){
	        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
	        rawName = currentTimeMillis+ ".raw";
			// Recording starts on its own thread so the one-second sleep does not block the UI;
			// the countdowns and animation then start on the UI thread.
			new Thread(new Runnable()
			{
				@Override
				public void run() {
					XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);
					SystemClock.sleep(1000);
					getMyActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(startDialog2 != null){
								startDialog2.dismiss();
								startDialog2 = null;
							}
							ToastUtils.showShort(getMyActivity(), "请开始录音");
							myHandler.postDelayed(dRunnable, 1000);
							myHandlerSecond.postDelayed(dRunnable2, 1000);
							needTime = 42000;
							iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
							ivAnimateDrawable = (AnimationDrawable) iv_animation.getBackground();
							ivAnimateDrawable.start();
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Fetches the scored result with a bounded retry. numInvoke is decremented before each request
	 * and nothing is sent once it drops below zero, so after numInvoke = 10 at most ten requests
	 * run. A null result or a failure retries by recursion unless the count has reached zero, when
	 * a dialog ends the screen. A result with a non-zero error code shows the mapped message;
	 * otherwise scores are saved and the missed ratio decides between a retake and
	 * TwoTestActivity.
	 */
	private void getMusicResult(final String currentAudioId) {
		numInvoke--;
		if (numInvoke >= 0) {
			ServiceLocater
					.getService(IEvaluatingResultService.class)
					.getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult",
							currentAudioId, new DCTaskMonitorCallBack() {

								@Override
								protected void handleDone(final Object returnVal) {
									getMyActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											final EvaluatingResult result = (EvaluatingResult) returnVal;
											resultEvaluatingResult = result;
											if (result != null) {
												MyUtils.postPackageCount(
														getMyActivity(),
														currentAudioId, String
																.valueOf(GlobalParam.sendCount * 8));
												if (startDialog != null) {
													startDialog.dismiss();
													startDialog = null;
												}
												String allScore = result
														.getScore();
												String pingceCode = result.getErrorCode();

												// If the code does not parse, this preset non-zero
												// value stays and the result is treated as an error.
												int errorNum = 28687;
												try {
													errorNum = Integer
															.parseInt(pingceCode);
												} catch (Exception e) {
													Log.e("error", e.getMessage());
												}
												if (errorNum != 0) {
													String content = (String) EvaluatingErrorMap
															.getErrorMap().get(errorNum);
													new AlertDialog.Builder(getMyActivity())
															.setMessage(
																	content
																			+ ",请重新考试")
															.setCancelable(false)
															.setPositiveButton(
																	"确定",
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				DialogInterface arg0,
																				int arg1) {

																			finish();
																		}
																	}).show();
												} else {
													shareSp.update("last_one_result",result.getOriginalData());
													shareSp.update("instance_s1",currentAudioId);
													String fluencyScore = result
															.getFluencyScore();
													String Integrity_score = result
															.getIntegrity_score();
													String Phone_score = result
															.getPhone_score();
													String Tone_score = result
															.getTone_score();
													
													// Mean of the phone and tone scores, with an empty
													// score counted as 0, kept to two decimals HALF_UP;
													// for example, 80.5 and 91 give 171.5 / 2 = 85.75.
													double phoneScore = TextUtils.isEmpty(Phone_score) ? 0 : Double.parseDouble(Phone_score);
													double toneScore = TextUtils.isEmpty(Tone_score) ? 0 : Double.parseDouble(Tone_score);
													double scoreSum = phoneScore+toneScore;
													
													BigDecimal sum = new BigDecimal(String.valueOf(scoreSum));
													BigDecimal scoreCount = new BigDecimal("2");
													double meanScore = sum.divide(scoreCount, 2, RoundingMode.HALF_UP).doubleValue();
													shareSp.update("change_score1",String.valueOf(meanScore));
													
													// Each of the four scores is rounded to an integer,
													// with an empty one left at 0, and joined as
													// "F,I,P,T", for example "78,90,82,85".
													int FScore = 0;
													int IScore = 0;
													int PScore = 0;
													int TScore = 0;
													if (!TextUtils
															.isEmpty(fluencyScore)) {
														FScore = (int) FormatMathUtil
																.round(Double
																		.parseDouble(fluencyScore),
																		0);
													}
													if (!TextUtils
															.isEmpty(Integrity_score)) {
														IScore = (int) FormatMathUtil
																.round(Double
																		.parseDouble(Integrity_score),
																		0);
													}
													if (!TextUtils
															.isEmpty(Phone_score)) {
														PScore = (int) FormatMathUtil
																.round(Double
																		.parseDouble(Phone_score),
																		0);
													}
													if (!TextUtils
															.isEmpty(Tone_score)) {
														TScore = (int) FormatMathUtil
																.round(Double
																		.parseDouble(Tone_score),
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
													
													// Flattens the per-item code lists and keeps each
													// entry equal to 7; their count divided by the
													// length of originalData is the ratio tested below.
													ArrayList<ArrayList<Integer>> useList = result
															.getEcList();

													ArrayList<Integer> useresult = new ArrayList<Integer>();
													for (ArrayList<Integer> aaa : useList) {
														useresult.addAll(aaa);
													}
													
													ArrayList<Integer> useLouDu = new ArrayList<Integer>();
													for(Integer value:useresult){
														if(value.intValue() == 7){
															useLouDu.add(value);
														}
													}
													
													char[] charsContent = originalData.toCharArray();
													BigDecimal a = new BigDecimal(String.valueOf(useLouDu.size()));
													BigDecimal b = new BigDecimal(String.valueOf(charsContent.length));
													// originalData must be non-empty here, because a
													// zero divisor makes divide throw
													// ArithmeticException. Example: 12 of 40 gives 0.30,
													// which passes; 13 of 40 gives 0.33, which forces a
													// retake.
													double pValue = a.divide(b, 2, RoundingMode.HALF_UP).doubleValue();
													if(pValue > 0.3){
														new AlertDialog.Builder(getMyActivity())
														.setMessage(
																"漏读的字太多,请重新考试")
														.setCancelable(false)
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {

																		finish();
																	}
																}).show();
													}
													else{
													startActivity(TwoTestActivity.class);
													finish();
													}
												}
											} else {
												if (numInvoke == 0) {
													getMyActivity().runOnUiThread(new Runnable() {
														public void run() {
															if (startDialog != null) {
																startDialog.dismiss();
																startDialog = null;
															}
															new AlertDialog.Builder(getMyActivity())
																	.setMessage(
																			"没有成功获取评测结果,请重新考试")
																	.setCancelable(false)
																	.setPositiveButton(
																			"确定",
																			new DialogInterface.OnClickListener() {

																				@Override
																				public void onClick(
																						DialogInterface arg0,
																						int arg1) {

																					finish();
																				}
																			}).show();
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
										getMyActivity().runOnUiThread(new Runnable() {
											public void run() {
												if (startDialog != null) {
													startDialog.dismiss();
													startDialog = null;
												}
												new AlertDialog.Builder(getMyActivity())
														.setMessage("没有成功获取评测结果,请重新考试")
														.setCancelable(false)
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
		
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
		
																		finish();
																	}
																}).show();
											}
										});
										
									} else {
										getMusicResult(currentAudioId);
									}
								}
							}, getMyActivity(), "正在获取结果,请稍后……",
							false);
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Hides the swipe hint on the first scroll that moves below the top, and only while the
		// hint is showing.
		if (linear_shanghua.getVisibility() == View.VISIBLE && !isFirstMove) {
			if (scrollY > 0) {
				if (linear_shanghua.getVisibility() == View.VISIBLE) {
					linear_shanghua.setVisibility(View.GONE);
				}
				isFirstMove = true;
			}
		}
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {
		super.onNetworkConnected(type);
		// Reconnects the stream to the scoring server only if the network really is up.
		if(NetUtils.isConnected(getMyActivity()))
		{
			XFCommandUtils.startStreamConnect(this,HttpUrl.PingCe_ServerUrl);
		}
	}
	@Override
	protected void onNetworkDisConnected() {
		super.onNetworkDisConnected();
		ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");
		// Losing the network cancels the evaluator and the minimum-time countdown in both phases.
		// During warm-up the screen closes; while reading, the countdown resets and iv_controll is
		// relabelled so the user can restart.
		mSpeechUtil.getmSpeechEvaluator().cancel();
		needTime = 42000;
		myHandlerSecond.removeCallbacks(dRunnable2);
		haveReadEnoughTime = false;
		if (warningFinish) {//预热状态
			XFCommandUtils.stopStreamAndRecord2(this);
			myHandler.removeCallbacks(dRunnable);
			if (ivAnimateDrawable != null) {
				ivAnimateDrawable.stop();
				ivAnimateDrawable = null;
			}
			if (localPlayer != null) {
				// stop can throw if the player is in the wrong state; release is then tried again
				// in the catch, and any second failure is ignored.
				try {
					localPlayer.stop();
					localPlayer.release();
					localPlayer = null;
				} catch (Throwable e1) {
					try {
						localPlayer.release();
						localPlayer = null;
					} catch (Throwable ex) {
					}
				}
			}
			finish();
		} else {
			isCanTest = true;
			iv_controll.setText("重新考试");
			XFCommandUtils.stopStreamAndRecord2(this);
			myHandler.removeCallbacks(dRunnable);
			countTime = 210000;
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
				} catch (Throwable e1) {
					try {
						localPlayer.release();
						localPlayer = null;
					} catch (Throwable ex) {
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		XFCommandUtils.stopStreamAndRecord2(this);
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
	}

	/**
	 * Set by the reset paths in onStop and onNetworkDisConnected; iv_controll restarts only while
	 * it is true and clears it afterwards, so each reset allows one restart.
	 */
	boolean isCanTest = false;

	@OnClick({ R.id.activity_back,R.id.bt_next,R.id.iv_controll})
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back:
			exit();
			break;
		// Finishing requires both a connection and the 42-second minimum; it then runs the same
		// stop sequence as the countdown's end and waits in onResult for the evaluator.
		case R.id.bt_next:
			if (NetUtils.isConnected(getMyActivity())) {
				if(haveReadEnoughTime){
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
				}
				else{
					ToastUtils.showShort(getMyActivity(), "录音时长不够，请继续朗读");
				}
			} else {
				ToastUtils.showShort(getMyActivity(),
						getString(R.string.net_disconnect2));
			}
			break;
		case R.id.iv_controll:
			// Restarts reading after a reset. countTime was already restored to 210000 by the path
			// that set isCanTest. The previous output files are closed before new timestamped ones
			// are opened, so the new audio does not go into old files.
			if (NetUtils.isConnected(getMyActivity())) {
				if (isCanTest) {
					isShowNetWeak = true;
					myHandler.postDelayed(dRunnable, 1000);
					myHandlerSecond.postDelayed(dRunnable2, 1000);
					needTime = 42000;
					iv_animation
							.setBackgroundResource(R.drawable.animation_stu_pingce);
					ivAnimateDrawable = (AnimationDrawable) iv_animation
							.getBackground();
					ivAnimateDrawable.start();
					try {
						if (dos != null) {
							dos.close();
						}
						if (dosSecond != null) {
							dosSecond.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						File file = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/iflytek_madenWav/");
						if (!file.exists()) {
							file.mkdirs();
						}
						rawName = "speex"
								+ System.currentTimeMillis() + ".spx";
						
						File fileSpeex = new File(file, rawName);
						dos = new FileOutputStream(fileSpeex, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
			        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
			        rawName2 = currentTimeMillis+ ".raw";
					File file = new File(Environment
							.getExternalStorageDirectory()
							.getAbsolutePath() + "/iflytek_madenWav/");
					if (!file.exists()) {
						file.mkdirs();
					}
					File mAudioFile = new File(file, rawName2);
					try {
						dosSecond = new DataOutputStream(new BufferedOutputStream(
								new FileOutputStream(mAudioFile)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// onStop runs with warningFinish already false, so it resets again and
						// sets isCanTest before this click returns.
						onStop();
						return;
					}
					mSpeechUtil.startEvaluating("ppr_pingce",
							eval_type, paper, FirstQuestionActivity.this);
					isCanTest = false;
					iv_controll.setText("录音中");
				}
			} else {
				ToastUtils.showShort(getMyActivity(),getString(R.string.net_disconnect2));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called by the system and also directly by this class's error paths. Each call dismisses the
	 * result dialog, turns off weak-network handling, stops the minimum-time countdown and cancels
	 * the evaluator, then takes the same warm-up or reading branch as onNetworkDisConnected.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		if (this.startDialog != null) {
			this.startDialog.dismiss();
			this.startDialog = null;
		}
		isShowNetWeak = false;
		needTime = 42000;
		myHandlerSecond.removeCallbacks(dRunnable2);
		haveReadEnoughTime = false;
		mSpeechUtil.getmSpeechEvaluator().cancel();
		if (warningFinish) {//预热状态
			XFCommandUtils.stopStreamAndRecord2(this);
			myHandler.removeCallbacks(dRunnable);
			if (ivAnimateDrawable != null) {
				ivAnimateDrawable.stop();
				ivAnimateDrawable = null;
			}
			if (localPlayer != null) {
				try {
					localPlayer.stop();
					localPlayer.release();
					localPlayer = null;
				} catch (Throwable e1) {
					try {
						localPlayer.release();
						localPlayer = null;
					} catch (Throwable ex) {
					}
				}
			}
			finish();
		} else {
			isCanTest = true;
			iv_controll.setText("重新考试");
			XFCommandUtils.stopStreamAndRecord2(this);
			myHandler.removeCallbacks(dRunnable);
			countTime = 210000;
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
				} catch (Throwable e1) {
					try {
						localPlayer.release();
						localPlayer = null;
					} catch (Throwable ex) {
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after opening the exit confirmation; any other key returns false
		// without reaching super.
		boolean isSupper = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			exit();
			isSupper = true;
		}
		return isSupper;
	}

	/**
	 * Confirming finishes the screen; cancelling leaves the attempt running.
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

	@Override
	public void onBeginOfSpeech() {
		ToastUtils.showShort(getMyActivity(), "请开始录音");
	}

	/**
	 * The evaluator stopped hearing speech before the user finished. This cancels it, resets
	 * through onStop, closes both output files and shows a notice whose button only closes the
	 * dialog, so a restart is left to iv_controll.
	 */
	@Override
	public void onEndOfSpeech() {
		if(startDialog != null)
		{
			startDialog.dismiss();
			startDialog = null;
		}
		mSpeechUtil.getmSpeechEvaluator().cancel();
		onStop();
		try {
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			dosSecond.flush();
			dosSecond.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(getMyActivity())
				.setMessage("语音中断,请重新考试……")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	ExecutorService mExecutor = null;

	/**
	 * Writes the whole chunk to the raw file, then splits its first 1280 bytes into two 640-byte
	 * halves for Speex encoding. audioData must hold at least 1280 bytes, and bytes beyond the
	 * first 1280 go only to the raw file.
	 */
	@Override
	public void onVolumeChanged(int volume, byte[] audioData) {
		int nSzeRead = audioData.length;
	    try {
	       dosSecond.write(audioData, 0, nSzeRead);
	    } catch (IOException e) {
	         e.printStackTrace();
	    }
	    
		byte[] by1 = new byte[640];
		byte[] by2 = new byte[640];
		for (int i = 0; i < 640; i++) {
			by1[i] = audioData[i];
		}
		for (int i = 640; i < 1280; i++) {
			by2[i - 640] = audioData[i];
		}
		short[] shorts1 = ShortAndByte.byteArray2ShortArray((by1));
		short[] shorts2 = ShortAndByte.byteArray2ShortArray((by2));
		saveData(shorts1, shorts2);
	}

	/**
	 * The single-thread executor encodes halves and chunks one at a time in the order they arrive,
	 * with a 20 ms pause between the two halves.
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
	 * One-byte header placed before each encoded frame.
	 */
	private static byte[] SpeexRtmpHead = new byte[] { (byte) 0xB2 };

	/**
	 * Encodes one half into a 320-byte buffer and writes the header plus the len bytes actually
	 * produced, flushing per frame; for example, len 38 writes 39 bytes.
	 */
	private void combinationData(short[] shorts) throws Exception {
		byte[] processedData = new byte[320];
		int len = speex.encode(shorts, 0, processedData, 320);
		byte[] speexData = new byte[len + 1];
		System.arraycopy(SpeexRtmpHead, 0, speexData, 0, 1);
		System.arraycopy(processedData, 0, speexData, 1, len);
		dos.write(speexData);
		dos.flush();
	}

	String fileSuccessName = null;

	/**
	 * Final evaluator result. It stops the animation and dialog and closes both files, records
	 * file names and the exam number, requests the file-server details, then scores the reading.
	 */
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
			dosSecond.flush();
			dosSecond.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// The close is submitted to the same single-thread executor, so it runs after every
			// frame already queued; get() blocks until it has finished.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        String curMills = String.valueOf(System.currentTimeMillis());
		// A per-result folder named by date and time is created; the name is the MD5 of the
		// current millisecond string.
		fileSuccessName = MD5Util.getMD5(curMills.getBytes());// 文件名MD5加密
		String format = myFmt2.format(new Date());
		File filezz = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_evaluating/" + format + "/");
		if(!filezz.exists())
		{
			filezz.mkdirs();
		}
        File file = new File(Environment
				.getExternalStorageDirectory()
				.getAbsolutePath() + "/iflytek_madenWav/");
		filewav = new File(file, rawName);
		String path = filewav.getAbsolutePath();
		
		// file_name_save must already hold FileSave JSON, because Gson returns null for an empty
		// string and setName1 would then fail.
		String strstyle = shareSp.get("file_name_save", "");
		Gson gg = new Gson();
		FileSave bean = gg.fromJson(strstyle, FileSave.class);
		bean.setName1(rawName);
		String update = gg.toJson(bean);
		shareSp.update("file_name_save", update);
		examNo = shareSp.get("exam_code", "");
		setExamNo(examNo);
		getFileServerInfo();

		// Averages phone and tone as getMusicResult does, but parses both without an empty check.
		// It then counts the syllables whose category is 1 and divides by the prompt length.
		// Example: 30 of 40 gives 0.75 and forces a retake, while 28 of 40 gives 0.70 and
		// continues.
		if ("read_syllable".equals(eval_type)) {
			EvaluateParseResult evaluateParseResult = MyUtils
					.ParseEvaluateSylls(result, eval_type);
			DimensionResult dimenResult = evaluateParseResult.getDimenResult();
			String phone_score = dimenResult.getPhone_score();
			String tone_score = dimenResult.getTone_score();
			double phoneScore = Double.parseDouble(phone_score);
			double toneScore = Double.parseDouble(tone_score);
			double scoreSum = phoneScore+toneScore;
			
			BigDecimal sum = new BigDecimal(String.valueOf(scoreSum));
			BigDecimal scoreCount = new BigDecimal("2");
			double meanScore = sum.divide(scoreCount, 2, RoundingMode.HALF_UP).doubleValue();
			shareSp.update("change_score1",String.valueOf(meanScore));
			
			ArrayList<Syll> useList = evaluateParseResult.getUseList();

			int missedCount = 0;
			for (Syll syll : useList) {
				syll.judgeCategory();
				int evaluateStyle = syll.getEvaluateStyle();
				if (evaluateStyle == 1) {
					missedCount++;
				}
			}
			
			char[] charsContent = originalData.toCharArray();
			BigDecimal a = new BigDecimal(String.valueOf(missedCount));
			BigDecimal b = new BigDecimal(String.valueOf(charsContent.length));
			double pValue = a.divide(b, 2, RoundingMode.HALF_UP).doubleValue();
			if(pValue > 0.7){
				// 出现弹窗
				new AlertDialog.Builder(getMyActivity())
						.setMessage("漏读的字太多,请重新考试").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						}).show();
			}
			else{
				// 将raw录音转存为wav文件
		        File file2 = new File(Environment
						.getExternalStorageDirectory()
						.getAbsolutePath() + "/iflytek_madenWav/");
				File fileRaw12 = new File(file2, rawName2);
		        String wavNameTwo =System.currentTimeMillis()+ ".wav";
				File filewav = new File(file2, wavNameTwo);
				String path12= fileRaw12.getAbsolutePath();
				String currentWavPath = filewav.getAbsolutePath();
				// Copies the raw PCM file into a new timestamped .wav before moving to the next
				// item.
				MyUtils.copyWaveFile(path12, currentWavPath);
				new Thread(new Runnable()
				{
					@Override
					public void run() {
					}
				}).start();
				
				startActivity(TwoTestActivity.class);
				finish();
			}
		}	
	}

	SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	/**
	 * Evaluator error: closes both files, resets through onStop, and shows a notice whose button
	 * only closes the dialog.
	 */
	@Override
	public void onError(SpeechError error) {
		if(startDialog != null)
		{
			startDialog.dismiss();
			startDialog = null;
		}
		int errorCode = error.getErrorCode();
		try {
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			dosSecond.flush();
			dosSecond.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		onStop();
		new AlertDialog.Builder(getMyActivity())
				.setMessage("出现错误,请重新考试……")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	/**
	 * Stores the session id both in the inherited field and as mSID1 in the exam_sid_save JSON,
	 * creating a new bean when the preference is empty or absent. The return value is always null.
	 */
	@Override
	public String onEvent(String sid) {
		EVENT_SESSION_ID = sid;
		// 评测会话id
		String examSIDs = shareSp.get("exam_sid_save", "");
		Gson gg = new Gson();
		SIDSaveBean bean = gg.fromJson(examSIDs, SIDSaveBean.class);
		if (bean == null) {
			bean = new SIDSaveBean();
		}
		bean.setmSID1(sid);
		String update = gg.toJson(bean);
		shareSp.update("exam_sid_save", update);
		return null;
	}

	@Override
	public void onToReadResult(ArrayList<Unit> parser) {
	}

	/**
	 * Shows one character per cell and reuses cells through ViewHolder tags.
	 */
	private class GridAdatper extends BaseAdapter {
		private ArrayList<String> mList;

		public GridAdatper(ArrayList<String> mList, Context context) {
			super();
			this.mList = mList;
			this.context = context;
		}

		class ViewHolder {
			public TextView tv_show;
		}

		private Context context;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.one_text_item, parent, false);
				holder = new ViewHolder();
				holder.tv_show = (TextView) convertView
						.findViewById(R.id.tv_show);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String show = mList.get(position);
			holder.tv_show.setText(show);

			// Colours the positions in every second block of seven, that is, where position / 7 is
			// odd, from 7–13 up to 91–97; for example, 10 is coloured and 15 is not.
			if (position >= 7 && position <= 13) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			} else if (position >= 21 && position <= 27) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			} else if (position >= 35 && position <= 41) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			} else if (position >= 49 && position <= 55) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			} else if (position >= 63 && position <= 69) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			} else if (position >= 77 && position <= 83) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			} else if (position >= 91 && position <= 97) {
				holder.tv_show.setTextColor(getResources().getColor(
						R.color.activity_head_color));
			}
			return convertView;
		}
	}
}
