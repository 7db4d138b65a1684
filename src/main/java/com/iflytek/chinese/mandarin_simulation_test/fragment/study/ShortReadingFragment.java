/*
 * Shows a paged list of short reading titles under a banner header, with pull-to-refresh and
 * load-more at the bottom. processBusiness wires the refresh handler, scroll listener, adapter and
 * item click, then requests page 0. getData runs the request in the background. Back on the UI
 * thread it appends parsed items to mList and advances allPage. A refresh resets allPage, clears
 * mList and bumps requestSeq so answers to older requests are dropped. isLoading keeps load-more
 * from firing again while a page request is outstanding.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.adapter.RecycMyAdapter;
import com.iflytek.chinese.mandarin_simulation_test.bean.ReadShowTitle;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ChapterReadActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ScreenUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ShortReadingFragment extends MyBaseFragment {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    User currentUser;
    /**
     * Index of the last page that returned items, where -1 means none yet, so the next request
     * always asks for allPage + 1.
     */
    int allPage = -1;
    /**
     * Adapter position of the last visible row, refreshed only while scrolling down and compared
     * with the item count to detect reaching the end.
     */
    int lastVisibleItem;
    RecycMyAdapter mAdapter;
    /**
     * The list handed to the adapter. Refresh clears it, and each successful response appends to
     * it before the adapter is notified.
     */
    ArrayList<ReadShowTitle> mList = new ArrayList<>();
    View header;
    LinearLayout linear;
    //是否正在加载,防止滑到底时多此调用接口
    boolean isLoading = false;
    // Bumped on each refresh so responses to requests sent before it are ignored.
    int requestSeq = 0;

    public static synchronized ShortReadingFragment newInstance() {
        ShortReadingFragment frag = new ShortReadingFragment();


        return frag;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.study_two;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        // getData reads the token and user id from currentUser, so this must run before the first
        // request below.
        currentUser = MyUtils.getCurrentUser(getActivity());

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Pull-down is allowed only when the recycler view itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();

            }
        });

        // A mostly horizontal drag does not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);


        mRecyclerView.setHasFixedSize(true);


        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            LinearLayoutManager manager;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The layout manager is captured here and read by onScrolled.
                manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires once scrolling stops with the last adapter position in view. For example,
                // if getItemCount returns 11 and lastVisibleItem is 10, the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {

                    loadMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls leave the stored position unchanged.
                if (dy > 0) {
                    lastVisibleItem = manager.findLastVisibleItemPosition();
                }
            }
        };
        mRecyclerView.setOnScrollListener(onScrollListener);
        mAdapter = new RecycMyAdapter(mList, getActivity());
        // setHeader calls setHeaderView on mAdapter, so it has to come after the adapter is
        // created.
        setHeader();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(false);
        // The first request is page 0. Setting isLoading afterwards stops a scroll to the end from
        // asking again before that answer arrives.
        getData(allPage + 1);
        isLoading = true;

        mAdapter.setMainclick(new RecycMyAdapter.OnMainClickLitener() {
            public void onClick(View view, int position, ReadShowTitle bean) {
                if (position != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChapterReadActivity.class);
                    // The reader screen receives the chapter id under the extra key "id".
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Builds the list header with a full-width banner one third as tall as the screen is wide,
     * e.g. 1080 px wide gives 360 px high.
     */
    private void setHeader() {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.study_recomend_head, null);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int height = screenWidth * 1 / 3;
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.banner_langdu);
        linear = (LinearLayout) header.findViewById(R.id.linear);
        linear.addView(imageView);
        mAdapter.setHeaderView(header);
    }

    /**
     * Ignored while a request is in flight. Otherwise it switches the adapter to its loading state
     * and asks for the page after allPage.
     */
    private void loadMoreData() {//加载更多
        if (!isLoading) {
            loadBefore();
            getData(allPage + 1);
        }
    }

    private void loadBefore() {//加载更多之前
        isLoading = true;
        mAdapter.setNeedLoading(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called from both response paths so a later scroll to the end can trigger the next page.
     */
    private void loadAfter() {//加载更多完成后
        isLoading = false;
        mAdapter.setNeedLoading(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The order matters. isLoading is cleared first so loadMoreData does not bail out. requestSeq
     * is bumped so an older in-flight response is ignored. allPage goes back to -1 so the request
     * is page 0.
     */
    private void refreshData() {
        isLoading = false;
        requestSeq++;
        allPage = -1;
        mList.clear();
        loadMoreData();

    }

    private void getData(final int page) {
        // Sequence value at send time, compared with requestSeq when the answer arrives.
        final int seq = requestSeq;
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(
                getActivity(), false, "加载中…") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                final Activity activity = getActivity();
                // With the fragment detached there is no activity to post to, so the result is
                // dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The comparison runs on the UI thread, where refreshData changes
                        // requestSeq, so a refresh started after this request was sent is always
                        // seen.
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            // Indicator and loading state are reset before parsing, so they are
                            // cleared even when the body cannot be parsed.
                            mPtrFrameLayout.refreshComplete();
                            loadAfter();
                            JSONObject obj = new JSONObject(result);
                            String msg;
                            // A msgCode of 11 counts as success. A missing msgCode becomes -1 and
                            // takes the message branch. If "message" is also missing, getString
                            // throws and the catch shows the load-failure toast.
                            if (obj.optInt("msgCode", -1) == 11) {
                                String contentData = obj.getJSONObject("data").getString("list");
                                List<ReadShowTitle> listContent = JSON.parseArray(contentData,
                                        ReadShowTitle.class);

                                // An empty page leaves allPage unchanged, so the next load-more
                                // asks for the same page again.
                                if (listContent.size() > 0) {
                                    // For example, after page 0 returns items allPage becomes 0,
                                    // and the next load-more requests page 1.
                                    allPage++;
                                    mList.addAll(listContent);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                msg = obj.getString("message");
                                ToastUtils.showLong(getActivity(), msg);
                            }
                        } catch (Exception e) {
                            mPtrFrameLayout.refreshComplete();
                            Log.e("error", e.getMessage());
                            ToastUtils.showLong(activity, "数据加载失败");

                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Logged before the activity check so the cause is recorded even after detach.
                Log.e("error", cause.getMessage());

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Clearing the loading state lets the user retry by scrolling to the end
                        // again.
                        loadAfter();
                        mPtrFrameLayout.refreshComplete();
                        ToastUtils.showLong(activity, "数据加载失败");
                    }
                });
            }
        };

        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils
                        .buildParams(HttpUrl.study_chapter_readList);
                // pageNum is zero-based here because it comes from allPage + 1, and each page
                // holds up to 10 items.
                params.addBodyParameter("pageNum", String.valueOf(page));
                params.addBodyParameter("pageSize", "10");
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                // Callable.call may only throw Exception, so any Throwable from the request is
                // wrapped to reach handleFailed.
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }

            }
        });
    }

    /**
     * List-view adapter that shows each title prefixed with its position. Rows are numbered from
     * 0, so position 2 with title "A" reads "2. A".
     */
    private class CommonAdapter extends BaseAdapter {
        private ArrayList<ReadShowTitle> mList;
        private Context context;

        public CommonAdapter(ArrayList<ReadShowTitle> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        public ArrayList<ReadShowTitle> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ReadShowTitle getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its text view in a holder on the tag. Recycled rows reuse
            // that holder and skip the lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.duanwen_home_item, parent, false);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ReadShowTitle bean = getItem(position);
            holder.tv_content.setText(position + ". " + bean.getTitle());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_content;
        }
    }


}
