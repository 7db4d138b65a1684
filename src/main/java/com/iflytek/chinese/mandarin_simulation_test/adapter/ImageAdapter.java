/*
 * Feeds an image strip that appears endless: the count is Integer.MAX_VALUE and each position
 * wraps onto mList with a modulo. Every bind clears the row's LinearLayout and adds a new
 * ImageView, screen width wide and half as tall. Universal Image Loader then fetches
 * HttpUrl.RESOURCE_BASE_URL plus the bean's image path into it, with R.mipmap.empty passed to the
 * default display options.
 */
package com.iflytek.chinese.mandarin_simulation_test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ImageBean;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.utils.ImageUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ImageBean> mList;
    private int screenWidth;
    private int useLength;

    public ImageAdapter(Context mContext, ArrayList<ImageBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
        screenWidth=ScreenUtils.getScreenWidth(mContext);
        // Image height is half the screen width, e.g. 1080 px wide gives 540 px, fixing a 2:1
        // frame that CENTER_CROP fills.
        useLength =screenWidth*1/2;
    }

    @Override
    public int getCount() {
        // The huge count lets the list scroll on without end; the real index is always recovered
        // as position % mList.size().
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the root of image_item must be a LinearLayout because it
            // is cast below.
            convertView = mInflater.inflate(R.layout.image_item, null);
        }
        try {
            // Position 7 with 3 images maps to index 1. An empty list makes the modulo throw
            // ArithmeticException, which the catch below swallows, returning the row without a new
            // image.
            String imgUrl = mList.get(position % mList.size()).getImageUrl();
            LinearLayout linearLayout = (LinearLayout) convertView;
            // A recycled row still holds the ImageView from its last bind, so it is emptied to
            // keep exactly one child.
            linearLayout.removeAllViews();
            ImageView v = new ImageView(mContext);
            v.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, useLength));
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(v);
            final String url= HttpUrl.RESOURCE_BASE_URL;
            ImageLoader.getInstance().displayImage(url+imgUrl, v, ImageUtils.getDefaultDio(R.mipmap.empty));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int myposition=position % mList.size();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
