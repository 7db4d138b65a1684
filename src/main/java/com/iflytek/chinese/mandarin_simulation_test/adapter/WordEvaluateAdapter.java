/*
 * Renders speech-evaluation results: each Word becomes a row whose container is refilled with one
 * inflated cell per character, showing that syllable's pinyin and text. The syllable's
 * evaluateStyle picks colours and backgrounds. Styles 0 and 1 each have their own look. Any other
 * style is drawn in repeat_red and, on tap, opens a dialog whose three icons are decoded from
 * statusMap. A pageID of "WordFragmentSecond" switches to the tuijian layouts and sets the divider
 * lines from spanCount. Pinyin shows only while both GlobalParam.selectPinYin and this adapter's
 * flag are true.
 */
package com.iflytek.chinese.mandarin_simulation_test.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Word;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;
import com.iflytek.chinese.mandarin_simulation_test.utils.SymbolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WordEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Word> datas = null;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Keyed by evaluateStyle, each value holds three comma-separated flags, one per dialog icon,
     * where "1" picks cuowu_icon and anything else zhengque_icon. For example, 6 maps to "1,1,0",
     * so icons one and two get cuowu_icon and icon three gets zhengque_icon. Only keys 2 through 8
     * exist.
     */
    HashMap<Integer,String> statusMap=new HashMap<>();
    /**
     * True by default, so pinyin is hidden only by setShowPinYin(false) or by the global flag.
     */
    private boolean isShowPinYin=true;
    private String pageID;
    private int spanCount;
    Typeface typeface = null;

    public WordEvaluateAdapter(ArrayList<Word> datas, Context context,String pageID,int spanCount) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.pageID=pageID;
        this.spanCount=spanCount;
        // Loaded from assets once per adapter and shared by every pinyin TextView, including the
        // one in the error dialog.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/simhei.ttf");
        this.context = context;
        this.setHasStableIds(true);
        // Both constructors fill the same seven entries; a change to the table has to be made in
        // both.
        statusMap.put(2,"0,1,0");
        statusMap.put(3,"0,0,1");
        statusMap.put(4, "0,1,1");
        statusMap.put(5, "1,0,0");
        statusMap.put(6,"1,1,0");
        statusMap.put(7, "1,0,1");
        statusMap.put(8,"1,1,1");
    }

    /**
     * Leaves pageID null and spanCount 0, so "WordFragmentSecond".equals(pageID) is false. Rows
     * then always use word_container_item and word_pingce_item, and the divider lines are never
     * touched.
     */
    public WordEvaluateAdapter(ArrayList<Word> datas, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/simhei.ttf");
        this.context = context;
        this.setHasStableIds(true);
        statusMap.put(2,"0,1,0");
        statusMap.put(3,"0,0,1");
        statusMap.put(4, "0,1,1");
        statusMap.put(5, "1,0,0");
        statusMap.put(6,"1,1,0");
        statusMap.put(7, "1,0,1");
        statusMap.put(8,"1,1,1");
    }

    /**
     * Takes effect when rows are next bound; rows already on screen keep their old visibility
     * until then.
     */
    public void setShowPinYin(boolean showPinYin) {
        isShowPinYin = showPinYin;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Log.i("TAG","WordEvaluateAdapter----");
        // The same pageID test appears in onBindViewHolder, which touches v_line and v_line_full
        // only on the WordFragmentSecond path, so the two choices stay paired.
        if ("WordFragmentSecond".equals(pageID)){
             holder = new MyViewHolder(inflater.inflate(R.layout.tuijian_word_container_item, parent, false));
        }else {
             holder = new MyViewHolder(inflater.inflate(R.layout.word_container_item, parent, false));
        }
        return holder;
    }

    /**
     * Margins are set only when the view's params are MarginLayoutParams, otherwise nothing
     * happens; requestLayout makes the new margins apply on the next layout pass.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        Word word = datas.get(position);
        String content = word.getContent();
        // One cell is made per char of content, and sylls.get(i) indexes by that char position.
        // sylls therefore needs at least as many entries as content has chars, or the loop throws
        // IndexOutOfBoundsException.
        final char[] chars = content.toCharArray();
        ArrayList<Syll> sylls = word.getSylls();
        final int count = chars.length;
        // A recycled holder still has the previous word's cells, so they are removed before new
        // ones are added.
        myHolder.linear_container.removeAllViews();
        for (int i = 0; i < count; i++) {
            final Syll syll = sylls.get(i);
            int evaluateStyle = syll.getEvaluateStyle();
            View itemView;
            if ("WordFragmentSecond".equals(pageID)){
                itemView = inflater.inflate(R.layout.tuijian_word_pingce_item, null);

                // Runs once per character but sets the same holder views each time. With spanCount
                // 2, the first two positions show the full divider with margins of 90 above and
                // below; position 0 is inset 30 on the left and position 1 is inset 30 on the
                // right. Later positions hide both lines. With any other spanCount, only position
                // 0 shows v_line.
                if (2==spanCount){
                    if (position<2){
                        if (position==0){
                            setMargins(myHolder.v_line_full,30,90,0,90);
                        }else {
                            setMargins(myHolder.v_line_full,0,90,30,90);
                        }
                        myHolder.v_line_full.setVisibility(View.VISIBLE);
                        myHolder.v_line.setVisibility(View.GONE);
                    }else {
                        myHolder.v_line_full.setVisibility(View.GONE);
                        myHolder.v_line.setVisibility(View.GONE);
                    }
                }else {
                    if (position==0){
                        myHolder.v_line.setVisibility(View.VISIBLE);
                    }else {
                        myHolder.v_line.setVisibility(View.GONE);
                    }
                }

            }else {
                itemView = inflater.inflate(R.layout.word_pingce_item, null);
            }
            TextView tv_pingyin = (TextView) itemView.findViewById(R.id.tv_pingyin);
            tv_pingyin.setTypeface(typeface);
            tv_pingyin.getPaint().setFakeBoldText(true);
            String pinyin = SymbolUtils.replaceChars(syll).getSymbol();
            tv_pingyin.setText(pinyin);
            // INVISIBLE keeps the pinyin line's height, so cells stay the same size whether pinyin
            // is shown or not.
            if (GlobalParam.selectPinYin && isShowPinYin) {
                tv_pingyin.setVisibility(View.VISIBLE);
            } else {
                tv_pingyin.setVisibility(View.INVISIBLE);
            }
            TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_text.setText(syll.getContent());
            if (evaluateStyle == 0) {
                tv_pingyin.setTextColor(context.getResources().getColor(R.color.homebottom_text_select));
                tv_text.setTextColor(context.getResources().getColor(R.color.homebottom_text_select));
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // The background depends on the cell's place in the word: a three-character word
                // gets ci1, ci2, ci3. A one-character word matches i == 0 first and gets ci1; the
                // two branches below follow the same rule.
                if (i == 0) {
                    tv_text.setBackgroundResource(R.mipmap.common_ci1_bg3);
                } else if (i == count - 1) {
                    tv_text.setBackgroundResource(R.mipmap.common_ci3_bg3);
                } else {
                    tv_text.setBackgroundResource(R.mipmap.common_ci2_bg3);
                }
            } else if (evaluateStyle == 1) {
                tv_pingyin.setTextColor(context.getResources().getColor(R.color.lou_du));
                tv_text.setTextColor(context.getResources().getColor(R.color.lou_du));
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                if (i == 0) {
                    tv_text.setBackgroundResource(R.mipmap.common_ci1_loudu_bg3);
                } else if (i == count - 1) {
                    tv_text.setBackgroundResource(R.mipmap.common_ci3_loudu_bg3);
                } else {
                    tv_text.setBackgroundResource(R.mipmap.common_ci2_loudu_bg3);
                }
            } else {
                // Every style other than 0 and 1 lands here, including values with no statusMap
                // entry.
                tv_pingyin.setTextColor(context.getResources().getColor(R.color.repeat_red));
                tv_text.setTextColor(context.getResources().getColor(R.color.repeat_red));
                if (i == 0) {
                    tv_text.setBackgroundResource(R.mipmap.common_ci1_cuowu_bg3);
                } else if (i == count - 1) {
                    tv_text.setBackgroundResource(R.mipmap.common_ci3_cuowu_bg3);
                } else {
                    tv_text.setBackgroundResource(R.mipmap.common_ci2_cuowu_bg3);
                }
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new dialog is inflated and built on every tap; its views are looked up
                        // through the dialog after setContentView.
                        View viewmm = inflater.inflate(R.layout.dialog_error_fenxi, null);
                        Dialog mDialog = new Dialog(context, R.style.dialogTM);
                        mDialog.setContentView(viewmm);
                        TextView tv_pingyin = (TextView) mDialog.findViewById(R.id.tv_pingyin);
                        TextView tv_word = (TextView) mDialog.findViewById(R.id.tv_word);
                        ImageView iv_statue1 = (ImageView) mDialog.findViewById(R.id.iv_statue1);
                        ImageView iv_statue2=(ImageView)mDialog.findViewById(R.id.iv_statue2);
                        ImageView iv_statue3=(ImageView)mDialog.findViewById(R.id.iv_statue3);
                        tv_pingyin.setTypeface(typeface);
                        tv_pingyin.getPaint().setFakeBoldText(true);
                        String pinyin = SymbolUtils.replaceChars(syll).getSymbol();
                        tv_pingyin.setText(pinyin);
                        tv_word.setText(syll.getContent());
                        // Read at tap time from the captured syll. A style outside 2 to 8 has no
                        // entry, so get returns null and split throws NullPointerException.
                        int errorType=syll.getEvaluateStyle();
                        String[] info=statusMap.get(errorType).split(",");
                        String state1=info[0];
                        String state2=info[1];
                        String state3=info[2];
                        if ("1".equals(state1)){
                            iv_statue1.setBackgroundResource(R.mipmap.cuowu_icon);
                        }else {
                            iv_statue1.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        if ("1".equals(state2)){
                            iv_statue2.setBackgroundResource(R.mipmap.cuowu_icon);
                        }else {
                            iv_statue2.setBackgroundResource(R.mipmap.zhengque_icon);
                        }
                        if ("1".equals(state3)){
                            iv_statue3.setBackgroundResource(R.mipmap.cuowu_icon);
                        }else {
                            iv_statue3.setBackgroundResource(R.mipmap.zhengque_icon);
                        }

                        mDialog.show();
                    }
                });
            }
            // Cells are appended in character order, so the row matches content char by char.
            myHolder.linear_container.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * v_line and v_line_full are set only on the WordFragmentSecond path; with the other layout
     * they are never touched.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linear_container;
        public View v_line;
        public View v_line_full;
        public MyViewHolder(View view) {
            super(view);
            linear_container = (LinearLayout) view.findViewById(R.id.linear_container);
            v_line=(View) view.findViewById(R.id.v_line);
            v_line_full=(View) view.findViewById(R.id.v_line_full);
        }
    }
}
