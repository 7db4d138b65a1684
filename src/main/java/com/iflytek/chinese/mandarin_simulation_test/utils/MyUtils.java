package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.SIDSaveBean;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.DimensionResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.ReadSentence;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Sentence;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Word;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ComprehensivePracticeActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.AlertDialogCallBack;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 公共工具方法
 */
public class MyUtils {
    private static final String TAG = "MyUtils";

    /**
     * Preference key of the logged-in user (Gson JSON of User); every login screen writes it.
     */
    public static final String USER_KEY = "user_info_iflytek_mandarin_test";
    private static final String UUID_KEY = "collect_uuid";
    /**
     * Every BaseActivity finishes itself when this broadcast arrives.
     */
    public static final String FINISH_ALL_ACTION = "com.iflytek.mandarin_simulation_test.finishall.activity";
    /**
     * msgCode of a reply whose token is no longer valid.
     */
    private static final int CODE_TOKEN_INVALID = -14;

    private static final String EN_MARKS = ",.?!:;()";
    private static final String CN_MARKS = "，。？！：；（）";

    // ---------------------------------------------------------------- 用户与本地存储

    /**
     * 当前登录用户. Never null: before login (or after logout) it is an empty User whose token
     * and userId are null.
     */
    public static User getCurrentUser(Context context) {
        User user = GsonUtils.jsonToObject(NSharedPreferences.getInstance(context).get(USER_KEY, ""), User.class);
        return user == null ? new User() : user;
    }

