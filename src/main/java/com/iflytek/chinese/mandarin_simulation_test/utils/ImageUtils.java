/*
 * Builds Universal Image Loader DisplayImageOptions. Every variant shows one placeholder image
 * while loading, on failure and for an empty URI, caches in memory and on disk, decodes to RGB_565
 * and follows EXIF orientation. The two no-argument methods use the default_user mipmap, and the
 * two taking defimg use a caller-supplied resource id. getDefaultHead and getRoundDefaultDio add
 * rounded corners of 150 and 10 pixels. Each call builds a fresh options object.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.graphics.Bitmap;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 此类是用来进行图片配置的
 * <p/>
 */
public class ImageUtils {
    /**
     * Both getDefaultDio() and getDefaultHead() overwrite this field, so its value is whichever of
     * them ran last.
     */
    private static DisplayImageOptions mOptions;

    /**
     * 用来给图片设置默认的需要给出的问题
     * @return 返回最终设置完毕的图片配置
     */
    public static DisplayImageOptions getDefaultDio() {
        // considerExifParams makes the decoder rotate or flip the bitmap according to its EXIF
        // orientation tag before display.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_user) //设置图片在下载期间显示的图片
                .showImageOnFail(R.mipmap.default_user)  //设置图片加载／解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.mipmap.default_user)  //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片以如何的编码方式显示
                .considerExifParams(true)
                .build();
        return mOptions;
    }

    /**
     * 用来给圆形的图片设置一个默认的问题
     * @return 返回最终设置完毕的图片配置
     */
    public static DisplayImageOptions getDefaultHead() {
        // The corner radius is in pixels; a 300 by 300 bitmap with 150-pixel corners becomes a
        // full circle, while larger images get only rounded corners.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_user) //设置图片在下载期间显示的图片
                .showImageOnFail(R.mipmap.default_user)  //设置图片加载／解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.mipmap.default_user)  //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片以如何的编码方式显示
                .displayer(new RoundedBitmapDisplayer(150))  //设置成为圆角图片
                .considerExifParams(true)
                .build();
        return mOptions;
    }

    /**
     * 用来给图片设置一个默认问题
     * @param defimg 表示从本地的哪个路径去读取已经存在的图片文件
     * @return 返回最新封装的图片配置
     */
    public static DisplayImageOptions getDefaultDio(int defimg) {
        // defimg is passed to the int overloads, so it must be an image resource id; the same
        // image serves all three placeholder states.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defimg) //设置图片在下载期间显示的图片
                .showImageOnFail(defimg)  //设置图片加载／解码过程中错误时候显示的图片
                .showImageForEmptyUri(defimg)  //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片以如何的编码方式显示
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * 用来给圆角图片设置一个默认的问题
     * @param defimg 表示从本地的哪个路径去读取已经存在的图片文件
     * @return       返回最新封装的图片配置
     */
    public static DisplayImageOptions getRoundDefaultDio(int defimg) {
        // A 10-pixel corner radius gives slightly rounded corners, not a circle.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defimg) //设置图片在下载期间显示的图片
                .showImageOnFail(defimg)  //设置图片加载／解码过程中错误时候显示的图片
                .showImageForEmptyUri(defimg)  //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片以如何的编码方式显示
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        return options;
    }
}
