/*
 * Shows a test paper preview before the user starts the test. processBusiness requests storage
 * permission, clears the saved exam code, shows a notice dialog, restarts pending uploads and
 * calls getQuestion. getQuestion fetches a paper in a background task, then on the UI thread saves
 * its four parts to shared preferences and fills full and truncated views of parts one to three
 * plus two topic labels. buttonClick switches each part between its paired containers. Once
 * goToTest is set by a successful fetch, buttonClick opens FirstQuestionActivity and calls
 * getExamCode, which stores the code under exam_code.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.AudioFileLoad;
import com.iflytek.chinese.mandarin_simulation_test.bean.Question;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.service.UploadFileService;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.GsonUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyGridView;
import com.pinger.library.FlowLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 测试预览Activity
 *
 */

public class TestPreviewActivity extends BaseActivity {
    /**
     * The view fields are assigned by the view binder. They are null until bind runs and again
     * after unbind, so code reading them must run in between.
     */
    @Bind(R.id.onetest_grid)
    MyGridView onetest_grid;
    @Bind(R.id.twoest_grid)
    MyGridView twoest_grid;
    @Bind(R.id.onetest_linear)
    LinearLayout onetest_linear;
    @Bind(R.id.twoest_linear)
    LinearLayout twoest_linear;
    @Bind(R.id.twotest_linear1)
    LinearLayout twotest_linear1;
    @Bind(R.id.twotest_linear2)
    LinearLayout twotest_linear2;
    @Bind(R.id.threetest_linear1)
    LinearLayout threetest_linear1;
    @Bind(R.id.threetest_linear2)
    LinearLayout threetest_linear2;
    @Bind(R.id.flowlayout1)
    FlowLayout flowlayout1;
    @Bind(R.id.flowlayout2)
    FlowLayout flowlayout2;
    @Bind(R.id.tv_ThreeContent1)
    TextView tv_ThreeContent1;
    @Bind(R.id.tv_ThreeContent2)
    TextView tv_ThreeContent2;
    @Bind(R.id.tv_topic1)
    TextView tv_topic1;
    @Bind(R.id.tv_topic2)
    TextView tv_topic2;
    @Bind(R.id.one_shouqi)
    TextView one_shouqi;
    @Bind(R.id.twoTest_shouqi)
    TextView twoTest_shouqi;
    @Bind(R.id.ThreeTest_shouqi)
    TextView ThreeTest_shouqi;
    /**
     * Read once in processBusiness just before getQuestion. Both request builders read its token
     * and user id, so it must be set before either request is sent.
     */
    User currentUser;
    LayoutInflater inflater;
    NSharedPreferences shareSp;
    /**
     * Both storage permissions are requested together under request code 12, the same code
     * onRequestPermissionsResult checks.
     */
    private String[] current_use_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Only the success branch of getQuestion sets this. It stays false if the fetch fails or
     * returns any other code, and while false, bt_next refuses to leave the page.
     */
    boolean goToTest = false;

    @Override
    protected int getLayoutView() {
        return R.layout.test_preview;
    }

