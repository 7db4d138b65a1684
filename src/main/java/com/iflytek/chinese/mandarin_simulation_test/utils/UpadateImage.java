/*
 * Launches the system screens used to get an avatar image: the gallery picker, the camera writing
 * to a timestamped file, and the square crop. Each method only starts an Intent, and the calling
 * activity gets the outcome in onActivityResult. takePhoto records its target in the static path
 * and imageUriOne, so only the latest capture is remembered there. startPhotoZoom works on any
 * image Uri it is given.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 头像：拍照、相册选择、裁剪。Results come back to the activity's onActivityResult with request
 * codes 2 (photo taken), 3 (picked from the album) and 4 (cropped, Bitmap in extra "data").
 */
public class UpadateImage {
    public static final int TAKE_PHOTO = 2;
    public static final int CHOOSE_ALBUM = 3;
    public static final int PHOTO_ZOOM = 4;

    /**
     * Same authority as the provider in the manifest (file_paths.xml covers external storage).
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.iflytek.mandarin_simulation_test.fileprovider";

    /**
     * 最近一次拍照的文件路径
     */
    public static String path;
    /**
     * 最近一次拍照的Uri: a FileProvider content Uri from Android 7.0 on, a file Uri before
     */
    public static Uri imageUriOne;

    /**
     * 从相册选择
     */
    public static void chooseAblum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CHOOSE_ALBUM);
    }

    /**
     * 拍照，照片存到外部存储的temp目录
     */
    public static void takePhoto(Activity activity) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Naming the file by the current millisecond gives each capture its own file, so an
        // earlier photo is not replaced.
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        path = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUriOne = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, photo);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUriOne = Uri.fromFile(photo);
        }
        // With EXTRA_OUTPUT set, the camera writes the full image to this Uri and the result
        // Intent usually carries no thumbnail, so the photo is read back through path or
        // imageUriOne.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriOne);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 裁剪为正方形，裁剪结果以Bitmap放在返回Intent的"data"中
     */
    public static void startPhotoZoom(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_ZOOM);
    }
}
