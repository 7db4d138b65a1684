/*
 * Abstract support-library fragment base that inflates a subclass layout, binds it with
 * ButterKnife and stays registered with EventBus from onCreate to onDestroy. It can also upload
 * one evaluation. Callers first fill the session id, the type fields, mEvaluteResult, filewav and
 * recordInfoUploadUrl, then call getFileServerInfo. That asks the server for exactly two upload
 * targets, sends the XML string to the first and the WAV file to the second, and counts the
 * replies. When both replies have returned URLs ending in xml and wav, it posts those URLs with
 * the type fields to recordInfoUploadUrl.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.bean.FileUploadServerInfo;
import com.iflytek.chinese.mandarin_simulation_test.bean.UploadFileResponseResult;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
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
import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 互动学习基类
 */
public abstract class MyBaseFragment extends Fragment {
    /**
     * Tag for the log lines written by the upload callbacks.
     */
    private String TAG = MyBaseFragment.class.getName();


    /**
     * Sent as the "type" parameter of the file-server request through getType.
     */
    protected String Type = "";
    /**
     * Sent as the SID parameter; a null value is sent as an empty string.
     */
    protected String EVENT_SESSION_ID = "";
    /**
     * Counts upload replies whose URL ends in xml or wav. It is reset to 0 before each pair of
     * uploads, and reaching 2 triggers postInformation.
     */
    protected int UPLOAD_COUNT = 0;
    /**
     * XML text uploaded to the first target; it must be non-null when the server reply arrives, or
     * getBytes throws inside the try block.
     */
    protected String mEvaluteResult = "";
    protected File filewav = null;
    /**
     * XML_URL and AUDIO_URL are filled by the upload replies and are not cleared between runs.
     */
    protected String XML_URL = "";
    protected String AUDIO_URL = "";
    /**
     * Endpoint for the final form post; it must hold a full http or https URL before both uploads
     * finish, since OkHttp's url() rejects other strings with IllegalArgumentException.
     */
    protected String recordInfoUploadUrl = "";

    /**
     * These three values go into the final form, read at the moment the second upload reply
     * arrives.
     */
    protected String learnType = "";
    protected String evalType = "";
    protected String fileType = "";