    /**
     * The order matters: inflater and shareSp are assigned before getQuestion because its UI
     * callback uses both. The dialog and the upload restarts below do not depend on the fetch
     * result.
     */
    @Override
    protected void processBusiness() {
        // 在 Android 6.0 以上需要动态申请存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only requested when write access is missing. The call returns at once, and the
            // user's answer arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, current_use_permission, 12);
        }
        inflater = LayoutInflater.from(this);
        FileSave fileSave = MyUtils.getFileSave(getMyActivity());
        if (fileSave == null) {
            // A default is written only when none can be read, so an existing FileSave is never
            // overwritten here.
            initFileSave();
        }
        shareSp = NSharedPreferences.getInstance(getMyActivity());
        shareSp.get("exam_code", "");
        // exam_code is cleared on every entry so a code from an earlier session is not carried
        // forward. getExamCode writes the new one after bt_next.
        shareSp.update("exam_code", "");
        shareSp.get("subject_one", "");
        shareSp.get("subject_two", "");
        shareSp.get("subject_three", "");
        shareSp.get("subject_four", "");
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        getQuestion();
        if (!NetUtils.isConnected(getMyActivity())) {
            one_shouqi.setVisibility(View.GONE);
            ThreeTest_shouqi.setVisibility(View.GONE);
        } else {
            one_shouqi.setVisibility(View.VISIBLE);
            twoTest_shouqi.setVisibility(View.VISIBLE);
            ThreeTest_shouqi.setVisibility(View.VISIBLE);
        }
        // The notice dialog is shown whether or not the paper has arrived yet. bt_finish only
        // closes it, while bt_cancel closes it and also finishes the activity.
        View dialogView = inflater.inflate(R.layout.dialog_test_attention, null);
        final Dialog mDialog = new Dialog(getMyActivity(), R.style.dialogTM);
        mDialog.setContentView(dialogView);
        mDialog.findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
        FileDao dao = FileDao.getInstance(getMyActivity());
        dao.queryAll();
        // Each record returned by queryLoadFail starts a separate UploadFileService call carrying
        // its exam number, file name, index, row id and style 2. An empty list starts nothing.
        LinkedList<AudioFileLoad> audioFileLoads = dao.queryLoadFail();
        for (AudioFileLoad bean: audioFileLoads) {
            Intent intent = new  Intent(getMyActivity(), UploadFileService.class);
            intent.putExtra("exam_code", bean.getExamNo());
            intent.putExtra("style", 2);
            intent.putExtra("fileName", bean.getFilename());
            intent.putExtra("index", bean.getIndex());
            intent.putExtra("_id", bean.get_id());
            startService(intent);
        }
    }

    /**
     * Serializes a freshly constructed FileSave with Gson and stores the JSON under file_name_save
     * in this activity's preferences instance.
     */
    private void initFileSave() {
        FileSave user = new FileSave();
        String userString = new Gson().toJson(user);
        NSharedPreferences.getInstance(this).update("file_name_save", userString);
    }


    /**
     * Sends token, user id, phone number and device id to the question endpoint through
     * obtainPostResult. The result is parsed inside runOnUiThread because the handler changes
     * views. handleFailed only logs, so a failed request leaves goToTest false and the paper views
     * unfilled.
     */
    private void getQuestion() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {
            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Question question;
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // Codes 11 and 12 both carry a paper. Code -22 offers a recharge page,
                            // -23 and -24 show the server message and close, and any other code
                            // leaves the page unchanged.
                            if (code == 11 || code == 12) {
                                try {
                                    // Set before any parsing, so bt_next is allowed as soon as the
                                    // server reports a paper, even if a later step below throws.
                                    goToTest = true;
                                    // data holds a JSON array as a string, and only its first
                                    // element is read as the paper.
                                    JSONArray data = new JSONArray(obj.getString("data"));
                                    String content = data.get(0).toString();
                                    question = GsonUtils.jsonToObject(content, Question.class);
                                    String textTwo = question.getQues2();

                                    shareSp.get("paperCode", "");
                                    // All four parts are saved before any view is filled, so they
                                    // stay stored even if a view step below throws.
                                    shareSp.update("paperCode",question.getPaperCode() );
                                    shareSp.update("subject_one", question.getQues1());
                                    shareSp.update("subject_two", textTwo);
                                    shareSp.update("subject_three", question.getQues3());
                                    shareSp.update("subject_four", question.getQues4());

                                    // Part one becomes one grid cell per character of the filtered
                                    // text, and the short grid takes the first 14 characters. With
                                    // fewer than 14 characters, chars[i] throws and the catch
                                    // below logs and returns, so parts two to four are not shown.
                                    char[] chars = MyUtils.guolv(question.getQues1()).toCharArray();

                                    ArrayList<String> useSelfList = new ArrayList<>();
                                    ArrayList<String> useSelfList2 = new ArrayList<>();
                                    for (int i = 0; i<chars.length; i++) {
                                        useSelfList.add(String.valueOf(chars[i]));
                                    }
                                    for (int i = 0; i<14; i++) {
                                        useSelfList2.add(String.valueOf(chars[i]));
                                    }
                                    GridOneAdatper adapter = new GridOneAdatper(useSelfList, getMyActivity());
                                    onetest_grid.setAdapter(adapter);
                                    onetest_linear.setVisibility(View.GONE);

                                    GridOneAdatper adapter2 = new GridOneAdatper(useSelfList2, getMyActivity());
                                    twoest_grid.setAdapter(adapter2);


                                    // Part two is split on an escaped '|', because a bare '|' is
                                    // alternation in a regex. For example, 'ab|cd||ef' gives 'ab',
                                    // 'cd', '' and 'ef', and the empty piece gets no chip in
                                    // flowlayout1.
                                    String textTwoContent = MyUtils.guolv(textTwo);
                                    String[] strings2 = textTwoContent.split("\\|");


                                    for (String s: strings2) {
                                        if (!TextUtils.isEmpty(s)) {
                                            View view = inflater.inflate(R.layout.two_text_item, null);
                                            TextView text2 = (TextView) view.findViewById(R.id.tv_show);
                                            text2.setText(s);
                                            flowlayout1.addView(view);
                                        }

                                    }
                                    twotest_linear1.setVisibility(View.GONE);

                                    // The short view looks only at the first 10 pieces and skips
                                    // empty ones without replacing them, so it can show fewer than
                                    // 10 chips. If there are fewer than 10 pieces, strings2[x]
                                    // throws and the catch ends the parse.
                                    for (int x = 0; x<10; x++) {
                                        View view = inflater.inflate(R.layout.two_text_item, null);
                                        TextView text2 = (TextView) view.findViewById(R.id.tv_show);
                                        String contents = strings2[x];
                                        if (!TextUtils.isEmpty(contents)) {
                                            text2.setText(contents);
                                            flowlayout2.addView(view);
                                        }
                                    }

                                    // Each part-three paragraph is indented by six spaces and
                                    // ended with a newline. For example, 'A|B' becomes '      A\n
                                    // B\n'.
                                    String[] strings3 = question.getQues3().split("\\|");
                                    StringBuilder builder = new StringBuilder();
                                    for (String s: strings3) {
                                        s = "      " + s;
                                        builder.append(s);
                                        builder.append("\n");
                                    }
                                    String useThree = builder.toString();
                                    tv_ThreeContent1.setText(useThree);
                                    threetest_linear1.setVisibility(View.GONE);
                                    // The short text is the first 100 characters of the formatted
                                    // text. A shorter text makes substring throw, which the catch
                                    // below logs.
                                    tv_ThreeContent2.setText(useThree.substring(0, 100));

                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                    return;
                                }
                                // Part four is split on '|' into two sections, then each on '#',
                                // and only the text before the first '#' becomes a label. For
                                // example, 'T1#x|T2#y' sets 'T1' and 'T2'. A missing second
                                // section throws here, and only these labels are skipped.
                                try {
                                    question.getQues4();
                                    String[] strings4 = question.getQues4().split("\\|");
                                    String firstPart = strings4[0];
                                    String secondPart = strings4[1];
                                    String[] string4_1 = firstPart.split("#");
                                    String[] string4_2 = secondPart.split("#");
                                    tv_topic1.setText(string4_1[0]);
                                    tv_topic2.setText(string4_2[0]);
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }



                            } else if (code == -22) {
                                String msg = obj.getString("message");
                                // setCancelable(false) stops back or an outside touch from closing
                                // the dialog. Either button finishes the activity, and the
                                // positive one first opens RechargePageActivity.
                                new android.app.AlertDialog.Builder(getMyActivity()).setMessage(msg).setCancelable(false)
                                        .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                startActivity(RechargePageActivity.class);
                                                finish();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        finish();
                                    }
                                }).show();

                            } else if (code == -23 || code == -24) {
                                String msg = obj.getString("message");
                                new android.app.AlertDialog.Builder(getMyActivity()).setMessage(msg).setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                finish();
                                            }
                                        }).show();
                            }
                        } catch (Exception e) {
                            // Reached when the response is not valid JSON, or when message is
                            // absent in an error branch. It only logs, so the user sees nothing.
                            Log.e("error", e.getMessage());
                        }

                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                RequestParams params = MyUtils.buildParams(HttpUrl.get_question);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("userName", currentUser.getTelePhone());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }

    /**
     * Handles all eight ids the view binder wires to this method. Each shouqi or zhankai click
     * sets both containers of its pair, so after any click exactly one of that pair is visible.
     */
    @OnClick({R.id.one_shouqi, R.id.two_zhankai, R.id.twoTest_shouqi, R.id.twotest_zhankai, R.id.ThreeTest_shouqi, R.id.Threetest_zhankai,
            R.id.activity_back, R.id.bt_next})
    void buttonClick (final View view) {
        switch (view.getId()) {
            case R.id.one_shouqi:
                onetest_linear.setVisibility(View.GONE);
                twoest_linear.setVisibility(View.VISIBLE);
                break;
            case R.id.two_zhankai:
                onetest_linear.setVisibility(View.VISIBLE);
                twoest_linear.setVisibility(View.GONE);
                break;
            case R.id.twoTest_shouqi:
                twotest_linear1.setVisibility(View.GONE);
                twotest_linear2.setVisibility(View.VISIBLE);
                break;
            case R.id.twotest_zhankai:
                twotest_linear1.setVisibility(View.VISIBLE);
                twotest_linear2.setVisibility(View.GONE);
                break;
            case R.id.ThreeTest_shouqi:
                threetest_linear1.setVisibility(View.GONE);
                threetest_linear2.setVisibility(View.VISIBLE);
                break;
            case R.id.Threetest_zhankai:
                threetest_linear1.setVisibility(View.VISIBLE);
                threetest_linear2.setVisibility(View.GONE);
                break;
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_next:
                // Leaving needs both a loaded paper and a live connection. FirstQuestionActivity
                // is started before getExamCode's request completes, and this activity finishes
                // right after, so the exam code is delivered by writing the exam_code preference
                // rather than through the intent.
                if (goToTest) {
                    if (NetUtils.isConnected(getMyActivity())) {
                        startActivity(FirstQuestionActivity.class);
                        getExamCode();
                        finish();
                    } else {
                        ToastUtils.showShort(getMyActivity(), getString(R.string.net_disconnect2));
                    }
                } else {
                    ToastUtils.showShort(getMyActivity(), "请等候试卷加载成功");
                }
                break;

        }
    }

    /**
     * Only request code 12 is handled here. A nonzero first result means write access was refused,
     * because PERMISSION_GRANTED is 0; the user is warned but can still continue. Other codes go
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] != 0) {
                ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sends token, user id and device id through obtainGetResult, unlike getQuestion's
     * obtainPostResult. Its callback can run after this activity has finished, because bt_next
     * calls finish right after this, so it only writes preferences and shows toasts. Code 11
     * stores data as exam_code, -14 is ignored, and any other code toasts the server's message.
     */
    private void getExamCode() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), false, "请稍后") {
            @Override
            protected void handleDone(final Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            if (code == 11) {
                                try {
                                    String examCode = obj.getString("data");
                                    shareSp.update("exam_code", examCode);
                                } catch (Exception e) {
                                    Log.e("error", e.getMessage());
                                }
                            } else if (code == -14) {
                                // 不处理

                            } else {
                                String msg = obj.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }

                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });


            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                RequestParams params = MyUtils.buildParams(HttpUrl.get_exam_number);
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));

                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });

    }


    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }


    /**
     * Backs both part-one grids with one cell per string in mList. The list reference is kept as
     * passed, not copied.
     */
    private class GridOneAdatper extends BaseAdapter {

        private Context context;

        public GridOneAdatper(ArrayList<String> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        private ArrayList<String> mList;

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
            // A recycled convertView carries its holder in its tag, so findViewById runs only once
            // per cell view rather than on every bind.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_text_item, parent,false);
                holder = new ViewHolder();
                holder.tv_show = (TextView)convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            String show = mList.get(position);
            holder.tv_show.setText(show);
            // Positions 7 to 13, 21 to 27 and so on up to 91 to 97 (the second seven of each block
            // of fourteen) use the head color. For example, 22 falls in 21 to 27 and is colored,
            // 15 is not, and nothing from 98 on is colored.
            if (position >= 7 && position <= 13) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            } else if (position >= 21 && position <= 27) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            } else if (position >= 35 && position <= 41) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            } else if (position >= 49 && position <= 55) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            } else if (position >= 63 && position <= 69) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            } else if (position >= 77 && position <= 83) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            } else if (position >= 91 && position <= 97) {
                holder.tv_show.setTextColor(getResources().getColor(R.color.activity_head_color));
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }

    }

    @Override
    protected void processSaveBundle(Bundle outState) {

    }
}
