/*
 * Turns a list of pinyin-style strings into rows of a single TextView, each of which opens
 * StudyDetailSecondActivity when tapped. Each string is shown in a display form: every 'a' becomes
 * 'ɑ', 'v' becomes 'u' unless the result is in NoNeedPinYin's list, and the codes "iq" and "ih"
 * become labelled -i forms. The tap sends the raw string as the title. It sends a content value
 * that is a tone mark for the four tone names and the raw string otherwise. RecommendWordsAdatper
 * builds one of these adapters for each of its rows to fill a nested grid.
 */
package com.iflytek.chinese.mandarin_simulation_test.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.NoNeedPinYin;

import java.util.List;

public class CommonSimilarWordsAdapter extends BaseAdapter {

    private List<String> mList;
    private Context context;

    public CommonSimilarWordsAdapter(List<String> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_similar_word_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_common_similar_word);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The NoNeedPinYin check runs on the string after 'a' has become 'ɑ', so list entries must
        // be stored in that form; e.g. "nve" shows as "nue" unless the list holds "nve".
        String word = mList.get(i).replace("a", "ɑ");
        if(!NoNeedPinYin.getList().contains(word)){
            word=word.replace('v','u');
        }
        if("iq".equals(word)){
            word="-i(前)";
        }else if("ih".equals(word)){
            word="-i(后)";
        }
        viewHolder.textView.setText(word);
        // A new listener is set on every bind because row views are recycled. It reads the raw
        // list entry at i, not the display text, so "iq" is sent as "iq" rather than "-i(前)".
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, StudyDetailSecondActivity.class);
                String str=mList.get(i);
                str=processSD(str);
                intent.putExtra("content",str);
                intent.putExtra("title",mList.get(i));
                context.startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Maps the four tone names to their mark characters, e.g. "二声" gives "ˊ"; any other string,
     * including null, comes back unchanged.
     */
    private String processSD(String use){
        String str=use;
        if("一声".equals(use)){
            str="ˉ";
        }else if("二声".equals(use)){
            str="ˊ";
        }else if("三声".equals(use)){
            str="ˇ";
        }else if("四声".equals(use)){
            str="ˋ";
        }
        return str;
    }
    private String buildParams(List<String> list){
        StringBuilder sb=new StringBuilder();
        for(String str:list){
            sb.append(str);
            sb.append("|");
        }
        String use=sb.toString();
        return use.substring(0,use.length()-1);
    }

    /**
     * Cached on the row with setTag so a recycled row skips the findViewById lookup.
     */
    class ViewHolder {
        public TextView textView;
    }
}
