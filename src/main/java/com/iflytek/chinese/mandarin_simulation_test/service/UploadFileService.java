/*
 * Background worker that sends recorded exam audio from the external folder iflytek_madenWav to
 * servers. onHandleIntent picks one of two paths by the "style" extra: style 1 asks a file-service
 * endpoint for upload targets for three recordings and pushes each file there asynchronously with
 * OkHttp, while any other style posts one named file synchronously through xUtils and, when the
 * server answers msgCode 11, marks its database row as uploaded. Every request carries the token
 * and user id of currentUser, which onCreate loads before any intent is handled.
 */
package com.iflytek.chinese.mandarin_simulation_test.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.bean.AudioFileLoad;
import com.iflytek.chinese.mandarin_simulation_test.bean.FileUploadServerInfo;
import com.iflytek.chinese.mandarin_simulation_test.bean.SIDSaveBean;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.FileSave;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadFileService extends IntentService {

    /**
     * Read by every request builder for userId and token, so it has to be set before
     * onHandleIntent runs; onCreate does this.
     */
    User currentUser = null;
    OkHttpClient.Builder httpBuilder =
            new OkHttpClient.Builder();
    /**
     * One client is shared by both OkHttp calls; connect and write timeouts are 10 and 15 seconds,
     * while reads keep OkHttp's default.
     */
    OkHttpClient okHttpClient = httpBuilder
            //设置超时
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public UploadFileService() {
        super("UploadFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, one intent at a time, so the synchronous
        // upload below blocks only that thread.
        String exam_code = intent.getStringExtra("exam_code");
        FileSave filesave = (FileSave) intent.getSerializableExtra("filesave");
        SIDSaveBean sidsave = (SIDSaveBean) intent.getSerializableExtra("sidsave");
        int style = intent.getIntExtra("style", -1);
        // Style 1 needs both serializable extras and pairs name1, name2, name3 with exam_syllable,
        // exam_word, exam_chapter and the matching SID; the three calls only enqueue requests and
        // return at once, so this intent can finish before any file is sent.
        if (style == 1) {
            getFileServerInfo(filesave.getName1(), "exam_syllable", sidsave.getmSID1());
            getFileServerInfo(filesave.getName2(), "exam_word", sidsave.getmSID2());
            getFileServerInfo(filesave.getName3(), "exam_chapter", sidsave.getmSID3());
        } else {
            // Other styles need fileName, index and the row id _id; missing int extras arrive as
            // -1.
            String fileName = intent.getStringExtra("fileName");
            int index = intent.getIntExtra("index", -1);
            int _id = intent.getIntExtra("_id", -1);
            uploadFile(exam_code, fileName, index, _id);
        }
    }

    @Override
    public void onCreate() {
        // The user is read before super.onCreate, so it is in place before the worker thread can
        // deliver the first intent.
        currentUser = MyUtils.getCurrentUser(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Posts the first recording of fileSave as index 1 and records the outcome as a new
     * AudioFileLoad row, whose second argument is 0 after a msgCode 11 reply and 1 after any
     * thrown error; a reply with another msgCode records nothing.
     */
    private void uploadFile1(final String examCode, final FileSave fileSave) {
        RequestParams paramup = new RequestParams(HttpUrl.upload_speex_file);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        if (!file.exists()) {
            file.mkdirs();
        }
        final File filewav1 = new File(file, fileSave.getName1());
        paramup.setMultipart(true);
        MyUtils.getAPKVersionName(this);
        paramup.addHeader("x-app-version", MyUtils.getAPKVersionName(this));
        paramup.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramup.addHeader("x-platform", "android");
        paramup.addBodyParameter("index", "1");//上传文件对应的类型
        paramup.addBodyParameter("examNo", examCode);
        paramup.addBodyParameter("userId", currentUser.getUserId());
        paramup.addBodyParameter("token", currentUser.getToken());
        paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(this));
        paramup.addBodyParameter("speexFile", filewav1, null);
        try {
            //进行同步请求
            String resultaa = x.http().postSync(paramup, String.class);
            JSONObject obj = new JSONObject(resultaa);
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                //上传成功
                AudioFileLoad bean = new AudioFileLoad(1, 0, examCode, fileSave.getName1());
                FileDao.getInstance(this).insert(bean);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //上传失败
            AudioFileLoad bean = new AudioFileLoad(1, 1, examCode, fileSave.getName1());
            FileDao.getInstance(this).insert(bean);

        }
    }

    /**
     * Used for every style other than 1: the caller's index is sent as the file type, and _id
     * names the database row to flag once the server accepts the file.
     */
    private void uploadFile(final String examCode, final String fileName, final int index, final int _id) {
        RequestParams paramup = new RequestParams(HttpUrl.upload_speex_file);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is looked up by name inside the folder, e.g. fileName "a.spx" resolves to the
        // external storage root plus /iflytek_madenWav/a.spx.
        final File filewav1 = new File(file, fileName);
        paramup.setMultipart(true);
        MyUtils.getAPKVersionName(this);
        paramup.addHeader("x-app-version", MyUtils.getAPKVersionName(this));
        paramup.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramup.addHeader("x-platform", "android");
        paramup.addBodyParameter("index", String.valueOf(index));//上传文件对应的类型
        paramup.addBodyParameter("examNo", examCode);
        paramup.addBodyParameter("userId", currentUser.getUserId());
        paramup.addBodyParameter("token", currentUser.getToken());
        paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(this));
        paramup.addBodyParameter("speexFile", filewav1, null);
        try {
            //进行同步请求
            String resultaa = x.http().postSync(paramup, String.class);
            JSONObject obj = new JSONObject(resultaa);
            int code = obj.optInt("msgCode", -1);
            // Only msgCode 11 changes the database; any other reply or a thrown error leaves row
            // _id as it was.
            if (code == 11) {
                //上传成功，转改数据库状态为已上传
                FileDao dao = FileDao.getInstance(this);
                dao.updateLoadStatus(_id);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same flow as uploadFile1 for the second recording, tagged 2 in both the request index and
     * the stored row.
     */
    private void uploadFile2(final String examCode, final FileSave fileSave) {
        RequestParams paramup = new RequestParams(HttpUrl.upload_speex_file);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        if (!file.exists()) {
            file.mkdirs();
        }
        final File filewav1 = new File(file, fileSave.getName2());
        paramup.setMultipart(true);
        MyUtils.getAPKVersionName(this);
        paramup.addHeader("x-app-version", MyUtils.getAPKVersionName(this));
        paramup.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramup.addHeader("x-platform", "android");
        paramup.addBodyParameter("index", "2");//上传文件对应的类型
        paramup.addBodyParameter("examNo", examCode);
        paramup.addBodyParameter("userId", currentUser.getUserId());
        paramup.addBodyParameter("token", currentUser.getToken());
        paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(this));
        paramup.addBodyParameter("speexFile", filewav1, null);
        try {
            //进行同步请求
            String resultaa = x.http().postSync(paramup, String.class);
            JSONObject obj = new JSONObject(resultaa);
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                //上传成功
                AudioFileLoad bean = new AudioFileLoad(2, 0, examCode, fileSave.getName2());
                FileDao.getInstance(this).insert(bean);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //上传失败
            AudioFileLoad bean = new AudioFileLoad(2, 1, examCode, fileSave.getName2());
            FileDao.getInstance(this).insert(bean);
        }
    }

    /**
     * Third recording, tagged 3 in the request and the stored row, posted to examRecordInfoUpload
     * rather than the speex upload URL used by the other two.
     */
    private void uploadFile3(final String examCode, final FileSave fileSave) {
        RequestParams paramup = new RequestParams(HttpUrl.examRecordInfoUpload);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        if (!file.exists()) {
            file.mkdirs();
        }
        final File filewav1 = new File(file, fileSave.getName3());
        paramup.setMultipart(true);
        MyUtils.getAPKVersionName(this);
        paramup.addHeader("x-app-version", MyUtils.getAPKVersionName(this));
        paramup.addHeader("x-app-channel", GlobalParam.PscChannel);
        paramup.addHeader("x-platform", "android");
        paramup.addBodyParameter("index", "3");//上传文件对应的类型
        paramup.addBodyParameter("examNo", examCode);
        paramup.addBodyParameter("userId", currentUser.getUserId());
        paramup.addBodyParameter("token", currentUser.getToken());
        paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(this));
        paramup.addBodyParameter("speexFile", filewav1, null);
        try {
            //进行同步请求
            String resultaa = x.http().postSync(paramup, String.class);
            JSONObject obj = new JSONObject(resultaa);
            int code = obj.optInt("msgCode", -1);
            if (code == 11) {
                //上传成功
                AudioFileLoad bean = new AudioFileLoad(3, 0, examCode, fileSave.getName3());
                FileDao.getInstance(this).insert(bean);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //上传失败
            AudioFileLoad bean = new AudioFileLoad(3, 1, examCode, fileSave.getName3());
            FileDao.getInstance(this).insert(bean);
        }
    }

    /**
     * Wraps the file as a raw octet-stream body and hands it to doPost; OkHttp reads the file when
     * it sends the request, not here.
     */
    protected void postAudioFile(FileUploadServerInfo info, File file) {
        RequestBody fileBody = RequestBody.create(
                MediaType.parse("application/octet-stream"), file);
        doPost(info, fileBody);
    }

    private void doPost(FileUploadServerInfo info, RequestBody fileBody) {
        // Form fields come from the FileUploadServerInfo that getFileServerInfo obtained; the file
        // part uses the server-given name from getFileName, not the local file name.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("forcedDownload", "false")
                .addFormDataPart("appKey", info.getAppKey())
                .addFormDataPart("expires", String.valueOf(info.getExpires()))
                .addFormDataPart("filePath", info.getFilePath())
                .addFormDataPart("token", info.getToken())
                .addFormDataPart("file", info.getFileName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .addHeader("X-Cystorage-Version", "2.3.11")
                .addHeader("accept-encoding", "gzip")
                .addHeader("user-agent", "unirest-java/1.3.11")
                .url(info.getApiUrl())
                .post(requestBody)
                .build();
        // the response is not processed
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    protected void getFileServerInfo(final String fileName, String type, String sid) {
        // Query values are joined without URL encoding, e.g. token t, user u, SID s and type
        // exam_word give ?token=t&userId=u&SID=s&suffix=spx&type=exam_word.
        String urlParam = "?token=" + currentUser.getToken() + "&userId=" + currentUser.getUserId() + "&SID=" + sid + "&suffix=spx&type=" + type;
        Request request = new Request.Builder()
                .url(HttpUrl.fileServiceInfo + urlParam)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // body().string() reads the whole reply and closes it; a body that is not JSON
                    // throws JSONException, which is logged and ends the chain there.
                    JSONObject obj = new JSONObject(response.body().string());
                    int code = obj.optInt("msgCode", -1);
                    if (code == 11) {
                        // Only the first entry of the data array is used; an empty or unparsable
                        // array skips the upload.
                        JSONArray obj2 = obj.getJSONArray("data");
                        List<FileUploadServerInfo> infos = JSON.parseArray(obj2.toString(), FileUploadServerInfo.class);
                        if (infos != null && infos.size() > 0) {
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // fileName is resolved against the same iflytek_madenWav folder the
                            // synchronous uploads use, then sent through postAudioFile from this
                            // callback thread.
                            File fileWav = new File(file, fileName);
                            postAudioFile(infos.get(0), fileWav);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
