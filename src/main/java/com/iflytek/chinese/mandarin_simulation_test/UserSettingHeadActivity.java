/*
 * Lets the signed-in user replace their avatar with a camera shot or a gallery image, then uploads
 * it and returns the new image URL to the caller. processBusiness asks for storage permission and
 * loads currentUser; buttonClick starts the camera or gallery through UpadateImage;
 * onActivityResult routes each returned request code to a path that ends in uploadAvatar (bitmap
 * taken from a result intent) or uploadAvatar2 (bitmap already decoded here). Both upload methods
 * post the same multipart request, share the startDialog field for the progress dialog, and on
 * success store the updated user and finish with result code 2111.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.CommProgressCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.PictureUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.UpadateImage;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserSettingHeadActivity extends BaseActivity {

    /**
     * Loaded in processBusiness and read by both upload methods for userId and token, and updated
     * with the new head URL on success.
     */
    User currentUser;
    /**
     * Both storage permissions are requested together; the write permission is first, so
     * grantResults[0] in onRequestPermissionsResult refers to it.
     */
    private String[] current_use_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    protected int getLayoutView() {
        return R.layout.user_setting_head;
    }

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processBusiness() {
        // Only the write permission is checked; if it is already granted, nothing is requested
        // even though the array also holds the read permission.
        if (ContextCompat.checkSelfPermission(UserSettingHeadActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 12 must match the check in onRequestPermissionsResult, which otherwise
            // passes the result to super.
            ActivityCompat.requestPermissions(UserSettingHeadActivity.this, current_use_permission, 12);
        }
        currentUser = MyUtils.getCurrentUser(getMyActivity());
    }

    /**
     * ButterKnife wiring for this handler is done in the generated view binder, which calls this
     * method with the tapped view.
     */
    @OnClick({R.id.activity_back, R.id.rl_photo, R.id.rl_take})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_photo:
                //从图库中选择
                UpadateImage.chooseAblum(getMyActivity());
                break;
            case R.id.rl_take:
                //拍照
                UpadateImage.takePhoto(getMyActivity());
                break;
        }
    }

    /**
     * Returns null instead of throwing when the Uri cannot be read or decoded, since the exception
     * is caught and only printed.
     */
    public Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);//先得到bitmap图片
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case matches a request code used by UpadateImage when it starts the camera, gallery
        // or crop screen.
        switch (requestCode) {
            case UpadateImage.TAKE_PHOTO://拍照修改头像
                // A cancelled camera returns a non-OK code, so nothing is cropped or uploaded.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Below Android 7.0 the photo is read from UpadateImage.path as a file Uri and
                // sent to the crop screen; the PHOTO_ZOOM case then uploads the cropped bitmap
                // from its result intent.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    String path = UpadateImage.path;
                    if (!TextUtils.isEmpty(path)) {
                        Uri imageUri = Uri.fromFile(new File(path));
                        UpadateImage.startPhotoZoom(imageUri, UserSettingHeadActivity.this);
                    }
                } else {
                    // Android 7.0及以上不裁剪，直接读取拍照结果，压缩后上传
                    Bitmap source_bmp = getBitmapFromUri(UpadateImage.imageUriOne, getMyActivity());
                    // The photo is re-saved under a temp folder in external storage; naming it by
                    // the current time in milliseconds keeps successive saves from overwriting
                    // each other.
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/temp/";
                    // mkdirs is needed on first use, before saveBitmap writes into the folder.
                    File  dirFile = new File(path);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    String imageP = System.currentTimeMillis()+".jpg";
                    File fileuse = new File(dirFile, imageP);
                    PictureUtil.saveBitmap(fileuse,source_bmp);
                    // The camera path passes 400 by 400 here, while the gallery path passes 500 by
                    // 500.
                    Bitmap bmp2 = PictureUtil.getSmallBitmap(fileuse.getAbsolutePath(), 400, 400);
                    // A null bitmap ends this path with no message, unlike the gallery path, which
                    // shows the failure toast.
                    if(bmp2!=null)
                    uploadAvatar2(bmp2);
                }
                break;
            case UpadateImage.CHOOSE_ALBUM://从图库中选择
                try {
                    // The gallery returns a content Uri; querying its DATA column turns it into a
                    // file path that BitmapFactory can decode.
                    Uri imagePey = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                     @SuppressWarnings("deprecation")
                    Cursor actualimagecursor = managedQuery(imagePey, proj, null,
                            null, null);

                    // An empty cursor skips the whole block, so nothing is saved or uploaded.
                    if (actualimagecursor != null)
                        if (actualimagecursor.moveToNext()) {
                            // getColumnIndexOrThrow throws when the column is missing; that and
                            // any other failure here, such as a null data intent, land in the
                            // outer catch and are only printed.
                            int actual_image_column_index = actualimagecursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // moveToNext already placed the cursor on the first row, so this keeps
                            // the same row; the path is read from that first row only.
                            actualimagecursor.moveToFirst();
                            String img_path = actualimagecursor.getString(actual_image_column_index);
                            Bitmap bmp = null;
                            try {
                                // If decoding fails, bmp stays null and nothing is saved or
                                // uploaded.
                                bmp = BitmapFactory.decodeFile(img_path);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            String path = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/temp/";
                            File  dirFile = new File(path);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            String imageP = System.currentTimeMillis()+".jpg";
                            File fileuse = new File(dirFile, imageP);
                            PictureUtil.saveBitmap(fileuse,bmp);
                            Bitmap bmp2 = PictureUtil.getSmallBitmap(fileuse.getAbsolutePath(), 500, 500);
                            if (bmp2 != null)
                                uploadAvatar2(bmp2);
                            else
                                ToastUtils.showShort(getMyActivity(), "更新失败");
                        }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case UpadateImage.PHOTO_ZOOM://裁剪头像返回
                // The connectivity check happens only on this crop path; the camera and gallery
                // paths upload without it.
                if (!NetUtils.isConnected(getMyActivity())) {
                    ToastUtils.showErrorToast(getMyActivity());
                } else {
                    if (data != null) {
                        uploadAvatar(data);
                    }
                }
                break;
        }
    }

    /*
  upload head
  */
    Dialog startDialog = null;

    private void uploadAvatar(Intent data) {
        // Expects the cropped image as a Bitmap in the "data" extra of the crop result intent.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        try {
            // Stored at the root of external storage, named by milliseconds plus "uploadimg.jpg",
            // so each upload writes a new file.
            String name = System.currentTimeMillis() + "uploadimg.jpg";
            String filePath = Environment.getExternalStorageDirectory().toString() +"/"+ name;
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail; the finally block closes the stream even if
                // compress throws.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

            // The multipart body carries the user's id, token and device code along with the image
            // file as "photo"; the headers send the app version, channel and platform.
            RequestParams paramup = new RequestParams(HttpUrl.upload_headImg);
            paramup.setMultipart(true);
            paramup.addBodyParameter("userId", currentUser.getUserId());
            paramup.addBodyParameter("token", currentUser.getToken());
            paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
            paramup.addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()));
            paramup.addHeader("x-app-channel", GlobalParam.PscChannel);
            paramup.addHeader("x-platform", "android");
            paramup.addBodyParameter("photo", file, null);
            x.http().post(paramup, new CommProgressCallBack() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
                    startDialog.show();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    super.onLoading(total, current, isDownloading);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int codee = jsonObject.optInt("msgCode", -1);
                        // msgCode 11 means success; a response without msgCode gets -1 from optInt
                        // and falls to the failure toast.
                        if (codee == 11) {
                            // The new head URL is stored in currentUser, saved as JSON under the
                            // user-info preference key, and returned to the caller as the "head"
                            // extra with result 2111 before the screen closes.
                            final String headurl = jsonObject.getString("data");
                            currentUser.setHeadImageUrl(headurl);
                            String userString = new Gson().toJson(currentUser);
                            NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                            Intent intent = new Intent();
                            intent.putExtra("head", headurl);
                             setResult(2111, intent);
                            finish();
                        } else if (codee == -14 || codee == -12) {
                            // Codes -14 and -12 end the session: finishALLAndLogin is called
                            // rather than showing the failure toast.
                            MyUtils.finishALLAndLogin(getMyActivity());
                        } else {
                            ToastUtils.showShort(getMyActivity(), "更新失败");
                        }
                    } catch (Exception e) {
                        // A malformed response is logged and shows the failure toast.
                        // super.onSuccess still runs afterwards.
                        Log.e("error", e.getMessage());
                        ToastUtils.showShort(getMyActivity(), "更新失败");
                    }
                    super.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The failure toast appears for network or server errors; onFinished still
                    // runs and dismisses the dialog.
                    super.onError(ex, isOnCallback);
                    ToastUtils.showShort(getMyActivity(), "更新失败");
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // The null check also covers a call to onFinished when onStarted never
                    // assigned the dialog.
                    if (startDialog != null) {
                        startDialog.dismiss();
                        startDialog = null;
                    }
                }
            });
        } catch (Exception e) {
            // Failures while writing the file or building the request are only logged; the user
            // sees no toast.
            Log.e("error", e.getMessage());
        }

    }
    /**
     * Follows the same steps as uploadAvatar, except the bitmap comes in as an argument from the
     * camera or gallery path in onActivityResult instead of a crop result intent.
     */
    private void uploadAvatar2(Bitmap photo) {
        try {
            String name = System.currentTimeMillis() + "uploadimg.jpg";
            String filePath = Environment.getExternalStorageDirectory().toString() +"/"+ name;
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // With quality 100 the file can be larger than the decoded source; closing it in
                // finally holds even if compress throws.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }

            RequestParams paramup = new RequestParams(HttpUrl.upload_headImg);
            paramup.setMultipart(true);
            paramup.addBodyParameter("userId", currentUser.getUserId());
            paramup.addBodyParameter("token", currentUser.getToken());
            paramup.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
            paramup.addHeader("x-app-version", MyUtils.getAPKVersionName(getMyActivity()));
            paramup.addHeader("x-app-channel", GlobalParam.PscChannel);
            paramup.addHeader("x-platform", "android");
            paramup.addBodyParameter("photo", file, null);
            x.http().post(paramup, new CommProgressCallBack() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
                    startDialog.show();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    super.onLoading(total, current, isDownloading);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int codee = jsonObject.optInt("msgCode", -1);
                        // Same response handling as uploadAvatar: 11 saves the URL and finishes
                        // with 2111, -14 and -12 force a new login, and anything else shows the
                        // failure toast.
                        if (codee == 11) {
                            final String headurl = jsonObject.getString("data");
                            currentUser.setHeadImageUrl(headurl);
                            String userString = new Gson().toJson(currentUser);
                            NSharedPreferences.getInstance(getMyActivity()).update("user_info_iflytek_mandarin_test", userString);
                            Intent intent = new Intent();
                            intent.putExtra("head", headurl);
                            setResult(2111, intent);
                            finish();
                        } else if (codee == -14 || codee == -12) {
                            MyUtils.finishALLAndLogin(getMyActivity());
                        } else {
                            ToastUtils.showShort(getMyActivity(), "更新失败");
                        }
                    } catch (Exception e) {
                        Log.e("error", e.getMessage());
                        ToastUtils.showShort(getMyActivity(), "更新失败");
                    }
                    super.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    ToastUtils.showShort(getMyActivity(), "更新失败");
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Clearing the shared field lets a later upload create its own dialog.
                    if (startDialog != null) {
                        startDialog.dismiss();
                        startDialog = null;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }

    }
     @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            // An empty grantResults, as when the request is cancelled, shows no warning; only a
            // denied write permission, the first entry, does.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The warning is only shown; the activity keeps running, and later file writes may
                // then fail inside the upload try block.
                ToastUtils.showLong(getMyActivity(), "手机存储权限被禁止,可能无法录音哦");
                return;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
