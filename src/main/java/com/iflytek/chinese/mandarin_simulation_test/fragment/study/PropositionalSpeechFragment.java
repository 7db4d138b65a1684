/*
 * Topic list page that shows a banner and a list of topics fetched from the server, and opens
 * PropositionalSpeechNewActivity for a topic's id when it is tapped. processBusiness builds the
 * banner, puts a TestAdatper over mListContent, reads the current user and requests page 0.
 * getData sends the request through a DCTaskMonitorCallBack, whose handleDone moves to the UI
 * thread, parses the JSON reply and appends the items to mListContent. The adapter holds that same
 * list object, so appending and then calling notifyDataSetChanged is what makes new rows appear.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ShortRead;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.PropositionalSpeechNewActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ScreenUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 命题说话
 */

public class PropositionalSpeechFragment extends MyBaseFragment {
    public static synchronized PropositionalSpeechFragment newInstance(){
        PropositionalSpeechFragment frag = new PropositionalSpeechFragment();
        return frag;
    }

    @Bind(R.id.linear)
    LinearLayout linear;
    @Bind(R.id.mList)
    MyListView mList;

    /**
     * Reads from mListContent, which is passed by reference and never reassigned, so the adapter
     * and the fragment see the same items.
     */
    TestAdatper mAdapter;
    ArrayList<ShortRead> mListContent = new ArrayList<>();

    /**
     * Set in processBusiness; its token goes into every request, so it must be non-null before
     * getData's Callable runs.
     */
    User currentUser;

    @Override
    protected int getLayoutView() {
        return R.layout.study_three;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        int sw = ScreenUtils.getScreenWidth(getActivity());
        // The banner height is a third of the screen width, truncated; a 1080 px screen gives 360
        // px.
        int sh = sw *1/3;
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sw,sh));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.banner_topic);
        linear.addView(imageView);

        mAdapter = new TestAdatper(mListContent,getActivity());
        mList.setAdapter(mAdapter);

        currentUser = MyUtils.getCurrentUser(getActivity());

        // Only page 0 is requested here. getData appends rather than replaces, so a call with a
        // later page would extend the list.
        getData(0);
    }

    private void getData(final int page) {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(),true,"加载中…"){
            @Override
            protected void handleDone(Object returnVal) {
                // The Callable below returns the raw response text, so returnVal is expected to be
                // a String.
                final String result = (String) returnVal;
                Log.d("TAG","getData -alltest-:"+result);
                final Activity activity = PropositionalSpeechFragment.this.getActivity();
                // A detached fragment has no activity to post to, so the reply is dropped.
                if (activity == null) {
                    return;
                }
                // The adapter and the toasts are touched only on the UI thread, so parsing and the
                // update run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            JSONObject obj = new JSONObject(result);
                            // 11 means success
                            if(obj.optInt("msgCode",-1)==11){
                                // The items sit under data.list; a missing key or a reply that is
                                // not JSON throws and ends in the catch below.
                                String contentData = obj.getJSONObject("data").getString("list");
                                List<ShortRead> listContent = JSON.parseArray(contentData, ShortRead.class);
                                Log.d("TAG","size11-:"+listContent.size());
                                // Both branches notify the adapter, so an empty page adds nothing
                                // but still causes a redraw.
                                if(listContent.size()>0){
                                    mListContent.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                }else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // Any msgCode other than 11, including the -1 used when the key is
                                // absent, shows the server's message. If message is missing,
                                // getString throws and the generic failure toast appears instead.
                                String msg = obj.getString("message");
                                Log.d("TAG","msg-pro-:"+msg);
                                ToastUtils.showLong(PropositionalSpeechFragment.this.getActivity(),msg);
                            }

                        }catch (Exception e){
                            ToastUtils.showLong(PropositionalSpeechFragment.this.getActivity(),"数据加载失败");
                            Log.e("error",e.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Task or network errors only log and toast, and the list keeps whatever it
                // already holds.
                Log.e("error",cause.getMessage());
                Log.d("TAG","ThrowableThrowable Throwable");
                final Activity activity = PropositionalSpeechFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(activity,"数据加载失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // pageNum is the page passed in, pageSize fixes 30 items per page, and token
                // identifies the user.
                RequestParams params = MyUtils.buildParams(HttpUrl.propositionalSpeech_url);
                Log.d("TAG","pageindex--:"+page);
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize","30");
                params.addBodyParameter("token",currentUser.getToken());
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so any Throwable from the request is
                    // wrapped so that it can reach the monitor.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Adapter over the fragment's ShortRead list, with one duanwen_home_item row per item.
     */
    private class TestAdatper extends BaseAdapter {
        private ArrayList<ShortRead> mList = null;
        private Context context;

        public TestAdatper(ArrayList<ShortRead> mList,Context context){
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<ShortRead> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public ShortRead getItem(int position) {
            return this.mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View convertView1 = convertView;
            ViewHolder holder  = null;
            // A row is inflated only when no recycled view is offered; the ViewHolder stored as
            // the tag spares recycled rows the findViewById calls.
            if (convertView==null){
                convertView1 = LayoutInflater.from(context).inflate(R.layout.duanwen_home_item,parent,false);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView1.findViewById(R.id.tv_content);
                holder.rl_item = (RelativeLayout) convertView1.findViewById(R.id.rl_item);
                convertView1.setTag(holder);
            }else {
                holder = (ViewHolder) convertView1.getTag();
            }
            final ShortRead item = getItem(position);
            // Rows are numbered from 1, so position 0 shows "1. " followed by its title.
            holder.tv_content.setText((position+1)+". "+item.getTitle());
            // The listener is replaced on every bind, so a recycled row opens the item it now
            // shows and not the one it showed before.
            holder.rl_item.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PropositionalSpeechNewActivity.class);
                            // The opened activity receives the topic's id under the key resId.
                            intent.putExtra("resId",item.getId());
                            startActivity(intent);
                        }
                    }
            );
            return convertView1;
        }

        class ViewHolder {
            public TextView tv_content;
            public RelativeLayout rl_item;
        }
    }


}
