/*
 * Lists the current user's test records page by page in a PagingListView. processBusiness sets an
 * adapter over the shared mList and requests the first page; later requests come from the list's
 * onLoadMoreItems callback. getData posts a form request through DCTaskMonitorCallBack with a
 * progress dialog, parses the JSON reply on the UI thread, appends the records and tells the list
 * whether more may follow. Tapping a row opens TestReportActivity for that record.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.AllTest;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.paginte.PagingListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AllTestRecordActivity extends BaseActivity implements PagingListView.Pagingable {
    @Bind(R.id.mListView)
    PagingListView mListView;
    AllRecordAdatper mAdapter;
    User currentUser;
    /**
     * Index of the last page that returned records; -1 means none yet, so the first request asks
     * for page 0 and each non-empty reply raises it by one.
     */
    int allPage = -1;
    /**
     * The adapter holds this same list object, so appending here and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    ArrayList<AllTest> mList = new ArrayList<>();

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.alltest_record;
    }

    @Override
    protected void processBusiness() {

        // Read before the first request because every request body needs this user's token and id.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        mAdapter = new AllRecordAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        View view = findViewById(R.id.empty);
        // The view with id empty is shown in place of the list while the adapter has no rows.
        mListView.setEmptyView(view);
        getData(allPage + 1);
    }


    @OnClick(R.id.activity_back)
    void buttonClick(View v) {
        switch (v.getId()) {
            /*返回键*/
            case R.id.activity_back:
                finish();
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
        super.onNetworkConnected(type);

    }


    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");
    }

    @Override
    public void onLoadMoreItems() {
        // Called by the list when it wants more rows; allPage only advances after a non-empty
        // reply has been handled, so this requests the page after the last one loaded.
        getData(allPage + 1);
    }
    private void getData(int page) {
        // handleDone and handleFailed are called on the executor thread, so each posts its list
        // and toast work back to the UI thread.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // Only msgCode 11 or 12 counts as success; any other code, including a
                            // missing one read as -1, shows the server's message and stops paging.
                            if (code != 11 && code != 12) {
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                                mListView.onFinishLoading(false);
                            } else {

                                Class<AllTest> c = AllTest.class;
                                // Records are expected under data.list; a missing key throws
                                // JSONException and falls to the catch below, which stops paging
                                // and shows a generic failure toast.
                                JSONArray jarray = obj.getJSONObject("data").getJSONArray("list");
                                ArrayList<AllTest> listContent = MyUtils.listData(c, jarray.toString());
                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    // A page counts as full at 10 records, matching pageSize: for
                                    // example, 10 records let the list ask for another page, while
                                    // 7 tell it none remain.
                                    mListView.onFinishLoading(listContent.size() >= 10);
                                } else {
                                    // An empty page leaves allPage unchanged and ends paging.
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                }
                            }
                        } catch (Exception e) {
                            if (null != mListView) {
                                mListView.onFinishLoading(false);
                            }
                            Log.e("error", e.getMessage());
                            ToastUtils.showLong(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable th) {
                Log.e("error", th.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onFinishLoading(false);
                        ToastUtils.showLong(getMyActivity(), "数据加载失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Runs on the executor thread; page is the value captured when getData was called,
                // not a fresh read of allPage.
                RequestParams params = MyUtils.buildParams(HttpUrl.queryTestCount2);
                params.addBodyParameter("pageNum", String.valueOf(page));
                // Must stay equal to the 10 that handleDone uses to decide whether another page
                // may exist.
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    return MyUtils.obtainPostResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // Wrapping fits the Callable's Exception signature; executeTaskOnMonitor
                    // catches it and routes it to handleFailed.
                    throw new Exception(throwable);
                }
            }
        });
    }


    /**
     * Row adapter over the activity's mList that caches each inflated row's views in a ViewHolder
     * stored as the view's tag.
     */
    private class AllRecordAdatper extends BaseAdapter {
        private ArrayList<AllTest> mList;
        private Context context;

        public AllRecordAdatper(ArrayList<AllTest> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<AllTest> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public AllTest getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, since rows have no other stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflate and look up child views only for new rows; recycled rows reuse the holder
            // kept in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.alltest_item, parent, false);
                holder = new ViewHolder();
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_mount = (TextView) convertView.findViewById(R.id.tv_mount);
                holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
                holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AllTest bean = getItem(position);
            holder.tv_time.setText(bean.getCreateTime());
            String scoresm = String.valueOf(bean.getScore());
            BigDecimal dd = new BigDecimal(scoresm);
            // The score is displayed as its string form, while its whole-number part, taken
            // through BigDecimal, picks the grade and is passed on; for example, a score whose
            // string is 86.5 displays 86.5 and grades and reports as 86.
            final int scores = dd.intValue();
            String grade= MyUtils.getGrage(scores);
            holder.tv_style.setText(grade);
            holder.tv_mount.setText(scoresm);
            // The listener is set again on every bind so that a recycled row opens the record it
            // now shows, not the one it was first built for.
            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    intent.putExtra("recordId", bean.getId());
                    intent.putExtra("scores", scores);
                    intent.putExtra("style", 1);
                    intent.setClass(getMyActivity(),TestReportActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_time;
            public TextView tv_mount;
            public TextView tv_style;
            public RelativeLayout rl_main;
        }
    }
}