    /**
     * 设备标识：首次调用时生成随机UUID并保存，之后始终返回同一个值
     */
    public static synchronized String getCollectUUID(Context context) {
        NSharedPreferences sp = NSharedPreferences.getInstance(context);
        String uuid = sp.get(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.update(UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * 模拟考录音文件名（file_name_save），未保存过时为null
     */
    public static FileSave getFileSave(Context context) {
        return GsonUtils.jsonToObject(NSharedPreferences.getInstance(context).get("file_name_save", ""), FileSave.class);
    }

    /**
     * 模拟考各题的评测会话id（exam_sid_save），未保存过时为null
     */
    public static SIDSaveBean getSidSave(Context context) {
        return GsonUtils.jsonToObject(NSharedPreferences.getInstance(context).get("exam_sid_save", ""), SIDSaveBean.class);
    }

    /**
     * 退出全部页面并重新登录: finishes every open BaseActivity (finish-all broadcast), clears the
     * saved user and opens the login screen. The broadcast goes first, so the new login screen
     * is not among the receivers.
     */
    public static void finishALLAndLogin(Activity activity) {
        activity.sendBroadcast(new Intent(FINISH_ALL_ACTION));
        NSharedPreferences.getInstance(activity).update(USER_KEY, "");
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
    }

    // ---------------------------------------------------------------- 网络请求

    /**
     * 创建请求参数，带上应用版本、渠道和平台请求头. Callers add token, userId and the other
     * parameters themselves.
     */
    public static RequestParams buildParams(String url) {
        RequestParams params = new RequestParams(url);
        params.addHeader("x-app-version", getAPKVersionName(x.app()));
        params.addHeader("x-app-channel", GlobalParam.PscChannel);
        params.addHeader("x-platform", "android");
        return params;
    }

    /**
     * 同步GET，返回响应文本. Blocks, so call it off the main thread. The parameters go into the
     * query string. Throws what xUtils throws (no connection, HTTP error status).
     */
    public static String obtainGetResult(RequestParams params, Context context) throws Throwable {
        return checkToken(x.http().getSync(params, String.class), params.getStringParameter("token"), context);
    }

    /**
     * 同步POST（表单），返回响应文本. Same rules as obtainGetResult.
     */
    public static String obtainPostResult(RequestParams params, Context context) throws Throwable {
        return checkToken(x.http().postSync(params, String.class), params.getStringParameter("token"), context);
    }

    /**
     * A reply with msgCode -14 (token no longer valid) sends the user back to login, which is why
     * callers leave -14 unhandled. The reply is returned unchanged either way. It acts only while
     * the token the request carried is still the saved user's: a reply to a request sent before a
     * login (without a token) leaves the new login alone, and of several such replies only the
     * first acts, the later ones find the user already cleared.
     */
    private static String checkToken(String result, final String token, Context context) {
        if (context instanceof Activity) {
            int code;
            try {
                code = new JSONObject(result).optInt("msgCode");
            } catch (Exception e) {
                // not a JSON object: nothing to check
                return result;
            }
            if (code == CODE_TOKEN_INVALID) {
                final Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(token) && token.equals(getCurrentUser(activity).getToken())) {
                            finishALLAndLogin(activity);
                        }
                    }
                });
            }
        }
        return result;
    }

    /**
     * 向评测服务上报本次推流发送的数据包数: count is sendCount * 8, or "-2" when the stream was
     * dropped for a weak network. Sent in the background in the evaluation service's form
     * (action + evalinstance); the reply and any failure are ignored.
     */
    public static void postPackageCount(Activity activity, final String audioId, final String count) {
        ServiceUtils.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams(HttpUrl.URL_Evaluate);
                params.addBodyParameter("action", "packagecount");
                params.addBodyParameter("evalinstance", audioId);
                params.addBodyParameter("count", count);
                try {
                    x.http().postSync(params, String.class);
                } catch (Throwable e) {
                    Log.e(TAG, "postPackageCount: " + e);
                }
            }
        });
    }

    /**
     * JSON数组转列表; the bean's field names are the JSON keys.
     */
    public static <T> ArrayList<T> listData(Class<T> clazz, String jsonArray) {
        return new Gson().fromJson(jsonArray, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    // ---------------------------------------------------------------- 对话框与界面

    /**
     * 进度对话框（未显示）; the caller shows and dismisses it.
     */
    public static Dialog createDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 确认对话框（未显示）: "确定" calls onConfirm, "取消" only closes it.
     */
    public static AlertDialog createAlertDialog(Context context, String message, final AlertDialogCallBack callBack) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * 状态栏着色为activity_head_color. From Android 5.0 the window colours it; on 4.4 the status
     * bar is made translucent and a coloured view of its height is laid over it, with the content
     * kept below.
     */
    public static void addStatusBarView(Activity activity) {
        int color = activity.getResources().getColor(R.color.activity_head_color);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Resources res = activity.getResources();
        int heightId = res.getIdentifier("status_bar_height", "dimen", "android");
        View statusBarView = new View(activity);
        statusBarView.setBackgroundColor(color);
        ((ViewGroup) window.getDecorView()).addView(statusBarView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightId > 0 ? res.getDimensionPixelSize(heightId) : 0));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * 设备是否显示虚拟导航栏（系统配置config_showNavigationBar）
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * 关闭软键盘（当前获得焦点的控件）
     */
    public static void closeInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 输入框内容，去掉首尾空白
     */
    public static String getEditTextContent(EditText editText) {
        return editText.getText().toString().trim();
    }

    // ---------------------------------------------------------------- 应用信息

    /**
     * 版本名，取不到时为空串
     */
    public static String getAPKVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本号，取不到时为0
     */
    @SuppressWarnings("deprecation")
    public static int getAPKVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- 成绩与文本

    /**
     * 普通话等级: 97+ 一级甲等, 92+ 一级乙等, 87+ 二级甲等, 80+ 二级乙等, 70+ 三级甲等,
     * 60+ 三级乙等, below 60 不入级.
     */
    public static String getGrage(int scores) {
        if (scores >= 97) {
            return "一级甲等";
        } else if (scores >= 92) {
            return "一级乙等";
        } else if (scores >= 87) {
            return "二级甲等";
        } else if (scores >= 80) {
            return "二级乙等";
        } else if (scores >= 70) {
            return "三级甲等";
        } else if (scores >= 60) {
            return "三级乙等";
        }
        return "不入级";
    }

    /**
     * 去掉所有标点、符号和空白，只留文字（汉字、字母、数字）: "你好，世界|" gives "你好世界".
     */
    public static String removeAllSymbol(String str) {
        return str.replaceAll("[\\pP\\pS\\pZ\\s]", "");
    }

    /**
     * 过滤试题文本: drops whitespace and the separators '*', ',', '，' and '、', so each remaining
     * char of part-one text is one character cell. '|' (the word separator of part two) stays.
     */
    public static String guolv(String str) {
        return str.replaceAll("[\\s\\u3000*,，、]", "");
    }

    /**
     * 过滤试题文本中的空白（含全角空格）; separators stay.
     */
    public static String guolv2(String str) {
        return str.replaceAll("[\\s\\u3000]", "");
    }

    /**
     * 替换英文标点为中文标点: , . ? ! : ; ( ) become ，。？！：；（）
     */
    public static String repalceBiaoDian_yingqin(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int index = EN_MARKS.indexOf(c);
            sb.append(index < 0 ? c : CN_MARKS.charAt(index));
        }
        return sb.toString();
    }

    /**
     * 随机取三个不同的拼音部件，用"|"连接，如"b|zh|ang"
     */
    public static String generateParam() {
        return ComprehensivePracticeActivity.generateParam();
    }

    /**
     * 带调拼音（如"zhang1"）的声母: "zh"; "" when the syllable has none ("an4"). Takes tone marks
     * or a trailing digit alike.
     */
    public static String getSFromText(String symbol) {
        String pinyin = symbol.replaceAll("[0-9\\s]", "");
        if (pinyin.length() > 2 && PhoneticHelper.shengMuSet.contains(pinyin.substring(0, 2))) {
            return pinyin.substring(0, 2);
        }
        if (pinyin.length() > 1 && PhoneticHelper.shengMuSet.contains(pinyin.substring(0, 1))) {
            return pinyin.substring(0, 1);
        }
        return "";
    }

    /**
     * 带调拼音的韵母（声母之后、去掉声调数字的部分）: "zhang1" gives "ang".
     */
    public static String getYFromText(String symbol) {
        return symbol.replaceAll("[0-9\\s]", "").substring(getSFromText(symbol).length());
    }

    /**
     * 带调拼音转为显示用的标调拼音（"hao3" gives "hǎo"）; text that is not numbered pinyin is
     * returned as it is.
     */
    public static String getMatchFromText(String symbol) {
        String standard = PhoneticHelper.convertPhonetic2Standard(symbol);
        return standard == null ? symbol : standard;
    }

    // ---------------------------------------------------------------- 评测结果解析

    /**
     * 解析评测结果XML (parsing by XMLParserUtil): useList holds the syllables of every sentence
     * and word in order, without the silence nodes (sil/silv/fil); dimenResult holds the overall
     * scores as text ("80.5"), a score missing from the XML reads "0.0". When the XML has no
     * result for evalType, both are empty rather than null.
     *
     * @param evalType the result element, e.g. read_syllable, read_word, read_chapter
     */
    public static EvaluateParseResult ParseEvaluateSylls(String xml, String evalType) {
        ReadSentence readSentence = XMLParserUtil.parser(xml, evalType);
        DimensionResult dimenResult = new DimensionResult();
        ArrayList<Syll> useList = new ArrayList<>();
        if (readSentence != null) {
            dimenResult.setTotal_score(String.valueOf(readSentence.getTotal_score()));
            dimenResult.setFluency_score(String.valueOf(readSentence.getFluency_score()));
            dimenResult.setIntegrity_score(String.valueOf(readSentence.getIntegrity_score()));
            dimenResult.setPhone_score(String.valueOf(readSentence.getPhone_score()));
            dimenResult.setTone_score(String.valueOf(readSentence.getTone_score()));
            if (readSentence.getSentences() != null) {
                for (Sentence sentence : readSentence.getSentences()) {
                    if (sentence.getWords() == null) {
                        continue;
                    }
                    for (Word word : sentence.getWords()) {
                        if (word.getSylls() == null) {
                            continue;
                        }
                        for (Syll syll : word.getSylls()) {
                            if (!isSilence(syll)) {
                                useList.add(syll);
                            }
                        }
                    }
                }
            }
        }
        EvaluateParseResult result = new EvaluateParseResult();
        result.setDimenResult(dimenResult);
        result.setUseList(useList);
        return result;
    }

    /**
     * 命题说话结果解析, same result layout as ParseEvaluateSylls (evalType "topic").
     */
    public static EvaluateParseResult parseEaluateTopic(String xml, String evalType) {
        return ParseEvaluateSylls(xml, evalType);
    }

    /**
     * Silence and filler nodes of the engine, which stand for no character of the text.
     */
    private static boolean isSilence(Syll syll) {
        String content = syll.getContent();
        String type = syll.getRec_node_type();
        return "sil".equals(content) || "silv".equals(content) || "fil".equals(content)
                || "sil".equals(type) || "fil".equals(type);
    }

    // ---------------------------------------------------------------- 音频与文件

    /**
     * 录音音量（分贝值，约0-45）of 16-bit little-endian PCM: 10 * log10(1 + mean amplitude / 4).
     * Silence gives about 0, normal speech about 20-30. An empty buffer gives 0.
     */
    public static double doublecalculateVolume(byte[] buffer) {
        if (buffer.length == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i + 1 < buffer.length; i += 2) {
            sum += Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
        }
        return Math.log10(1 + sum / buffer.length / 2) * 10;
    }

    /**
     * raw录音（16kHz、单声道、16位PCM）加WAV头另存为wav文件. A failure (e.g. a missing raw
     * file) is only logged.
     */
    public static void copyWaveFile(String rawPath, String wavPath) {
        int sampleRate = 16000;
        int channels = 1;
        int bitsPerSample = 16;
        try {
            FileInputStream in = new FileInputStream(rawPath);
            FileOutputStream out;
            try {
                out = new FileOutputStream(wavPath);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                long dataLength = in.getChannel().size();
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes()).putInt((int) (dataLength + 36)).put("WAVE".getBytes())
                        .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                        .putInt(sampleRate).putInt(sampleRate * channels * bitsPerSample / 8)
                        .putShort((short) (channels * bitsPerSample / 8)).putShort((short) bitsPerSample)
                        .put("data".getBytes()).putInt((int) dataLength);
                out.write(header.array());
                copyStream(in, out);
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件 (the target is overwritten)
     */
    public static void copyFileToFileStreams(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            copyStream(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * 把文本写入dir下的fileName (UTF-8, overwriting); dir must exist.
     */
    public static void lookLog2(File dir, String fileName, String content) throws IOException {
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 遍历目录，在日志中列出其中所有文件
     */
    public static void traverseFolder(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                traverseFolder(file.getAbsolutePath());
            } else {
                Log.d(TAG, "file: " + file.getAbsolutePath());
            }
        }
    }
}
