/*
 * Shows the signed-in user's recharge history as a paged list. processBusiness wires up the
 * adapter, the paging listener and the empty view, then asks for page 1, and each onLoadMoreItems
 * call asks for allPage + 1. getData sends the request inside DCTaskMonitorCallBack. Its callbacks
 * parse the reply on the UI thread, append rows to mList, which the adapter holds by reference,
 * and tell the list whether more pages may follow. allPage advances only when a page returns at
 * least one row, so an empty or failed reply leaves the next request at the same page number.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReCharge;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.paginte.PagingListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 充值记录页面
 */
public class ReChargeRecordActivity extends BaseActivity implements PagingListView.Pagingable {
    /**
     * Set by the generated binder and cleared to null by its unbind.
     */
    @Bind(R.id.mListView)
    PagingListView mListView;
    RecordAdatper mAdapter;
    User currentUser;
    /**
     * Number of pages loaded that had at least one row; both callers of getData request allPage +
     * 1.
     */
    int allPage = 0;
    /**
     * Backing list shared with mAdapter; this class only appends to it and never clears it.
     */
    ArrayList<ReCharge> mList = new ArrayList<ReCharge>();


    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.recharge_record;
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {
        // currentUser must be set before getData runs, because the request body reads its token
        // and user id.
        currentUser = MyUtils.getCurrentUser(getMyActivity());
        mAdapter = new RecordAdatper(mList, getMyActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPagingableListener(this);
        // The list shows the view with id empty in place of rows while mList has none.
        View view = findViewById(R.id.empty);
        mListView.setEmptyView(view);
        // First load: allPage is still 0 here, so page 1 is requested.
        getData(allPage + 1);
    }

    @OnClick({R.id.activity_back})
    void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                ReChargeRecordActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {
        super.onNetworkConnected(netType);

    }

    @Override
    protected void onNetworkDisConnected() {
        super.onNetworkDisConnected();
        ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");

    }

    @Override
    public void onLoadMoreItems() {
        getData(allPage + 1);
    }

    /**
     * page is 1-based and is sent with a fixed page size of 10; that same 10 decides in handleDone
     * whether more pages may exist.
     */
    private void getData(final int page) {

        // Both callbacks post their work with runOnUiThread, because they touch the adapter and
        // the list view.
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object o) {
                // This cast expects the callable below to return the reply text as a String; any
                // other type fails the cast.
                final String result = (String) o;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject obj = new JSONObject(result);
                            // A missing msgCode becomes -1 and falls through to the branch that
                            // reads message.
                            int code = obj.optInt("msgCode", -1);
                            // Codes 11 and 12 are both treated as success and must carry
                            // data.list.
                            if (code == 11 || code == 12) {
                                JSONArray jarray = obj.getJSONObject("data").getJSONArray("list");
                                ArrayList<ReCharge> listContent = MyUtils.listData(ReCharge.class, jarray.toString());
                                // Example: a page of 10 rows moves allPage from 0 to 1 and reports
                                // that more may follow; a page of 7 reports the end, since 7 < 10.
                                if (listContent.size() > 0) {
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(listContent.size() >= 10);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    mListView.onFinishLoading(false);
                                }

                            } else if (code == -14) {
                                // Code -14 ends paging without any toast.
                                mListView.onFinishLoading(false);
                            } else {
                                // If message is absent, getString throws and the catch below shows
                                // the generic failure toast instead.
                                String msg = obj.getString("message");
                                ToastUtils.showLong(getMyActivity(), msg);
                                mListView.onFinishLoading(false);
                            }
                        } catch (Exception e) {
                            // The binder's unbind sets mListView to null, so it is checked before
                            // use.
                            if (mListView != null) {
                                mListView.onFinishLoading(false);
                            }
                            Log.e("error", e.getMessage());
                            ToastUtils.showLong(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                // The request failed: paging is ended with no more items and a failure toast is
                // shown.
                Log.e("error", throwable.getMessage());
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
                // Builds the paged request with the user's token, user id and device code, and
                // returns the raw reply.
                RequestParams params = MyUtils.buildParams(HttpUrl.new_recharge_record);
                params.addBodyParameter("pageNum", String.valueOf(page));
                // Must match the 10 in handleDone that decides whether more pages exist.
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                try {
                    return MyUtils.obtainGetResult(params, getMyActivity());
                } catch (Throwable throwable) {
                    // Any Throwable, Errors included, is wrapped in an Exception so it fits the
                    // throws clause of Callable.call.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Adapter over the activity's mList; because it holds the same list, appended rows appear
     * after notifyDataSetChanged.
     */
    private class RecordAdatper extends BaseAdapter {
        private ArrayList<ReCharge> mList;
        private Context context;

        public RecordAdatper(ArrayList<ReCharge> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<ReCharge> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ReCharge getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; the ViewHolder kept in
            // the tag avoids repeated findViewById calls.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.chongzhi_record_item_new, parent, false);
                holder = new ViewHolder();
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_mount = (TextView) convertView.findViewById(R.id.tv_mount);
                holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReCharge bean = getItem(position);
            Log.i("TAG", "bean = " + bean.toString());
            holder.tv_time.setText("下单时间: " + bean.getCreateTime());
            bean.getChargeType();
            String amount = bean.getAmount();
            // echangeType picks the amount column: "1" and "2" show a card label, and any other
            // value, null included, shows the amount with 元 (e.g. amount 30 shows 30元).
            if ("1".equals(bean.getEchangeType())) {
                holder.tv_mount.setText("点卡");
            } else if ("2".equals(bean.getEchangeType())) {
                holder.tv_mount.setText("套餐卡");
            } else {
                holder.tv_mount.setText(amount + "元");
            }

            holder.tv_style.setText(bean.getChargeTypeName());

            return convertView;
        }

        class ViewHolder {

            public TextView tv_time;
            public TextView tv_mount;
            public TextView tv_style;


        }

    }
}