    /**
     * One client per fragment instance: 10 s connect and 15 s write timeouts, with the read
     * timeout left at OkHttp's default.
     */
    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
    OkHttpClient okHttpClient = httpBuilder
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments can be null when no bundle was set, so getNeedArguments implementations
        // must allow for null.
        Bundle bundle = getArguments();
        getNeedArguments(bundle);
        // Registration is paired with the unregister call in onDestroy; it happens after the
        // subclass has read its arguments.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(getLayoutView(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding so the subclass can use the ButterKnife-bound fields.
        processBusiness();
        return view;
    }

    protected abstract void getNeedArguments(Bundle bundle);

    protected abstract int getLayoutView();

    protected abstract void processBusiness();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references, since the fragment can outlive its view, for example
        // on the back stack.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取文件服务地址
     */
    protected void getFileServerInfo() {
        // The Callable passed to executeTaskOnMonitor below produces the raw server reply as a
        // String; it arrives in handleDone, and a thrown exception arrives in handleFailed.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(), false, "请稍后") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                final Activity activity = MyBaseFragment.this.getActivity();
                // A detached fragment has no activity; the reply is then dropped and nothing is
                // uploaded.
                if (activity == null) {
                    return;
                }
                // Parsing and starting the uploads happen on the UI thread; the uploads themselves
                // are queued asynchronously by OkHttp.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only msgCode 11 is accepted; a missing msgCode reads as -1 and the
                            // reply is ignored.
                            if (obj.optInt("msgCode", -1) == 11) {
                                JSONArray obj2 = obj.getJSONArray("data");
                                List<FileUploadServerInfo> infos = JSON.parseArray(obj2.toString(), FileUploadServerInfo.class);
                                // Exactly two targets are required, with the first taking the XML
                                // and the second the WAV. One target or three means no upload.
                                if (infos != null && infos.size() == 2) {
                                    UPLOAD_COUNT = 0;
                                    postXmlContent(infos.get(0), mEvaluteResult);
                                    postAudioFile(infos.get(1), filewav);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.d("TAG","cause-:"+cause.getLocalizedMessage());
                Log.e("error", cause.getMessage());
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // One request asks for both targets at once, listing both suffixes as one
                // comma-joined value.
                RequestParams params = MyUtils.buildParams(HttpUrl.fileServiceInfo);
                User user = MyUtils.getCurrentUser(getActivity());
                params.addBodyParameter("SID", EVENT_SESSION_ID == null ? "" : EVENT_SESSION_ID);
                params.addBodyParameter("suffix", "xml" + ",wav");
                params.addBodyParameter("type", getType());
                params.addBodyParameter("token", user.getToken());
                params.addBodyParameter("userId", user.getUserId());
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    // Wraps any Throwable so the call fits the signature of Callable.call.
                    throw new Exception(throwable);
                }
            }
        });

    }

    /**
     * 上传文件xml
     *
     * @param info
     */
    protected void postXmlContent(FileUploadServerInfo info, String content) {
        // The XML string is encoded with the platform default charset because getBytes takes no
        // charset argument.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), content.getBytes());
        doPost(info, fileBody);
    }

    /**
     * 上传文件audio
     *
     * @param info
     */
    protected void postAudioFile(FileUploadServerInfo info, File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        doPost(info, fileBody);
    }

    /**
     * 上传文件
     *
     * @param info
     */
    private void doPost(FileUploadServerInfo info, RequestBody fileBody) {
        // Form fields come from the target info; the file part is named "file" and carries the
        // file name the server assigned.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("forcedDownload", "false")  //是否强制下载文件
                .addFormDataPart("appKey", info.getAppKey())    //应用id
                .addFormDataPart("expires", String.valueOf(info.getExpires())) //过期时间
                .addFormDataPart("filePath", info.getFilePath())    //文件存放路径
                .addFormDataPart("token", info.getToken())  //用来校验用户合法的token
                .addFormDataPart("file", info.getFileName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .addHeader("X-Cystorage-Version", "2.3.11")
                .addHeader("accept-encoding", "gzip")
                .addHeader("user-agent", "unirest-java/1.3.11")
                .url(info.getApiUrl())
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp worker thread, not the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is only logged, so the counter cannot reach 2 and no record is
                // posted.
                Log.e(TAG, "uploadMultiFile() e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // both upload callbacks share the counter, so lock on the fragment
                synchronized (MyBaseFragment.this) {
                    // The body is read only for a successful reply, and the response is closed
                    // right after it is read.
                    final String body = response != null && response.isSuccessful() ? response.body().string() : null;
                    response.close();
                    if (!TextUtils.isEmpty(body)) {

                        UploadFileResponseResult responseResult = JSON
                                .parseObject(body, UploadFileResponseResult.class);
                        // Replies are classified by URL suffix, not by which upload sent them. An
                        // xml URL sets XML_URL and moves the count from 0 to 1, a later wav URL
                        // moves it to 2, and any other URL counts nothing.
                        if (responseResult != null && responseResult.getUrl() != null && responseResult.getUrl().endsWith("xml")) {
                            XML_URL = responseResult.getUrl();
                            UPLOAD_COUNT++;
                        } else if (responseResult != null && responseResult.getUrl() != null && responseResult.getUrl().endsWith("wav")) {
                            AUDIO_URL = responseResult.getUrl();
                            UPLOAD_COUNT++;
                        }
                    }

                    // Checked after every reply while the lock is held, so only the reply that
                    // completes the pair posts the record.
                    if (UPLOAD_COUNT == 2) {
                        // The type getters are read here on the worker thread, so their values at
                        // this moment are the ones sent.
                        postInformation(XML_URL, AUDIO_URL, getFileType(), getEvalType(), getLearnType());
                    }

                }

            }
        });
    }

    //上传信息
    private void postInformation(String xmlUrl, String audioUrl, String fileType, String evalType, String learnType) {
        // Reads the current user twice, once for the token and once for the user id.
        RequestBody requestBodyPost = new FormBody.Builder()
                .add("token", MyUtils.getCurrentUser(getActivity()).getToken())
                .add("userId", MyUtils.getCurrentUser(getActivity()).getUserId())
                .add("evalXMLUrl", xmlUrl)
                .add("evalAudioUrl", audioUrl)
                .add("fileType", fileType)
                .add("evalType", evalType)
                .add("learnType", learnType)
                .build();
        Request request = new Request.Builder()
                .url(recordInfoUploadUrl)
                .post(requestBodyPost)
                .build();
        Call call = okHttpClient.newCall(request);
        // The server's reply is only logged; neither success nor failure changes any state.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, "onResponse: " + response.body().string());
            }
        });
    }

    public String getRecordInfoUploadUrl() {
        return recordInfoUploadUrl;
    }

    public void setRecordInfoUploadUrl(String recordInfoUploadUrl) {
        this.recordInfoUploadUrl = recordInfoUploadUrl;
    }


    /**
     * Provides the value sent as "type" when requesting upload targets.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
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
}
