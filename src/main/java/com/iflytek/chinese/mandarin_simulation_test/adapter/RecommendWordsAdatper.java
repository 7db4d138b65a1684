/*
 * Binds HomeRecommend entries into rows with a coloured badge holding the title's first character,
 * the full title, a recommend icon and a nested MyGridView of similar words. On each bind the
 * entry's linked list, a JSON array of strings, is parsed with fastjson and handed to a new
 * CommonSimilarWordsAdapter, whose cells open the study detail screen. getList returns the same
 * list instance the adapter reads, so edits to it show once the adapter is refreshed.
 */
package com.iflytek.chinese.mandarin_simulation_test.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.HomeRecommend;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RecommendWordsAdatper extends BaseAdapter {
    private ArrayList<HomeRecommend> mList;
    private Context context;

    public ArrayList<HomeRecommend> getList() {
        return mList;
    }

    public RecommendWordsAdatper(ArrayList<HomeRecommend> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HomeRecommend getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_recommend_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mAbbreviation = (TextView) view.findViewById(R.id.tv_abbreviation);
            viewHolder.mIvRecommand = (ImageView) view.findViewById(R.id.iv_recommand);
            viewHolder.mName = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.mSimilarWords = (MyGridView) view.findViewById(R.id.gv_similar_words);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HomeRecommend homeRecommend = getItem(i);
        // Badge colour cycles through four drawables by 1-based position: i = 5 gives position 6,
        // and 6 % 4 = 2 selects tuijian_color_two; i = 3 gives 4 % 4 = 0, colour four. The four
        // branches cover every remainder.
        int position=i+1;
        if(position%4==1){
            viewHolder.mAbbreviation.setBackgroundResource(R.drawable.tuijian_color_one);
        }else if(position%4==2){
            viewHolder.mAbbreviation.setBackgroundResource(R.drawable.tuijian_color_two);
        }else if(position%4==3){
            viewHolder.mAbbreviation.setBackgroundResource(R.drawable.tuijian_color_three);
        }else if(position%4==0){
            viewHolder.mAbbreviation.setBackgroundResource(R.drawable.tuijian_color_four);
        }
        // Parsed again on every bind and given a fresh adapter, so a recycled row never keeps the
        // previous entry's words; e.g. ["an","ang"] yields two grid cells.
        String json = homeRecommend.getLinkedList();
        List<String> list = JSON.parseArray(json, String.class);
        CommonSimilarWordsAdapter similarWordsAdapter = new CommonSimilarWordsAdapter(list, context);
        viewHolder.mSimilarWords.setAdapter(similarWordsAdapter);
        // A non-empty title shows its first char on the badge; otherwise the badge is cleared.
        if (homeRecommend.getTitle() != null && !TextUtils.isEmpty(homeRecommend.getTitle())) {
            viewHolder.mAbbreviation.setText(homeRecommend.getTitle().substring(0, 1));
        } else {
            viewHolder.mAbbreviation.setText("");
        }
        // The full title goes here, while the badge above takes only its first character.
        viewHolder.mName.setText(homeRecommend.getTitle());
        int recommend=homeRecommend.getType();
        // Any non-zero type shows the icon; INVISIBLE rather than GONE keeps its space, so titles
        // stay aligned across rows.
        if (recommend != 0) {
            viewHolder.mIvRecommand.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvRecommand.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder {
        public TextView mAbbreviation;
        public TextView mName;
        public ImageView mIvRecommand;
        public MyGridView mSimilarWords;
    }
}
