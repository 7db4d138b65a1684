/*
 * Lays out ReadShowTitle entries in a RecyclerView as a header, numbered items and a loading
 * footer. Position 0 is the caller's header view, and the last position is the footer, whose
 * visibility follows isNeedLoading. Every position between them maps to datas[position - 1].
 * setHeaderView must be called before the list is first laid out, since the header holder wraps
 * that view and RecyclerView.ViewHolder rejects null. Item taps go to the OnMainClickLitener set
 * through setMainclick.
 */
package com.iflytek.chinese.mandarin_simulation_test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReadShowTitle;

import java.util.ArrayList;

public class RecycMyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder; callers that change it must notify the
     * adapter.
     */
    public ArrayList<ReadShowTitle> datas = null;
    //是否显示脚的加载布局
    public boolean isNeedLoading = false;
    //头和脚的类型
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    //头的View
    private View headerView;
    private LayoutInflater inflater;
    public RecycMyAdapter(ArrayList<ReadShowTitle> datas, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        // With stable ids on and getItemId returning the position, an id belongs to a slot, not to
        // a title.
        this.setHasStableIds(true);
    }
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
    /**
     * Only stores the flag; the footer picks it up the next time it is bound, e.g. after
     * notifyItemChanged(getItemCount() - 1).
     */
    public void setNeedLoading(boolean needLoading) {
        isNeedLoading = needLoading;
    }
    public void setMainclick(OnMainClickLitener mainclick) {
        this.mainclick = mainclick;
    }

    public void setDeleteclick(OnDeleteClickLitener deleteclick) {
        this.deleteclick = deleteclick;
    }

    public interface OnDeleteClickLitener{
        void onClick(View view,int pos);
    }
    private OnDeleteClickLitener deleteclick;
    public interface OnMainClickLitener{
        void onClick(View view,int pos, ReadShowTitle homeZiXun);
    }
    private OnMainClickLitener mainclick;
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {

        // The header test comes first, so with an empty list the count is 2: position 0 is the
        // header and position 1 the footer.
        if (position == 0) {
            return TYPE_HEADER;
        }else if(position+1 == getItemCount()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            // headerView must already be set here, since a null view fails in the ViewHolder
            // constructor.
            holder = new ViewHeadHolder(headerView);
        } else if(viewType == TYPE_ITEM){
            holder = new RecycMyAdapter.MyViewHolder(inflater.inflate(R.layout.duanwen_home_item, parent,false));
        }else if(viewType == TYPE_FOOTER){
            View footView=inflater.inflate(R.layout.loading_view, parent,false);
            holder = new RecycMyAdapter.FooterViewHolder(footView);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  MyViewHolder) {
            MyViewHolder myHolder=(MyViewHolder)holder;
            // The minus one skips the header: adapter position 1 reads datas[0] and is labelled
            // "1. title".
            final ReadShowTitle homeZiXun=datas.get(position-1);
            myHolder.tv_content.setText(position+". "+homeZiXun.getTitle());
            if (deleteclick != null) {}
            // The listener is attached only if mainclick is already set when the row binds;
            // setting it later affects rows bound after that.
            if (mainclick != null) {
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at click time and still counts the header, so the
                        // first item reports 1; the entry itself was captured at bind.
                        mainclick.onClick(v, holder.getLayoutPosition(),homeZiXun);
                    }
                });
            }
        }else if(holder instanceof  FooterViewHolder){
            /* 配置底部加载布局 */
            FooterViewHolder footViewHolder = (FooterViewHolder) holder;
            if(isNeedLoading){
                /* 显示 */
                footViewHolder.loading_view.setVisibility(View.VISIBLE);
            }else{
                /* 隐藏 */
                footViewHolder.loading_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Items plus one header plus one footer, e.g. 10 titles give 12 positions.
        int header=1;
        return datas.size()+header+1;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public MyViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    static class ViewHeadHolder extends RecyclerView.ViewHolder {
        public ViewHeadHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout loading_view;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loading_view = (RelativeLayout) itemView.findViewById(R.id.loading_view);
        }
    }
}
