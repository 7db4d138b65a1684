/*
 * Shows the home tab with the user's test count, last test date, last score, grade and best score.
 * Two server queries run on a background executor and apply their results on the UI thread. They
 * run at startup, on pull-to-refresh and on a FinishTest event. The start-test buttons open the
 * test preview. When the current user has no head image, a dialog first collects an avatar and a
 * nickname: the avatar comes back through onActivityResult, and the nickname is posted to the
 * server and saved in preferences. queryUserCount sets lastTestId and sccc, which the report jump
 * later reads.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.UserSettingHeadActivity;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishTest;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshHead;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.RefreshName;
import com.iflytek.chinese.mandarin_simulation_test.ui.AllTestRecordActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestPreviewActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestReportActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.DensityUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

public class OneFragmentTab extends MyBaseFragment {

    /**
     * Takes no arguments, which matches the empty getNeedArguments below.
     */
    public static synchronized OneFragmentTab newInstance() {
        OneFragmentTab frag = new OneFragmentTab();
        return frag;
    }


    /**
     * These fields are assigned by the generated view binder and set back to null by its unbind.
     */
    @Bind(R.id.linear1)
    LinearLayout linear1;
    @Bind(R.id.linear2)
    LinearLayout linear2;
    @Bind(R.id.linear_main)
    LinearLayout linear_main;

    /**
     * This pull-to-refresh container's handler re-runs both queries; queryUserCount is the one
     * that ends the refresh.
     */
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.tv_test_count)
    TextView tv_test_count;
    @Bind(R.id.tv_last_testTime)
    TextView tv_last_testTime;
    @Bind(R.id.tv_historey_highscore)
    TextView tv_historey_highscore;
    @Bind(R.id.tv_grade)
    TextView tv_grade;
    @Bind(R.id.tv_grade2)
    TextView tv_grade2;
    @Bind(R.id.tv_beforeScore)
    TextView tv_beforeScore;
    @Bind(R.id.rl_zanwei)
    RelativeLayout rl_zanwei;


    /**
     * Set in processBusiness and used by buttonClick to inflate the profile dialog, so clicks rely
     * on processBusiness having run first.
     */
    LayoutInflater inflater;

    /**
     * These three point into the most recently built profile dialog. onActivityResult writes to
     * iv_head and tv_head_name, so they are filled only once such a dialog has been created.
     */
    ImageView iv_head;
    TextView tv_head_name;
    EditText edit_name;
    /**
     * Relative avatar path received from the head picker; it is prefixed with RESOURCE_BASE_URL
     * for display. The dialog's finish button refuses to continue while it is empty. It keeps its
     * value after the dialog closes.
     */
    String headUrl = null;
    /**
     * Id of the first record returned by queryUserCount. rl_jump1 opens the report only once this
     * is non-empty.
     */
    private String lastTestId = null;
    /**
     * Integer part of that record's score. BigDecimal.intValue truncates, so "85.7" is stored as
     * 85.
     */
    int sccc = 0;


    @Override
    protected int getLayoutView() {
        return R.layout.one_frag_tab;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {
    }

    /**
     * Shared loading dialog. A second queryUserCount before the first returns reuses the dialog
     * that is already showing.
     */
    Dialog startDialog = null;


    @Override
    protected void processBusiness() {
        inflater = LayoutInflater.from(getActivity());
        tv_historey_highscore.getPaint().setFakeBoldText(true);
        tv_test_count.getPaint().setFakeBoldText(true);
        tv_grade.getPaint().setFakeBoldText(true);

        // Both queries start as soon as the views are bound. Only queryUserCount shows the loading
        // dialog.
        queryUserCount();
        queryHighScore();

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is tested against linear_main rather than the content view passed in,
                // so a refresh starts only when linear_main is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, linear_main, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The two queries run independently. The refresh indicator stops when
                // queryUserCount's UI callback calls refreshComplete, on both its success and its
                // failure path.
                queryUserCount();
                queryHighScore();
            }
        });

        // Horizontal drags are ignored, so they never start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        // rl_zanwei is hidden when the device reports a navigation bar and shown otherwise.
        if (MyUtils.checkDeviceHasNavigationBar(getActivity())) {
            Log.d("TAG", "checkDeviceHasNavigationBar");
            rl_zanwei.setVisibility(View.GONE);
        } else {
            rl_zanwei.setVisibility(View.VISIBLE);
        }

    }

    int examTime = 0;

    /**
     * EventBus calls this when a FinishTest event is posted, so the counts and the best score
     * reload after a test.
     */
    @Subscriber
    private void finishTest(FinishTest entity) {
        queryUserCount();
        queryHighScore();
    }

    @OnClick({R.id.bt_start_test1, R.id.rl_jump1, R.id.rl_jump2, R.id.bt_start_test2})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.bt_start_test1:
                User currentUser = MyUtils.getCurrentUser(getActivity());
                String headImg = currentUser.getHeadImageUrl();
                // An empty head image URL on the stored user sends the user through the profile
                // dialog before the preview; any other value goes straight to the preview.
                if (TextUtils.isEmpty(headImg)) {//未设置头像和昵称
                    final View dialogView = inflater.inflate(R.layout.dialog_test, null);

                    final Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
                    mDialog.setContentView(dialogView);

                    // Kept in fields rather than locals so that onActivityResult can put the
                    // chosen avatar into this dialog.
                    iv_head = (ImageView) mDialog.findViewById(R.id.iv_head);
                    tv_head_name = (TextView) mDialog.findViewById(R.id.tv_head_name);
                    edit_name = (EditText) mDialog.findViewById(R.id.edit_name);

                    View rl_head_setting = mDialog.findViewById(R.id.rl_head_setting);
                    rl_head_setting.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.d("TAG", "rl_head_setting");
                            Intent intent = new Intent(getActivity(), UserSettingHeadActivity.class);
                            // Started from the fragment so the result returns to this fragment's
                            // onActivityResult. That method ignores request code 0 and checks only
                            // the result code.
                            startActivityForResult(intent, 0);
                        }
                    });
                    Button button = (Button) mDialog.findViewById(R.id.bt_finish);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.d("TAG", "bt_start_test1");
                            // headUrl is filled only by onActivityResult, so an avatar must have
                            // come back from the head picker since this fragment was created.
                            if (TextUtils.isEmpty(headUrl)) {
                                ToastUtils.showShort(getActivity(), "请设置头像");
                                return;
                            }

                            String editContent = MyUtils.getEditTextContent(edit_name);

                            if (TextUtils.isEmpty(editContent)) {
                                ToastUtils.showShort(getActivity(), "请输入名字");
                                return;
                            } else {
                                int temp = 0;
                                try {
                                    // GBK counts a Chinese character as 2 bytes and an ASCII
                                    // character as 1. The 10-byte limit therefore allows 5 Chinese
                                    // characters or 10 ASCII letters: 3 Chinese characters give 6
                                    // bytes and pass, 6 give 12 and are rejected. If the encoding
                                    // were unsupported, temp would stay 0 and the name would pass.
                                    byte[] bytes = editContent.getBytes("gbk");
                                    temp = bytes.length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if (temp > 10) {
                                    ToastUtils.showShort(getActivity(), "请输入1-5个汉字");
                                }
                                else {
                                    //更新用户名
                                    updateNickName(editContent);

                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
                                    mDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), TestPreviewActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                    });
                    Button bt_cancel = (Button) mDialog.findViewById(R.id.bt_cancel);
                    // Cancelling skips the profile step but still opens the test preview.
                    bt_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            Intent intent = new Intent(getActivity(), TestPreviewActivity.class);
                            startActivity(intent);
                        }
                    });
                    mDialog.show();
                } else {

                    Intent intent = new Intent(getActivity(), TestPreviewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_jump1:
                // Until queryUserCount has parsed a record, lastTestId is null and a tap here does
                // nothing.
                if (!TextUtils.isEmpty(lastTestId)) {
                    Log.d("TAG", "lastTestId--:" + lastTestId);
                    Intent intent = new Intent();
                    // The report receives the record id, a style flag of 1, and the truncated
                    // score held in sccc.
                    intent.putExtra("recordId", lastTestId);
                    intent.putExtra("style", 1);
                    intent.putExtra("scores", sccc);
                    intent.setClass(getActivity(), TestReportActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_jump2:
                Intent intent = new Intent(getActivity(), AllTestRecordActivity.class);
                startActivity(intent);
                break;
            // Repeats the bt_start_test1 flow step for step, so a change to either branch needs
            // the same change in the other.
            case R.id.bt_start_test2:
                Log.d("TAG", "bt_start_test2");
                User currentUser2 = MyUtils.getCurrentUser(getActivity());
                String headImg2 = currentUser2.getHeadImageUrl();
                if (TextUtils.isEmpty(headImg2)) {//未设置头像和昵称
                    final View dialogView = inflater.inflate(R.layout.dialog_test, null);

                    final Dialog mDialog = new Dialog(getActivity(), R.style.dialogTM);
                    mDialog.setContentView(dialogView);

                    iv_head = (ImageView) mDialog.findViewById(R.id.iv_head);
                    tv_head_name = (TextView) mDialog.findViewById(R.id.tv_head_name);
                    edit_name = (EditText) mDialog.findViewById(R.id.edit_name);

                    View rl_head_setting = mDialog.findViewById(R.id.rl_head_setting);
                    rl_head_setting.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.d("TAG", "rl_head_setting");
                            Intent intent = new Intent(getActivity(), UserSettingHeadActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    });
                    Button button = (Button) mDialog.findViewById(R.id.bt_finish);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.d("TAG", "bt_start_test1");
                            if (TextUtils.isEmpty(headUrl)) {
                                ToastUtils.showShort(getActivity(), "请设置头像");
                                return;
                            }

                            String editContent = MyUtils.getEditTextContent(edit_name);
                            Log.d("TAG", "editContent-:" + editContent);
                            if (TextUtils.isEmpty(editContent)) {
                                ToastUtils.showShort(getActivity(), "请输入名字");
                                return;
                            } else {
                                int temp = 0;
                                try {
                                    byte[] bytes = editContent.getBytes("gbk");
                                    temp = bytes.length;
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if (temp > 10) {
                                    ToastUtils.showShort(getActivity(), "请输入1-5个汉字");
                                }
                                else {
                                    //更新用户名
                                    updateNickName(editContent);

                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
                                    mDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), TestPreviewActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    Button bt_cancel = (Button) mDialog.findViewById(R.id.bt_cancel);
                    bt_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();

                            Intent intent = new Intent(getActivity(), TestPreviewActivity.class);
                            startActivity(intent);
                        }
                    });
                    mDialog.show();
                } else {

                    Intent intent2 = new Intent(getActivity(), TestPreviewActivity.class);
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "onActivityResult");
        Log.d("TAG", "resultCode--:" + resultCode);
        // Only result code 2111 with a non-null Intent updates the avatar; every other result
        // leaves headUrl unchanged.
        if (resultCode == 2111) {
            if (data != null) {
                headUrl = data.getStringExtra("head");
                // The extra holds a path relative to RESOURCE_BASE_URL; the full URL is built here
                // only for display, while headUrl keeps the relative form.
                String head = HttpUrl.RESOURCE_BASE_URL + headUrl;
                Log.d("TAG", "head--:" + head);
                ImageLoader.getInstance().displayImage(head, iv_head, ImageUtils.getDefaultDio());

                RefreshHead read = new RefreshHead();
                read.setHeadUrl(headUrl);
                // The RefreshHead event lets other subscribers update their avatar. The dialog's
                // own label then changes to the "change" prompt.
                EventBus.getDefault().post(read);
                tv_head_name.setText("点击更换");
            }
        }
    }


    /**
     * Posts the nickname to update_user and, on msgCode 11, saves it into the stored user JSON and
     * posts RefreshName. Any other code and any request failure pass silently.
     */
    private void updateName(final String nickName) {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                // Runs on the executor thread, so getActivity is read there and may differ from
                // the activity that was present when the call was queued.
                final User currentUser = MyUtils.getCurrentUser(getActivity());
                String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.update_user);
                requestParams.addBodyParameter("token", token);
                requestParams.addBodyParameter("nickName", nickName);
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                try {
                    final String mContent = MyUtils.obtainPostResult(requestParams, getActivity());
                    Log.d("TAG", "mContent-name-" + mContent);
                    // The fragment may have been detached while the request was running; returning
                    // here avoids calling runOnUiThread on null.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                JSONObject result = new JSONObject(mContent);
                                int msgCode = result.optInt("msgCode", -1);
                                // Only msgCode 11 counts as success. The stored user is rewritten
                                // under the preferences key so that later getCurrentUser calls see
                                // the new name.
                                if (msgCode == 11) {
                                    String userString = null;
                                    currentUser.setNickName(nickName);
                                    userString = new Gson().toJson(currentUser);
                                    NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_mandarin_test", userString);

                                    RefreshName read = new RefreshName();
                                    read.setName(nickName);
                                    EventBus.getDefault().post(read);

                                }
                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                            }
                        }
                    });
                } catch (Throwable throwable) {
                }

            }
        });
    }

    /**
     * Posts the nickname to reset_nickName. On msgCode 11 it updates the stored user and posts
     * RefreshName; any other code shows a failure toast.
     */
    private void updateNickName(final String nickname) {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                final User currentUser = MyUtils.getCurrentUser(getActivity());
                String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.reset_nickName);
                requestParams.addBodyParameter("token", token);
                requestParams.addBodyParameter("nickName", nickname);
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                try {
                    final String mContent = MyUtils.obtainPostResult(requestParams, getActivity());
                    Log.d("TAG", "name update--" + mContent);
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                JSONObject result = new JSONObject(mContent);
                                int msgCode = result.optInt("msgCode", -1);
                                if (msgCode == 11) {
                                    String userString = null;
                                    currentUser.setNickName(nickname);
                                    userString = new Gson().toJson(currentUser);
                                    NSharedPreferences.getInstance(getActivity()).update("user_info_iflytek_mandarin_test", userString);
                                    RefreshName read = new RefreshName();
                                    read.setName(nickname);
                                    EventBus.getDefault().post(read);
                                } else {
                                    // Any msgCode other than 11 lands here, including the -1
                                    // returned when the field is absent.
                                    ToastUtils.showShort(getActivity(), "设置失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // A failed request is only printed. The dialog has already closed, so the user
                    // gets no notice.
                    throwable.printStackTrace();
                }
            }
        });
    }


    private void queryUserCount() {
        // The activity is captured on the calling thread and reused by both UI callbacks below.
        final Activity activity = getActivity();
        // A dialog that is still showing is reused. Both UI callbacks dismiss it and set it to
        // null, so the next call creates a fresh one.
        if (startDialog == null) {
            startDialog = MyUtils.createDialog(getActivity(), "请稍后…");
        }
        startDialog.show();

        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                final User currentUser = MyUtils.getCurrentUser(getActivity());
                String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.queryTestCount);
                Log.d("TAG", "HttpUrl.queryTestCount---:" + HttpUrl.queryTestCount);
                requestParams.addBodyParameter("token", token);
                Log.d("TAG", "userid---:" + currentUser.getUserId());
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                try {

                    final String mContent = MyUtils.obtainPostResult(requestParams, getActivity());
                    Log.d("TAG", "queryUserCount-:" + mContent);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (startDialog != null) {
                                    // The dialog is closed and the refresh ended before parsing,
                                    // so a parse error below cannot leave either one running.
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                                mPtrFrameLayout.refreshComplete();
                                JSONObject result = new JSONObject(mContent);
                                int msgCode = result.optInt("msgCode", -1);
                                // msgCode 11 and 12 are both treated as success. The first element
                                // of data.list is taken as the latest test; an empty list makes
                                // get(0) throw, and the catch below then shows the empty state.
                                if (msgCode == 11 || msgCode == 12) {
                                    JSONObject data = result.getJSONObject("data");
                                    int total = data.optInt("total", -1);
                                    JSONObject record = (JSONObject) data.getJSONArray("list").get(0);
                                    String time = record.getString("createTime");
                                    lastTestId = record.getString("id");

                                    String scores = record.getString("score");
                                    BigDecimal bigDecimal = new BigDecimal(scores);
                                    // Truncation decides the cut-off below: "59.9" becomes 59,
                                    // which is under 60, so tv_beforeScore is left blank.
                                    sccc = bigDecimal.intValue();
                                    Log.d("TAG", "score-228aaaaa-:" + sccc);
                                    if (sccc >= 60) {
                                        tv_beforeScore.setText(scores + "分");
                                    } else {
                                        tv_beforeScore.setText("");
                                    }
                                    Log.d("TAG", "time-:" + time);
                                    Log.d("TAG", "total-:" + total);
                                    // A positive total shows linear2 with the count, grade and
                                    // date. Zero, or -1 when total is absent, shows linear1
                                    // instead.
                                    if (total > 0) {
                                        linear2.setVisibility(View.VISIBLE);
                                        linear1.setVisibility(View.GONE);
                                        tv_test_count.setText(String.valueOf(total));
                                        // The grade comes from MyUtils.getGrage applied to the
                                        // truncated score, not from the raw score string.
                                        tv_grade2.setText(MyUtils.getGrage(sccc));//等级
                                        // Keeps only the first ten characters of createTime; a
                                        // shorter string throws and falls into the catch.
                                        tv_last_testTime.setText("上次测试 " + time.substring(0, 10));
                                    } else {
                                        linear2.setVisibility(View.GONE);
                                        linear1.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                // Any JSON or number error resets the panel to the no-tests view,
                                // with a count of 0 and a score of "0分".
                                linear2.setVisibility(View.GONE);
                                linear1.setVisibility(View.VISIBLE);
                                tv_test_count.setText("0");
                                tv_last_testTime.setText("上次测试 ");
                                tv_beforeScore.setText("0分");
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // A failed request only closes the dialog and ends the refresh. The views keep
                    // whatever they showed before.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Unlike queryUserCount it shows no dialog and never calls refreshComplete.
     */
    private void queryHighScore() {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                final User currentUser = MyUtils.getCurrentUser(getActivity());
                String token = currentUser.getToken();
                RequestParams requestParams = MyUtils.buildParams(HttpUrl.queryHighScore);
                requestParams.addBodyParameter("token", token);
                // The user's phone number is sent as the userName parameter.
                requestParams.addBodyParameter("userName", currentUser.getTelePhone());
                requestParams.addBodyParameter("userId", currentUser.getUserId());
                requestParams.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));

                try {
                    final String mContent = MyUtils.obtainPostResult(requestParams, getActivity());
                    Log.d("TAG", "queryHighScore--" + mContent);
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject result = new JSONObject(mContent);
                                int msgCode = result.optInt("msgCode", -1);
                                if (msgCode == 11 || msgCode == 12) {
                                    JSONObject data = result.getJSONObject("data");
                                    String score = data.getString("score");
                                    String rank = data.getString("rank");
                                    // rank is shown exactly as the server returned it.
                                    tv_grade.setText(rank);//等级
                                    Log.d("TAG", "score--:" + score);
                                    // A score without a dot gets ".0" appended, so "85" becomes
                                    // "85.0" and the spans below always find a dot.
                                    if (score.indexOf('.') < 0) {
                                        score = score + ".0";
                                    }
                                    int dot = score.indexOf('.');
                                    // The integer part is shown at 36sp, the dot and the decimals
                                    // at 17sp, so "85.5" shows "85" large and ".5" small.
                                    SpannableString ss = new SpannableString(score);
                                    // AbsoluteSizeSpan's int constructor takes pixels, so the sp
                                    // sizes are converted first.
                                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 36));
                                    //第二个参数表示起始位置
                                    //第三个参数表示结束未知(注意开闭区间的判断)
                                    //第四个参数表示setSpan的模式,推荐使用Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    ss.setSpan(absoluteSizeSpan, 0, dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 17));
                                    // For "85.5" the dot is at index 2: the 36sp span covers
                                    // indexes 0 to 1, this span covers index 2, and the next
                                    // covers index 3 up to the end.
                                    ss.setSpan(absoluteSizeSpan2, dot, dot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(), 17));
                                    ss.setSpan(absoluteSizeSpan3, dot + 1, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tv_historey_highscore.setText(ss);
                                }

                            } catch (Exception e) {
                                // Errors are only logged, so a bad response leaves the previous
                                // best score and rank on screen.
                                Log.e("error", e.getMessage());
                            }
                        }
                    });
                } catch (Throwable throwable) {
                }
            }
        });
    }

    /**
     * Thresholds are checked from highest to lowest and the first match wins: 97 gives "一级甲等", 96
     * gives "一级乙等", 85 gives "二级乙等". Anything under 60, negatives included, keeps the default
     * "不入级".
     */
    private String getGrage(int scores) {
        String grage = "不入级";
        if (scores >= 97) {
            grage = "一级甲等";
        } else if (scores >= 92){
            grage = "一级乙等";
        }else if (scores >= 87) {
            grage = "二级甲等";
        } else if (scores >= 80) {
            grage = "二级乙等";
        } else if (scores >= 70) {
            grage = "三级甲等";
        } else if (scores >= 60) {
            grage = "三级乙等";
        }
        return grage;
    }
}
