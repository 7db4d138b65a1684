/*
 * Runs the app's home tab, which loads three things from the server: a banner image carousel, up
 * to six recommended study items and the user's latest test score. The same three requests run
 * again on pull-to-refresh. Each request works off the main thread, then returns to it with
 * runOnUiThread, and stops early if the fragment no longer has an activity. The score request
 * fills lastTestId and sccc, which the report link then uses. Other clicks switch MainActivity
 * tabs or start other screens. A background thread unpacks the bundled stand.zip asset into app
 * storage when its target folder is missing.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.adapter.ImageAdapter;
import com.iflytek.chinese.mandarin_simulation_test.adapter.RecommendWordsAdatper;
import com.iflytek.chinese.mandarin_simulation_test.bean.HomeImage;
import com.iflytek.chinese.mandarin_simulation_test.bean.HomeRecommend;
import com.iflytek.chinese.mandarin_simulation_test.bean.ImageBean;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.bean.UserInfor;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshNewScore;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.SelectRecommend;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.ExamNeedKnowActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestReportActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UserInformationActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.DensityUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ScreenUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.UnzipFromAssets;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyHomeLinearLayout;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.xutils.http.RequestParams;

public class HomeFragmentTab extends MyBaseFragment {
    /**
     * Screen width in pixels, set in processBusiness. refreshPagerLayout uses it to make the
     * carousel half as tall as the screen is wide.
     */
    int screenWidth = 0;

    /**
     * Read once in processBusiness. The Callables in getReCommendData and getHomeImage take the
     * token and userId from it, so it must be set before those requests start.
     */
    User currentUser;
    @Bind(R.id.linear_pic)
    MyHomeLinearLayout linear_pic;

    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.main_scrollView)
    ScrollView main_scrollView;

    @Bind(R.id.tv_score_last)
    TextView tv_score_last;
    @Bind(R.id.tv_exam_time)
    TextView tv_exam_time;

    @Bind(R.id.mList)
    MyListView mList;

    RecommendWordsAdatper mAdapter;
    /**
     * Holds the items that mAdapter shows. getReCommendData clears and refills this list in place,
     * then calls notifyDataSetChanged.
     */
    ArrayList<HomeRecommend> listDatas = new ArrayList<>();

    /**
     * Set on each click that switches tabs, by casting the host activity. This assumes the
     * fragment is hosted by MainActivity.
     */
    MainActivity mainActivity = null;

    /**
     * The new fragment gets no arguments Bundle, which matches the empty getNeedArguments.
     */
    public static synchronized HomeFragmentTab newInstance() {
        HomeFragmentTab frag = new HomeFragmentTab();
        return frag;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.homefrag_tab;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    /**
     * Called through EventBus whenever a RefreshNewScore event is posted. It only re-runs the
     * score query, so the score label and lastTestId pick up the newest record.
     */
    @Subscriber
    private void refreshNewScore(RefreshNewScore bean) {
        queryUserCount();//刷新最新记录
    }


    @Override
    protected void processBusiness() {
        // Must come before getReCommendData and getHomeImage below, because their Callables read
        // currentUser.
        currentUser = MyUtils.getCurrentUser(getActivity());
        screenWidth = ScreenUtils.getScreenWidth(getActivity());

        //设置不抢占焦点
        mList.setFocusable(false);
        // The scroll content includes the list, and this frame takes focus instead of it.
        // Otherwise the list could take focus when its data arrives and scroll the page away from
        // the top.
        mPtrFrameLayout.setFocusable(true);
        mPtrFrameLayout.setFocusableInTouchMode(true);
        mPtrFrameLayout.requestFocus();
        // Rows are separated by a white divider 20 pixels high.
        mList.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        mList.setDividerHeight(20);

        mAdapter = new RecommendWordsAdatper(listDatas, getActivity());
        mList.setAdapter(mAdapter);
        // The three requests start at once and no one waits for another. Each updates only its own
        // views when it finishes.
        getHomeImage();
        getReCommendData();
        queryUserCount();
        // (optional) Pull to refresh
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            // Only getReCommendData's callbacks call refreshComplete. The pull header therefore
            // closes when the recommendation request finishes or fails, whatever the state of the
            // image and score requests.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getReCommendData();//推荐的学习
                queryUserCount();
                getHomeImage();
            }

            // Checks main_scrollView, not the content view passed in. A pull only starts
            // refreshing when the scroll view is already at its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, main_scrollView, header);
            }
        });
        // Horizontal drags are ignored, so swiping the image carousel does not start a
        // pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);


        // Runs on a plain thread so file work stays off the main thread. If
        // files/ifly_smym_wavm/stand/ is missing, the parent folder is created and stand.zip is
        // unpacked into it. Any failure is printed and then ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File standFile = new File(getActivity().getFilesDir(), "/ifly_smym_wavm/stand/");
                if (!standFile.exists()) {//标音文件不存在
                    File fileDir = new File(getActivity().getFilesDir(), "/ifly_smym_wavm/");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    try {
                        UnzipFromAssets.unZip(getActivity(), "stand.zip", fileDir.getAbsolutePath(), true);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    MyUtils.traverseFolder(standFile.getAbsolutePath());
                }

            }
        }).start();
    }

    @OnClick({R.id.rl_home_tab1, R.id.rl_home_tab2, R.id.rl_home_tab3,
            R.id.rl_home_tab4,
            R.id.tv_text_more, R.id.tv_study_more,
            R.id.linear_gotoReport
    })
    void buttonClick(View view) {
        // Each case handles one bound id. tv_text_more does the same as rl_home_tab1.
        switch (view.getId()) {
            case R.id.rl_home_tab1://文本测试
                mainActivity = (MainActivity) getActivity();
                // Switches MainActivity to its first tab by passing the id of that tab's own view,
                // not the home-page button's id.
                mainActivity.selectTab(R.id.rl_tab1);//关键的一句
                break;
            case R.id.rl_home_tab2://学学练练
                mainActivity = (MainActivity) getActivity();
                mainActivity.selectTab(R.id.rl_tab2);
                break;
            case R.id.rl_home_tab3://了解考试
                Intent intent = new Intent();
                intent.setClass(getActivity(), ExamNeedKnowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_text_more://文本测试
                mainActivity = (MainActivity) getActivity();
                mainActivity.selectTab(R.id.rl_tab1);//关键的一句
                break;
            case R.id.linear_gotoReport:
                // lastTestId is null until queryUserCount has parsed a record. Before that, or
                // when the query fails before the id is read, the tap goes to the test tab
                // instead. If a record is known, the report opens with the record id, style 1 and
                // the integer score held in sccc.
                if (!TextUtils.isEmpty(lastTestId)) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("recordId", lastTestId);
                    intent2.putExtra("style", 1);
                    intent2.putExtra("scores", sccc);
                    intent2.setClass(getActivity(), TestReportActivity.class);
                    startActivity(intent2);
                } else {
                    mainActivity = (MainActivity) getActivity();
                    mainActivity.selectTab(R.id.rl_tab1);//关键的一句
                }
                break;
            case R.id.tv_study_more://学学练练
                mainActivity = (MainActivity) getActivity();
                mainActivity.selectTab(R.id.rl_tab2);
                // The SelectRecommend event is posted only after the switch to the second tab.
                EventBus.getDefault().post(new SelectRecommend());//推荐内容
                break;
        }
    }

    /**
     * Builds a carousel whose height is half the screen width, for example 540 px on a 1080 px
     * wide screen. A dot indicator sits over it at the bottom centre, 5 dp up from the bottom edge
     * and 10 dp in from the left.
     */
    private FrameLayout refreshPagerLayout(ArrayList<ImageBean> imageUrls) {
        //首页图片设置
        FrameLayout mContainer = new FrameLayout(getActivity());
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth * 1 / 2));

        final ViewFlow viewFlow = new ViewFlow(getActivity());
        viewFlow.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenWidth * 1 / 2));

        ImageAdapter imageAdapter = new ImageAdapter(getActivity(), imageUrls);
        // The side buffer is set to the image count before the adapter is attached.
        viewFlow.setmSideBuffer(imageUrls.size()); // 实际图片张数，

        viewFlow.setAdapter(imageAdapter);

        // The indicator layout is inflated with no parent, so its layout params are set by hand
        // before it is added below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.circle_indicator, null);
        CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        // The time span of 2500 is given to the auto-play timer, which is started two lines below.
        viewFlow.setTimeSpan(2500);
        // The starting position is a multiple of the image count. For example, 3 images gives
        // position 3000, and an empty list gives 0.
        viewFlow.setSelection(imageUrls.size() * 1000);
        // 设置首次显示的图片
        viewFlow.startAutoFlowTimer(); // 启动自动播放
        mContainer.addView(viewFlow);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;// android:layout_gravity="center_horizontal|bottom"

        params.leftMargin = DensityUtils.dp2px(getActivity(), 10);
        params.bottomMargin = DensityUtils.dp2px(getActivity(), 5);
        view.setLayoutParams(params); // 小圆点距离底部的距离
        mContainer.addView(view);
        return mContainer;
    }

    /**
     * Holds the integer part of the latest score for the report screen. BigDecimal.intValue drops
     * the fraction, so "85.6" becomes 85.
     */
    int sccc = 0;

    /**
     * Runs the request on the shared executor from ServiceUtils and posts the parsing to the UI
     * thread. It reads the first entry of data.list to set the score label, the exam-time label,
     * lastTestId and sccc.
     */
    private void queryUserCount() {
        //查询用户考试次数
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the current user again on every call instead of using the currentUser
                // field. A score refresh therefore uses whatever user is stored at that moment.
                User curUse = MyUtils.getCurrentUser(getActivity());
                String token = curUse.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.queryTestCount);
                requestParams.addBodyParameter("token", token);
                requestParams.addBodyParameter("userId", curUse.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                try {
                    final String mContent = MyUtils.obtainPostResult(requestParams, getActivity());

                            // The activity is checked after the network call returns, because the
                            // fragment may have been detached while it waited.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject resultObj = new JSONObject(mContent);
                                        int msgCode = resultObj.optInt("msgCode", -1);
                                        // The reply is accepted only when msgCode is 11 or 12. Any
                                        // other code leaves both labels as they were.
                                        if (11 == msgCode || 12 == msgCode) {
                                            JSONObject data = resultObj.getJSONObject("data");
                                            int total = data.optInt("total", -1);
                                            // An empty list makes get(0) throw. That exception is
                                            // caught below, and the labels show the "测"
                                            // placeholder.
                                            JSONObject list = (JSONObject) data.getJSONArray("list").get(0);
                                            String time = list.getString("createTime");
                                            // lastTestId is assigned before the score is parsed. A
                                            // score that BigDecimal cannot read still leaves the
                                            // new id in place, while the labels fall back to the
                                            // placeholder.
                                            lastTestId = list.getString("id");
                                            String scores = list.getString("score");
                                            BigDecimal score=new BigDecimal(scores);
                                            sccc = score.intValue();
                                            if (total > 0) {
                                                // Pads a score without a point, so "85" becomes
                                                // "85.0" and the label reads "85.0分". The spans
                                                // below: the integer digits and the point at 17 sp,
                                                // the decimals at 13 sp, and "分" at 17 sp.
                                                if(scores.indexOf('.')<0){
                                                    scores=scores+".0";
                                                }
                                                String str=scores+"分";
                                                // Example: "85.5" gives str "85.5分" of length 5 with
                                                // dot at 2. The spans then cover 0–2 ("85"), 2–3
                                                // ("."), 3–4 ("5") and 4–5 ("分").
                                                int dot=scores.indexOf('.');
                                                SpannableString strUse = new SpannableString(str);
                                                strUse.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 17f)), 0, dot, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                strUse.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 17f)), dot, dot + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                strUse.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 13f)), dot + 1, str.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                strUse.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 17f)), str.length() - 1, str.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                tv_score_last.setText(strUse);//最新分数
                                                // Takes the first ten characters of createTime. A
                                                // shorter value throws here and ends in the
                                                // placeholder text.
                                                tv_exam_time.setText(time.substring(0, 10) + "考试记录");
                                            } else {
                                                                tv_score_last.setText("测");
                                                                tv_exam_time.setText("想知道你的普通话水平吗?");
                                            }

                                        }
                                    } catch (Exception e) {
                                        // Any failure while reading the JSON, the list entry or
                                        // the score shows the placeholder text and prompt.
                                        tv_score_last.setText("测");
                                        tv_exam_time.setText("想知道你的普通话水平吗?");
                                    }
                                }


                            });

                } catch (Throwable throwable) {

                }
            }
        });
    }

    /**
     * Id of the first record returned by the score query. The report link reads it to decide
     * between opening the report and going to the test tab.
     */
    private String lastTestId = null;
    private void getReCommendData() {
        // The Callable given to executeTaskOnMonitor produces the response string. handleDone
        // casts that string back, and handleFailed receives the thrown cause.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Called before parsing, so the pull header closes even when the reply
                            // has a bad code or cannot be parsed.
                            mPtrFrameLayout.refreshComplete();
                            JSONObject obj = new JSONObject(result);
                            int msgCode = obj.optInt("msgCode", -1);
                            if (msgCode == 11) {
                                String contentData = obj.getString("data");
                                List<HomeRecommend> listContent = JSON.parseArray(contentData, HomeRecommend.class);
                                ArrayList<HomeRecommend> useList = new ArrayList<HomeRecommend>();
                                // Drops items whose linkedList is exactly "[]" and calls
                                // generateComp only on the items kept. An item whose linkedList is
                                // null is kept, because "[]".equals(null) is false.
                                for (HomeRecommend bean : listContent) {
                                    String linkedList = bean.getLinkedList();
                                    if (!"[]".equals(linkedList)) {
                                        bean.generateComp();
                                        useList.add(bean);
                                    }
                                }
                                listDatas.clear();
                                // Keeps at most six items, matching the rowNum of 6 sent in the
                                // request. For example, 8 usable items gives the first 6, and 4
                                // gives all 4.
                                if (useList.size() > 6) {
                                    listDatas.add(useList.get(0));
                                    listDatas.add(useList.get(1));
                                    listDatas.add(useList.get(2));
                                    listDatas.add(useList.get(3));
                                    listDatas.add(useList.get(4));
                                    listDatas.add(useList.get(5));
                                } else {
                                    listDatas.addAll(useList);
                                }
                                //绘制数据
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // For a code other than 11, the server's message is shown as a
                                // long toast and the list is left as it was.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Logs the cause and closes the pull header on the UI thread. The recommendation
                // list keeps its previous items.
                Log.e("error", cause.getMessage());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.home_recommend);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                // Asks the server for six rows, the same number the list is capped at in
                // handleDone.
                params.addBodyParameter("rowNum", "6");
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    // Any Throwable from the request is wrapped in an Exception so it fits
                    // Callable.call's signature and reaches handleFailed.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Asks for the first page of up to ten images with imageType "0". It rebuilds the carousel
     * only when msgCode is 11.
     */
    private void getHomeImage() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "加载中…") {

            @Override
            protected void handleDone(Object returnVal) {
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
                            int msgCode = obj.optInt("msgCode", -1);
                            if (msgCode == 11) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                String contentData = jsonObject.getString("list");
                                List<HomeImage> listContent = JSON.parseArray(contentData, HomeImage.class);
                                // Clears the old carousel before adding the new one, so repeated
                                // refreshes do not stack carousels inside linear_pic.
                                linear_pic.removeAllViews();
                                ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
                                // Copies the image path and image type of each HomeImage into an
                                // ImageBean, which is the type ImageAdapter takes.
                                for (HomeImage bean : listContent) {
                                    ImageBean imageBean = new ImageBean();
                                    imageBean.setImageUrl(bean.getImagePath());
                                    imageBean.setImageType(bean.getImageType());
                                    imageList.add(imageBean);
                                }
                                linear_pic.addView(refreshPagerLayout(imageList));
                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // A failed image request is only logged. The carousel already on screen stays as
                // it is.
                Log.e("error", cause.getMessage());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.get_home_image_url);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("imageType", "0");
                params.addBodyParameter("pageNum", "0");
                params.addBodyParameter("pageSize", "10");
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Fetches the given user's profile. When the profile's province is empty, it shows a dialog
     * that the user can only leave through its button. That button opens UserInformationActivity
     * and then dismisses the dialog.
     */
    private void getUserInfor(final String userId, final String token) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "请稍后") {


            @Override
            protected void handleDone(Object returnVal) {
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
                            int msgCode = obj.optInt("msgCode", -1);
                            if (msgCode == 11) {
                                String content = obj.getString("data");
                                UserInfor userInfor = JSON.parseObject(content, UserInfor.class);
                                // A null parse result and a non-empty province both end here with
                                // no dialog.
                                if (userInfor != null) {
                                    String province = userInfor.getProvince();
                                    if (TextUtils.isEmpty(province)) {
                                        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.buchong_place, null);
                                        final Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
                                        mDialog.setContentView(dialogView);
                                        TextView textView = (TextView) mDialog.findViewById(R.id.tv_content);
                                        String text = "为了提升您的使用体验,请先补充个人资料~";
                                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                                        // Index 15 is where "个人资料~" begins in the 20-character
                                        // text, so exactly that tail is coloured red.
                                        style.setSpan(new ForegroundColorSpan(Color.RED), 15, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        textView.setText(style);
                                        // Both back-press cancel and outside-touch cancel are
                                        // turned off, so bt_finish is the only way to close the
                                        // dialog.
                                        mDialog.setCancelable(false);
                                        mDialog.setCanceledOnTouchOutside(false);
                                        mDialog.findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), UserInformationActivity.class);
                                                startActivity(intent);
                                                mDialog.dismiss();
                                            }
                                        });
                                        mDialog.show();
                                    }
                                }
                            } else {
                                // For a code other than 11, the server's message is shown as a
                                // short toast and no dialog appears.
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
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.get_person_information);
                params.addBodyParameter("userId", userId);
                params.addBodyParameter("token", token);
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }
}
