/*
 * Provides the shared setup for the app's screens. onCreate calls the subclass hooks
 * processSaveBundle, getLayoutView and processBusiness around layout inflation, view binding, a
 * finish-all broadcast receiver, network-change observation and FlowerCollector statistics setup,
 * and onDestroy removes those registrations. It also drives a two-stage upload of evaluation
 * results: getFileServerInfo asks the backend for one upload target per file, postXmlContent and
 * postAudioFile send the XML text and the WAV file through doPost, and once uploadedCount reaches
 * uploadCount, postInformation sends the returned URLs with learning or mock-exam fields to
 * recordInfoUploadUrl. Subclasses fill the protected fields or setters before calling
 * getFileServerInfo, and override onSuccess to receive the final response.
 */
package com.iflytek.chinese.mandarin_simulation_test.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.bean.FileUploadServerInfo;
import com.iflytek.chinese.mandarin_simulation_test.bean.UploadFileResponseResult;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.receiver.NetStateReceiver;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.NetChangeObserver;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceLocater;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Activity 基类：加载布局、监听网络变化、讯飞统计以及上传评测文件
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Log tag for upload and record-post failures; it always holds BaseActivity's own class name,
     * not the subclass name.
     */
    private String TAG = BaseActivity.class.getName();

    /**
     * Set to this in onCreate and used as the context by the receiver and the upload callbacks, so
     * it is null until onCreate has run.
     */
    private Activity myActivity;

    /**
     * Created and registered with NetStateReceiver in onCreate, and removed in onDestroy; it
     * forwards events to onNetworkConnected and onNetworkDisConnected.
     */
    protected NetChangeObserver mNetChangeObserver = null;

    /**
     * Registered for the finish-all action in onCreate, so a single broadcast of that action
     * finishes every BaseActivity that is still alive; unregistered in onDestroy.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myActivity.finish();
        }
    };

    /**
     * Matched exactly against "xml", "wav" and "xml,wav" when the server info arrives, and also
     * sent to the server as the suffix parameter; any other string fetches server info but uploads
     * nothing.
     */
    protected String suffix = "xml,wav";//上传文件的类型：可能是xml或者wav或者xml,wav
    protected String EVENT_SESSION_ID = "";
    /**
     * Must equal the number of files the suffix selects, because the server list must have exactly
     * this size and postInformation fires only when uploadedCount reaches it; with suffix "xml"
     * and uploadCount 2, the single upload raises uploadedCount to 1 only.
     */
    protected int uploadCount = 2;
    /**
     * Reset to 0 when server info arrives, and raised under the BaseActivity.this lock for each
     * successful upload whose returned URL ends in "xml" or "wav".
     */
    protected int uploadedCount = 0;
    /**
     * XML result text that postXmlContent uploads; it is turned into bytes with the platform
     * default charset.
     */
    protected String mEvaluteResult = "";
    /**
     * WAV file that postAudioFile uploads when the suffix includes wav; it is read from disk only
     * when the request body is written.
     */
    protected File filewav = null;
    /**
     * Set from the upload responses and sent as evalXMLUrl and evalAudioUrl; each stays "" when
     * that kind of file was not uploaded.
     */
    protected String XML_URL = "";
    protected String AUDIO_URL = "";
    protected String learnType = "";
    protected String evalType = "";
    protected String fileType = "";
    protected String Type = "";
    /**
     * postInformation builds a form body only for the values 1 and 2.
     */
    protected int LearnOrExamType = 1;//1代表学习、听说考上传评测结果，2代表模拟考上传评测结果
    /**
     * resId and score are sent only in the type-1 form, together with fileType, evalType and
     * learnType.
     */
    protected String resId = "";
    protected String score = "";
    /**
     * examNo, index, complete and paperCode are sent only in the type-2 form; complete is passed
     * as text, "false" by default.
     */
    protected String examNo = "";
    protected String index = "";
    protected String complete = "false";
    protected String paperCode = "";
    /**
     * Read when the last upload finishes, so it must be set before getFileServerInfo is called.
     */
    protected String recordInfoUploadUrl = "";

    //创建okHttpClient对象
    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
    /**
     * A single client serves both the file uploads and the final record post; the read timeout is
     * left at OkHttp's default.
     */
    OkHttpClient okHttpClient = httpBuilder
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Layout resource id that onCreate passes to setContentView.
     */
    protected abstract int getLayoutView();

    /**
     * Called last in onCreate, after the views are bound, the receivers are registered and the
     * statistics are configured.
     */
    protected abstract void processBusiness();

    /**
     * Called before super.onCreate and before myActivity or any view is set, so subclasses may
     * only read saved state here.
     */
    protected abstract void processSaveBundle(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        processSaveBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The toast only informs the user; onCreate carries on without a network.
        if (!NetUtils.isConnected(this)) {
            Toast.makeText(BaseActivity.this, "当前无网络……", Toast.LENGTH_SHORT).show();
        }

        myActivity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        // Hook that runs before the layout is inflated; the default does nothing.
        beforeSetLayoutView();
        setContentView(getLayoutView());
        addActivityHeadColor();
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iflytek.mandarin_simulation_test.finishall.activity");
        registerReceiver(myReceiver, intentFilter);
        mNetChangeObserver = new NetChangeObserver() {

            @Override
            public void onNetConnected(NetUtils.NetType type) {
                super.onNetConnected(type);
                onNetworkConnected(type);
            }

            @Override
            public void onNetDisConnect() {
                super.onNetDisConnect();
                onNetworkDisConnected();
            }
        };
        // 监听网络变化
        NetStateReceiver.registerObserver(mNetChangeObserver);

        // The result is dereferenced without a check, so getCurrentUser must return a User here.
        User user = MyUtils.getCurrentUser(BaseActivity.this);
        String userId = user.getUserId();

        //设置开启日志（测试版本开启）
        FlowerCollector.setDebugMode(true);
        //在调用SDK组件前设置应用appid
        FlowerCollector.setAppid("YOUR_APP_ID");
        //自定义统计
        FlowerCollector.setCollectWfEnable(true);

        // Only a non-empty user id is passed to the statistics SDK.
        if (!TextUtils.isEmpty(userId)) {
            FlowerCollector.setUserID(this, userId);
        }

        processBusiness();

    }

    protected void addActivityHeadColor() {
        //************添加头部颜色***************
        if (Build.VERSION.SDK_INT >= 19) {
            MyUtils.addStatusBarView(this);
        }
    }

    protected void beforeSetLayoutView() {
        // Default Do Nothing
    }

    /**
     * 使用讯飞自定义统计功能1
     */
    @Override
    protected void onResume() {
        super.onResume();
        //使用SDK后台统计时长时，这2句代码不能省略
        FlowerCollector.onResume(this);
    }

    /**
     * 使用讯飞自定义统计功能2
     */
    @Override
    protected void onPause() {
        super.onPause();
        //使用SDK后台统计时长时，这2句代码不能省略
        FlowerCollector.onPause(this);
    }

    /**
     * Returns the activity stored in onCreate; the anonymous callbacks use it for context and
     * runOnUiThread.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    /**
     * 跳转Activity方法
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        // Extras are attached only when bundle is non-null; the single-argument overload passes
        // null.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转Activity方法
     *
     * @param cls 目标Activity
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected <T> T getService(Class<T> clazz) {
        return ServiceLocater.getService(clazz);
    }

    /**
     * Executor shared through the ServiceUtils singleton rather than owned by this activity.
     */
    protected ExecutorService getExecutorService() {
        return ServiceUtils.getInstance().getExecutorService();
    }

    // Activity finish 需要反注册
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        unregisterReceiver(myReceiver);
    }

    /**
     * Empty hooks called by mNetChangeObserver; subclasses override them to react to network
     * changes.
     */
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    protected void onNetworkDisConnected() {
    }

    //获取上传评测文件服务器信息（上传地址、appKey、token等），然后上传评测文件
    protected void getFileServerInfo() {
        // executeTaskOnMonitor runs the Callable below, and its returned string arrives in
        // handleDone, or its exception in handleFailed.
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), false, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                // Parsing and starting the uploads happen on the UI thread; the uploads themselves
                // run asynchronously through enqueue.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing msgCode reads as -1; only 11 continues, and any other code
                            // ends the flow without a message.
                            int code = jsonObject.optInt("msgCode", -1);
                            if (code == 11) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<FileUploadServerInfo> fileUploadServerInfoList = JSON.parseArray(jsonArray.toString(), FileUploadServerInfo.class);
                                // Example: with suffix "xml,wav" and uploadCount 2, a two-entry
                                // list sends the XML to entry 0 and the WAV to entry 1; a
                                // one-entry list uploads nothing.
                                if (fileUploadServerInfoList != null && fileUploadServerInfoList.size() == uploadCount) {
                                    uploadedCount = 0;//上传文件数量置为0
                                    if ("xml".equals(getSuffix())) {
                                        postXmlContent(fileUploadServerInfoList.get(0), mEvaluteResult);
                                    } else if ("wav".equals(getSuffix())) {
                                        postAudioFile(fileUploadServerInfoList.get(0), filewav);
                                    } else if ("xml,wav".equals(getSuffix())) {
                                        postXmlContent(fileUploadServerInfoList.get(0), mEvaluteResult);
                                        postAudioFile(fileUploadServerInfoList.get(1), filewav);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parsing or upload-start error is only logged, and the upload
                            // flow stops there.
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Failures are only logged; nothing is retried and the upload counters are
                // unchanged.
                Log.d("TAG", "cause-:" + cause.getLocalizedMessage());
                Log.e("error", cause.getMessage());
            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams requestParams =
                        MyUtils.buildParams(HttpUrl.fileServiceInfo);
                User user = MyUtils.getCurrentUser(getMyActivity());
                // A null session id is sent as an empty string.
                requestParams.addBodyParameter("SID", EVENT_SESSION_ID == null ? "" : EVENT_SESSION_ID);
                requestParams.addBodyParameter("suffix", getSuffix());
                requestParams.addBodyParameter("type", getLearnType());
                requestParams.addBodyParameter("token", user.getToken());
                requestParams.addBodyParameter("userId", user.getUserId());
                try {
                    String result = MyUtils.obtainGetResult(requestParams, getMyActivity());
                    return result;
                } catch (Throwable throwable) {
                    // The Throwable is wrapped because Callable.call may only throw Exception.
                    throw new Exception(throwable);
                }
            }
        });
    }


    protected void postXmlContent(FileUploadServerInfo fileUploadServerInfo, String xmlContent) {
        // The bytes come from the platform default charset, and the payload is sent as a generic
        // binary stream.
        RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), xmlContent.getBytes());
        doPost(fileUploadServerInfo, file);
    }

    protected void postAudioFile(FileUploadServerInfo fileUploadServerInfo, File wavFile) {
        RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), wavFile);
        doPost(fileUploadServerInfo, file);
    }

    /**
     * 上传wav\xml文件
     *
     * @param fileUploadServerInfo
     * @param file
     */
    private void doPost(FileUploadServerInfo fileUploadServerInfo, RequestBody file) {

        // Multipart form built from the server-issued appKey, expires, filePath and token; the
        // file part takes the server-provided file name.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("forcedDownload", "false")
                .addFormDataPart("appKey", fileUploadServerInfo.getAppKey())
                .addFormDataPart("expires", String.valueOf(fileUploadServerInfo.getExpires()))
                .addFormDataPart("filePath", fileUploadServerInfo.getFilePath())
                .addFormDataPart("token", fileUploadServerInfo.getToken())
                .addFormDataPart("file", fileUploadServerInfo.getFileName(), file)
                .build();
        Request request = new Request.Builder()
                .addHeader("X-Cystorage-Version", "2.3.11")
                .addHeader("accept-encoding", "gzip")
                .addHeader("user-agent", "unirest-java/1.3.11")
                .url(fileUploadServerInfo.getApiUrl())
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on OkHttp background threads, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is only logged and does not raise uploadedCount, so
                // postInformation is not reached for this batch.
                Log.e(TAG, "uploadMultiFile() e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both uploads can finish at the same moment; the lock makes the increment and the
                // count check one step, so only the second completion triggers postInformation.
                synchronized (BaseActivity.this) {
                    // A response that is not successful is treated like an empty body and counts
                    // nothing.
                    final String body = response != null && response.isSuccessful() ? response.body().string() : null;
                    response.close();
                    if (!TextUtils.isEmpty(body)) {
                        UploadFileResponseResult uploadFileResponseResult = JSON.parseObject(body
                                , UploadFileResponseResult.class);
                        // Files are classified by the returned URL's ending, not by which method
                        // started the upload; a URL ending in neither "xml" nor "wav" counts
                        // nothing.
                        if (uploadFileResponseResult != null && uploadFileResponseResult.getUrl() != null && uploadFileResponseResult.getUrl().endsWith("xml")) {
                            XML_URL = uploadFileResponseResult.getUrl();
                            uploadedCount++;
                        } else if (uploadFileResponseResult != null && uploadFileResponseResult.getUrl() != null && uploadFileResponseResult.getUrl().endsWith("wav")) {
                            AUDIO_URL = uploadFileResponseResult.getUrl();
                            uploadedCount++;
                        }
                    }
                    // Example: with "xml,wav", the first success makes the count 1 and posts
                    // nothing; the second makes it 2 and calls postInformation with both URLs.
                    if (uploadedCount == uploadCount) {
                        postInformation(XML_URL, AUDIO_URL, getFileType(), getEvalType(), getLearnType());
                    }
                }
            }
        });
    }

    /**
     * Runs on an OkHttp callback thread and reads the form fields as they stand at that moment.
     */
    private void postInformation(String xmlUrl, String audioUrl, String fileType, String evalType, String learnType) {
        RequestBody requestBodyPost = null;
        if (getLearnOrExamType() == 1) {
            requestBodyPost = new FormBody.Builder()
                    .add("token", MyUtils.getCurrentUser(getMyActivity()).getToken())
                    .add("userId", MyUtils.getCurrentUser(getMyActivity()).getUserId())
                    .add("macCode", MyUtils.getCollectUUID(getMyActivity()))
                    .add("evalXMLUrl", xmlUrl)
                    .add("evalAudioUrl", audioUrl)
                    .add("fileType", fileType)
                    .add("evalType", evalType)
                    .add("learnType", learnType)
                    .add("resId", getResId())
                    .add("score", getScore())
                    .build();
        } else if (getLearnOrExamType() == 2) {
            // The fileType, evalType and learnType arguments are not sent in this form.
            requestBodyPost = new FormBody.Builder()
                    .add("token", MyUtils.getCurrentUser(getMyActivity()).getToken())
                    .add("userId", MyUtils.getCurrentUser(getMyActivity()).getUserId())
                    .add("macCode", MyUtils.getCollectUUID(getMyActivity()))
                    .add("evalXMLUrl", xmlUrl)
                    .add("evalAudioUrl", audioUrl)
                    .add("examNo", getExamNo())
                    .add("index", getIndex())
                    .add("complete", getComplete())
                    .add("paperCode", getPaperCode())
                    .build();
        }
        // Channel and app-version headers come from GlobalParam and the installed package version
        // name.
        Request request = new Request.Builder()
                .url(recordInfoUploadUrl)
                .addHeader("x-app-channel", GlobalParam.PscChannel)
                .addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()))
                .post(requestBodyPost)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a log line is written, and onSuccess is not called.
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is handed to onSuccess unread and is not closed here.
                onSuccess(response);
            }
        });
    }

    /**
     * Default ignores the response; overrides run on an OkHttp background thread and must switch
     * to the UI thread to touch views.
     */
    protected void onSuccess(Response response) {
        // Do Nothing
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getLearnOrExamType() {
        return LearnOrExamType;
    }

    public void setLearnOrExamType(int learnOrExamType) {
        LearnOrExamType = learnOrExamType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getRecordInfoUploadUrl() {
        return recordInfoUploadUrl;
    }

    public void setRecordInfoUploadUrl(String recordInfoUploadUrl) {
        this.recordInfoUploadUrl = recordInfoUploadUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getLearnType() {
        return learnType;
    }

    public void setLearnType(String learnType) {
        this.learnType = learnType;
    }

    public String getEvalType() {
        return evalType;
    }

    public void setEvalType(String evalType) {
        this.evalType = evalType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /**
     * Call this before getFileServerInfo; the value is read when the server info arrives and again
     * after each upload.
     */
    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }
}
