/*
 * Runs a timed reading test. The passage from preferences is shown one character per grid cell,
 * and an intro sound plays; when the sound completes, an audio id is requested from the evaluation
 * service and a recording stream starts. Stream events arrive through EventBus: style 1 starts the
 * recorder and two once-a-second countdowns. These are a 42 s minimum that gates the next button
 * and a 210 s total that ends recording on its own. Either end path stops recording and polls for
 * a result up to ten times. The result is checked for an error code and for the share of entries
 * equal to 7 against the passage length, then scores are saved and TwoTestActivity opens, or a
 * dialog finishes the screen. warningFinish decides whether stopping or losing the network
 * finishes the activity or resets it so iv_controll can restart recording.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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

import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.android.rtmp_transfer_service.EvaluatingResult;
import com.iflytek.android.rtmp_transfer_service.EventReceiveBean;
import com.iflytek.android.rtmp_transfer_service.IEvaluatingResultService;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceLocater;
import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.time.Utils;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.AlertDialogCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.EvaluatingErrorMap;
import com.iflytek.chinese.mandarin_simulation_test.utils.FormatMathUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyGridView;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OneTestActivity extends BaseActivity implements MyScrollView.OnScrollListener {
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
    @Bind(R.id.linear_shanghua)
    LinearLayout linear_shanghua;
    @Bind(R.id.bt_next)
    Button bt_next;
    NSharedPreferences shareSp;
    EvaluatingResult resultEvaluatingResult;
    Dialog startDialog2;
    @Bind(R.id.rl_bottom1)
    LinearLayout rl_bottom1;
    @Bind(R.id.rl_bottom2)
    RelativeLayout rl_bottom2;
    /**
     * Drives dRunnable, the total countdown. myHandlerSecond drives dRunnable2, the minimum
     * reading time. Both handlers are created with the activity on the main thread, so their
     * runnables can touch views.
     */
    Handler myHandler = new Handler();
    Handler myHandlerSecond = new Handler();
    /**
     * Gates the style-5 stream event. It is cleared once results are requested or the screen
     * stops, and set again when iv_controll restarts recording.
     */
    boolean isShowNetWeak = true;
    Utils utils = new Utils();
    /**
     * Minimum reading time in milliseconds, counted down by dRunnable2. It is reset to 42000 when
     * recording starts, on stop and on network loss.
     */
    long needTime = 42 * 1000;
    boolean haveReadEnoughTime = false;
    /**
     * 210000 ms. dRunnable subtracts 1000 per tick, so its 210th tick reaches 0 and triggers the
     * result request.
     */
    long countTime = 3 * 60 * 1000 + 30 * 1000;//设置录音的总时长
    private String rawName;
    private String wavName;
    User currentUser;
    MediaPlayer localPlayer;
    /**
     * After 42 ticks needTime reaches 0, and haveReadEnoughTime becomes true, which the next
     * button requires. Before that each tick reposts itself one second later.
     */
    private Runnable dRunnable2 = new Runnable() {
        @Override
        public void run() {
            needTime = needTime - 1000;
            if (needTime > 0) {
                haveReadEnoughTime = false;
                myHandlerSecond.postDelayed(dRunnable2, 1000);
            } else {
                myHandlerSecond.removeCallbacks(dRunnable2);
                haveReadEnoughTime = true;
            }
        }
    };
    private Runnable dRunnable = new Runnable() {
        @Override
        public void run() {
            countTime = countTime - 1000;
            if (countTime > 0) {
                // Shows the remaining time; the value is cast to int, which is ample for at most
                // 210000 ms.
                tv_showtime.setText(utils.stringForTime((int) countTime));
                myHandler.postDelayed(dRunnable, 1000);
            } else {
                myHandler.removeCallbacks(dRunnable);
                if (ivAnimateDrawable != null) {
                    ivAnimateDrawable.stop();
                    ivAnimateDrawable = null;
                }
                // Same stop-and-fetch sequence as the next button: weak-network handling is turned
                // off, ten result attempts are granted, and recorder and stream are stopped before
                // polling.
                isShowNetWeak = false;
                numInvoke = 10;
                XFCommandUtils.stopRecordPeiYin(getMyActivity());
                XFCommandUtils.closeStream(getMyActivity());
                startDialog = MyUtils.createDialog(getMyActivity(), "获取结果,请稍后…");
                startDialog.show();
                getMusicResult(currentAudioId);
            }
        }
    };
    /**
     * Passage text with symbols removed; its character count is the denominator of the ratio
     * checked after a result arrives.
     */
    private String originalData = null;
    AnimationDrawable ivAnimateDrawable;
    Dialog startDialog;
    /**
     * True until the intro sound completes. While true, onStop and network loss finish the
     * activity; afterwards they reset the screen so recording can be retried.
     */
    boolean warningFinish = true;
    String PaperCode = null;
    String paperAppendText = "_phonetic1";
    /**
     * Prefix only: processBusiness appends the paper code and paperAppendText, so a paper code "A"
     * gives "PPR#A_phonetic1", which is sent with the audio id request.
     */
    String paper = "PPR#";
    int gradeCode = 0;
    String currentAudioId = null;
    String taskId = null;
    /**
     * Remaining result requests. getMusicResult decrements it before each call, and the retry
     * chain stops at 0.
     */
    private int numInvoke = 0;
    /**
     * Set after the first downward scroll so the scroll hint is hidden only once.
     */
    boolean isFirstMove = false;
    /**
     * Set when the screen is reset after the intro has finished, and cleared on the next tap of
     * iv_controll, so only one restart request is issued per reset.
     */
    boolean isCanTest = false;

    @Override
    protected void processSaveBundle(Bundle saveInstanceState) {
    }

    @Override
    protected int getLayoutView() {
        return R.layout.test_one_activity;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetUtils.isConnected(getMyActivity())) {
            XFCommandUtils.startStreamConnect(this,HttpUrl.PingCe_ServerUrl);
        }
    }

    @Override
    protected void processBusiness() {
        EventBus.getDefault().register(this);
        GlobalParam.testStyle = 1;
        GlobalParam.isToastConnect = true;
        bt_next.setEnabled(false);
        bt_next.setTextColor(getResources().getColor(R.color.one_button2_color));
        shareSp = NSharedPreferences.getInstance(getMyActivity());
        String text =  shareSp.get("subject_one", "");
        shareSp.get("change_score1", "");
        StringBuilder originalBuisiness=new StringBuilder(text);
        // Symbol-free copy of the raw passage, taken before the display filtering below changes
        // text.
        originalData =MyUtils.removeAllSymbol(originalBuisiness.toString());
        shareSp.get("instance_s1", "");
        shareSp.get("instance_s2", "");
        shareSp.get("instance_s3", "");
        shareSp.get("instance_s4", "");
        shareSp.get("last_one_result", "");
        PaperCode = shareSp.get("paperCode", "");
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        sing_scrollview.setOnScrollListener(this);
        text = MyUtils.guolv2(text);
        StringBuilder buildPaper=new StringBuilder(paper);
        // replaceAll takes a regular expression, so the asterisk is escaped to match it literally.
        text = text.replaceAll("\\*",",");
        buildPaper.append(PaperCode);
        buildPaper.append(paperAppendText);
        paper=buildPaper.toString();
        String guolv=MyUtils.guolv(text);
        // The passage is split per char, so each UTF-16 unit gets its own grid cell.
        char[] charContent = guolv.toCharArray();
        ArrayList<String> useSelfList=new ArrayList<>();
        for (int i=0;i<charContent.length;i++){
            useSelfList.add(String.valueOf(charContent[i]));
        }
        GridAdatper adapter=new GridAdatper(useSelfList,getMyActivity());
        my_grid1.setAdapter(adapter);
        // Waits 600 ms on the shared executor rather than the UI thread, then shows the scroll
        // hint back on the UI thread.
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(600);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        linear_shanghua.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        try {
            // MediaPlayer.create returns null when it cannot prepare the resource. The following
            // setOnCompletionListener call would then throw, the catch would log it, and the intro
            // path would never enable the next button.
            localPlayer=MediaPlayer.create(getMyActivity(),R.raw.aaa);
            localPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The end of the intro switches stop handling into retry mode, enables the
                    // next button, swaps the bottom bars, shows the full 3:30 budget and starts
                    // the audio id request.
                    warningFinish=false;
                    bt_next.setEnabled(true);
                    bt_next.setTextColor(getResources().getColor(R.color.white));
                    rl_bottom1.setVisibility(View.GONE);
                    rl_bottom2.setVisibility(View.VISIBLE);
                    tv_showtime.setText(utils.stringForTime((int) countTime));
                    getAudioId();
                }
            });
            localPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener afterwards and the test does not advance by itself.
                    return true;
                }
            });
            localPlayer.start();
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }
    }
    private void getAudioId(){
        // The waiting dialog stays up after a successful reply. It is dismissed by the style 1 or
        // style 4 stream event, or here on failure.
        startDialog2 = MyUtils.createDialog(getMyActivity(), "请稍后…");
        startDialog2.show();
        User currentUser = MyUtils.getCurrentUser(getMyActivity());
        String id = currentUser.getTelePhone();
        // For a 13-digit millisecond timestamp, the first ten digits are the whole seconds since
        // the epoch.
        taskId = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String pStyle = null;
        // gradeCode is fixed at 9, so the branch always picks read_syllable.
        gradeCode = 9;
        if (gradeCode > 6) {
            pStyle = "read_syllable";
        }
        final IEvaluatingResultService mService = ServiceLocater.getService(IEvaluatingResultService.class);
        mService.getAudioId(HttpUrl.URL_Evaluate, "SEE41_cn", id, pStyle, taskId, "begineval", paper, new DCTaskMonitorCallBack() {
            @Override
            protected void handleDone(final Object returnVal) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is read on the UI thread. Recording is started only for a
                        // non-null id, which later result polling reuses.
                        currentAudioId = (String) returnVal;
                        if (currentAudioId != null) {
                            XFCommandUtils.startRecordInstance(getMyActivity(), currentAudioId,1,1);
                        }
                    }
                });
            }
            @Override
            protected void handleFailed(Throwable e) {
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startDialog2 != null) {
                            startDialog2.dismiss();
                            startDialog2 = null;
                        }
                        Toast.makeText(getMyActivity(), "连接服务失败,", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, getMyActivity(), "连接中,请稍后……", false);
    }

    @Subscriber
    private void connectStreamSuccess(EventReceiveBean eventReceiveBean) {
        // Each style is checked separately, so only the matching block runs for a given event.
        int style = eventReceiveBean.getStyle();
        if (style == 3) {
            ToastUtils.showLong(getMyActivity(), "连接异常");
        }
        if(style==5){
            if(isShowNetWeak){
                ToastUtils.showShort(getMyActivity(), R.string.net_error_two);
                MyUtils.postPackageCount(getMyActivity(), currentAudioId, "-2");
                // Calls onStop directly to run the same teardown as leaving the screen: before the
                // intro ends this finishes the activity, after it the screen is reset for a retry.
                onStop();
            }
        }
        if (style == 4) {
            if (startDialog2 != null) {
                startDialog2.dismiss();
                startDialog2 = null;
            }
            if (GlobalParam.isToastConnect) {
                onStop();
            }
        }
        if (style == 1) {
            // Both file names share one timestamp, so a raw recording and its wav name match.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            rawName = currentTimeMillis + ".raw";
            wavName = currentTimeMillis + ".wav";
            // Starting the recorder and the one-second pause run on a new thread. The UI part is
            // posted back afterwards and starts both countdowns and the recording animation.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    XFCommandUtils.startRecordPeiYin(getMyActivity(), rawName);
                    SystemClock.sleep(1000);
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog2 != null) {
                                startDialog2.dismiss();
                                startDialog2 = null;
                            }
                            ToastUtils.showShort(getMyActivity(), "请开始录音");
                            myHandler.postDelayed(dRunnable, 1000);
                            myHandlerSecond.postDelayed(dRunnable2, 1000);
                            // This reset runs before dRunnable2's first tick, since that tick is
                            // posted one second later on the same UI thread.
                            needTime = 42 * 1000;
                            iv_animation.setBackgroundResource(R.drawable.animation_stu_pingce);
                            // The cast needs R.drawable.animation_stu_pingce to inflate to an
                            // AnimationDrawable.
                            ivAnimateDrawable = (AnimationDrawable)iv_animation.getBackground();
                            ivAnimateDrawable.start();
                        }
                    });
                }
            }).start();
        }
    }
    private void getMusicResult(final String currentAudioId) {
        // Decrements before checking, so numInvoke set to 10 allows calls at 9 down to 0, ten in
        // all. A call that finds it already below 0 does nothing.
        numInvoke--;
        if (numInvoke >= 0) {
            final IEvaluatingResultService mService = ServiceLocater.getService(IEvaluatingResultService.class);
            mService.getEvaluatingResult(HttpUrl.URL_Evaluate, "getresult", currentAudioId
            , new DCTaskMonitorCallBack() {
                @Override
                protected void handleDone(final Object returnVal) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvaluatingResult result = (EvaluatingResult) returnVal;
                            resultEvaluatingResult=result;
                            if (result != null) {
                                // Reports the package count as sendCount times 8, for example 5
                                // sends give "40".
                                MyUtils.postPackageCount(getMyActivity(), currentAudioId,String.valueOf(GlobalParam.sendCount*8));
                                if (startDialog != null) {
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                                String adviceScore = result.getScore();
                                String pingceCode =result.getErrorCode();
                                // Starts non-zero so an unparsable error code takes the
                                // error-dialog path rather than being treated as success.
                                int lastCode = 28687;
                                try {
                                    lastCode=Integer.parseInt(pingceCode);
                                }catch (Exception e){
                                    Log.e("error",e.getMessage());
                                }
                                if (lastCode!=0){
                                    String content =EvaluatingErrorMap.getErrorMap().get(lastCode);
                                    new AlertDialog.Builder(getMyActivity()).setMessage(content+",请重新考试").setCancelable(false)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    finish();
                                                }
                                            }).show();
                                }else{
                                    // Saves the raw result and the audio id before scoring,
                                    // whichever way the missed-read check goes.
                                    shareSp.update("last_one_result", result.getOriginalData());
                                    shareSp.update("instance_s1", currentAudioId);
                                    String fluencyScore=result.getFluencyScore();
                                    String Integrity_score=result.getIntegrity_score();
                                    String Phone_score=result.getPhone_score();
                                    String Tone_score=result.getTone_score();
                                    // Phone and Tone scores count as 0 when null or empty, as the
                                    // optional scores below do.
                                    double phoneScore=TextUtils.isEmpty(Phone_score)?0:Double.parseDouble(Phone_score);
                                    double toneScore=TextUtils.isEmpty(Tone_score)?0:Double.parseDouble(Tone_score);
                                    // String.valueOf keeps the double's short decimal form in the
                                    // BigDecimal. For example 85.5 and 90.25 sum to 175.75, and
                                    // dividing by 2 with HALF_UP at two places gives 87.88, stored
                                    // as change_score1.
                                    BigDecimal a=new BigDecimal(String.valueOf(phoneScore+toneScore));
                                    BigDecimal b=new BigDecimal("2");
                                    double meanScore=a.divide(b,2, RoundingMode.HALF_UP).doubleValue();
                                    shareSp.update("change_score1", String.valueOf(meanScore));
                                    int FScore=0;
                                    int IScore=0;
                                    int PScore=0;
                                    int TScore=0;
                                    // Each of the four scores is rounded to 0 decimals by
                                    // FormatMathUtil.round and cast to int; a null or empty score
                                    // stays 0.
                                    if (!TextUtils.isEmpty(fluencyScore)){
                                        FScore= (int) FormatMathUtil.round(Double.parseDouble(fluencyScore),0);
                                    }
                                    if (!TextUtils.isEmpty(Integrity_score)){
                                        IScore= (int) FormatMathUtil.round(Double.parseDouble(Integrity_score),0);
                                    }
                                    if (!TextUtils.isEmpty(Phone_score)){
                                        PScore= (int) FormatMathUtil.round(Double.parseDouble(Phone_score),0);
                                    }
                                    if (!TextUtils.isEmpty(Tone_score)){
                                        TScore= (int) FormatMathUtil.round(Double.parseDouble(Tone_score),0);
                                    }
                                    StringBuilder sbbuse=new StringBuilder();
                                    sbbuse.append(String.valueOf(FScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(IScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(PScore));
                                    sbbuse.append(",");
                                    sbbuse.append(String.valueOf(TScore));
                                    ArrayList<ArrayList<Integer>> useList1=result.getEcList();
                                    ArrayList<Integer> useresult=new ArrayList<>();
                                    // Flattens the nested per-unit lists of the result into one
                                    // list before counting.
                                    for (ArrayList<Integer> aaa:useList1){
                                        useresult.addAll(aaa);
                                    }
                                    ArrayList<Integer> useLouDu=new ArrayList<Integer>();
                                    for (Integer value:useresult){
                                        // Compared by value because the int literal forces
                                        // unboxing; a null entry would throw here.
                                        if(value==7){
                                            useLouDu.add(value);
                                        }
                                    }
                                    char[] charsContent=originalData.toCharArray();
                                    BigDecimal aaa=new BigDecimal(String.valueOf(useLouDu.size()));
                                    BigDecimal bbb=new BigDecimal(String.valueOf(charsContent.length));
                                    // Entries equal to 7 divided by the passage length, rounded
                                    // HALF_UP to two places, must not exceed 0.3. For example 30
                                    // of 100 gives 0.30 and passes, and 61 of 200 gives 0.305,
                                    // rounds to 0.31 and fails. An empty passage makes the divisor
                                    // zero and BigDecimal.divide throws.
                                    if(aaa.divide(bbb,2, RoundingMode.HALF_UP).doubleValue()>0.3){
                                        new AlertDialog.Builder(getMyActivity()).setMessage("漏读的字太多,请重新考试").setCancelable(false)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        finish();
                                                    }
                                                }).show();
                                    }else{
                                        startActivity(TwoTestActivity.class);
                                        finish();
                                    }
                                }
                            } else {
                                // A null result on the last allowed attempt ends polling with a
                                // dialog; otherwise the next attempt is requested at once, with no
                                // delay.
                                if (numInvoke == 0) {
                                    getMyActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (startDialog != null) {
                                                startDialog.dismiss();
                                                startDialog = null;
                                            }
                                            new AlertDialog.Builder(getMyActivity()).setMessage("没有成功获取评测结果,请重新考试").setCancelable(false)
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int whichButton) {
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
                protected void handleFailed(Throwable e) {
                    // Mirrors the null-result branch. The retry is issued directly from this
                    // callback, again without any delay.
                    if (numInvoke == 0) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (startDialog != null) {
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                                new AlertDialog.Builder(getMyActivity()).setMessage("没有成功获取评测结果,请重新考试").setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                finish();
                                            }
                                        }).show();
                            }
                        });
                    } else {
                        getMusicResult(currentAudioId);
                    }
                }
            }, getMyActivity(), "正在获取结果,请稍后……", false);
        }
    }

    @Override
    public void onScroll(int scrollY) {
        if (linear_shanghua.getVisibility() == View.VISIBLE&&!isFirstMove) {
            if(scrollY>0){
                if(linear_shanghua.getVisibility()==View.VISIBLE){
                    linear_shanghua.setVisibility(View.GONE);
                }
                isFirstMove=true;
            }
        }
    }


    /**
     * Supplies one TextView cell per passage character, inflating a cell only when no recycled
     * view is given and reusing its holder otherwise.
     */
    private class GridAdatper extends BaseAdapter {
        private Context context;
        private ArrayList<String> mList;
        public GridAdatper(ArrayList<String> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }
        public int getCount() {
            return mList.size();
        }

        public String getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.one_text_item, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) view.findViewById(R.id.tv_show);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            String show = mList.get(position);
            holder.tv_show.setText(show);
            // Seven-position runs starting every 14 positions, 7–13 through 91–97, get the head
            // color; no position above 97 is highlighted.
            if(position>=7&&position<=13){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }else if (position>=21&&position<=27){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }else if (position>=35&&position<=41){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }else if (position>=49&&position<=55){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }else if (position>=63&&position<=69){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }else if (position>=77&&position<=83){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }else if (position>=91&&position<=97){
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);
        if(NetUtils.isConnected(getMyActivity())){
            XFCommandUtils.startStreamConnect(this, HttpUrl.PingCe_ServerUrl);
        }
    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        ToastUtils.showShort(getMyActivity(),"网络断开,请重新连接网络");
        needTime = 42 * 1000;
        myHandlerSecond.removeCallbacks(dRunnable2);
        haveReadEnoughTime = false;
        if(warningFinish){
            XFCommandUtils.stopStreamAndRecord2(this);
            myHandler.removeCallbacks(dRunnable);
            if (ivAnimateDrawable != null) {
                ivAnimateDrawable.stop();
                ivAnimateDrawable = null;
            }
            // stop can throw in some player states, so the fallback still tries release and always
            // drops the reference.
            if (localPlayer != null) {
                try {
                    localPlayer.stop();
                    localPlayer.release();
                    localPlayer=null;
                }catch (Throwable e){
                    try{
                        localPlayer.release();
                        localPlayer=null;
                    }catch (Throwable e1){
                    }
                }
            }
            finish();
        }else{
            // Retry mode: iv_controll becomes available again and the total countdown is restored
            // to 210000 ms and shown.
            isCanTest=true;
            iv_controll.setText("重新考试");
            XFCommandUtils.stopStreamAndRecord2(this);
            myHandler.removeCallbacks(dRunnable);
            countTime=3*60*1000 + 30*1000;
            tv_showtime.setText(utils.stringForTime((int) countTime));
            if (ivAnimateDrawable != null) {
                ivAnimateDrawable.stop();
                ivAnimateDrawable = null;
            }
            if (localPlayer != null) {
                try {
                    localPlayer.stop();
                    localPlayer.release();
                    localPlayer=null;
                }catch (Throwable e){
                    try{
                        localPlayer.release();
                        localPlayer=null;
                    }catch (Throwable e1){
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
    }

    @OnClick({R.id.bt_next,R.id.activity_back,R.id.iv_controll})
    void buttonClick(View v){
        switch (v.getId()){
            case R.id.activity_back:
                exit();
                break;
            case R.id.bt_next:
                if(NetUtils.isConnected(getMyActivity())){
                    if(haveReadEnoughTime){
                        isShowNetWeak=false;
                        numInvoke = 10;
                        XFCommandUtils.stopRecordPeiYin(getMyActivity());
                        XFCommandUtils.closeStream(getMyActivity());
                        // Only the total countdown needs removing here, since haveReadEnoughTime
                        // being true means dRunnable2 has already stopped.
                        myHandler.removeCallbacks(dRunnable);
                        startDialog = MyUtils.createDialog(getMyActivity(), "获取结果,请稍后…");
                        startDialog.show();
                        getMusicResult(currentAudioId);
                    }else{
                        ToastUtils.showShort(getMyActivity(),"录音时长不够，请继续朗读");
                    }
                }else{
                    ToastUtils.showShort(getMyActivity(),getString(R.string.net_disconnect2));
                }
                break;
            case R.id.iv_controll:
                if(NetUtils.isConnected(getMyActivity())){
                    // Restart is allowed only after a reset. isCanTest is cleared right after the
                    // request, so repeated taps do not start a second one.
                    if(isCanTest){
                        isShowNetWeak=true;
                        getAudioId();
                        isCanTest=false;
                        iv_controll.setText("录音中");
                    }
                }else{
                    ToastUtils.showShort(getMyActivity(),getString(R.string.net_disconnect2));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowNetWeak=false;
        needTime = 42 * 1000;
        myHandlerSecond.removeCallbacks(dRunnable2);
        haveReadEnoughTime = false;
        if(warningFinish){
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
                    localPlayer=null;
                }catch (Throwable e){
                    try{
                        localPlayer.release();
                        localPlayer=null;
                    }catch (Throwable e1){
                    }
                }
            }
            finish();
        }else{
            isCanTest=true;
            // Stream and recorder are stopped, and the countdown is reset, before the user can
            // restart.
            iv_controll.setText("重新考试");
            XFCommandUtils.stopStreamAndRecord2(this);
            myHandler.removeCallbacks(dRunnable);
            countTime=3 * 60 * 1000+30 * 1000;
            tv_showtime.setText(utils.stringForTime((int) countTime));
            if (ivAnimateDrawable != null) {
                ivAnimateDrawable.stop();
                ivAnimateDrawable = null;
            }
            if (localPlayer != null) {
                try {
                    localPlayer.stop();
                    localPlayer.release();
                    localPlayer=null;
                }catch (Throwable e){
                    try{
                        localPlayer.release();
                        localPlayer=null;
                    }catch (Throwable e1){
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the same confirmation as the back view; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return false;
    }

    /**
     * The activity finishes only when the user confirms; no other action is taken otherwise.
     */
    private  void exit(){
        android.support.v7.app.AlertDialog alertDialog=MyUtils.createAlertDialog(getMyActivity(), "确定放弃本次测试吗?", new AlertDialogCallBack() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        alertDialog.show();
    }
}
