/*
 * Recommended-courses page: a pull-to-refresh list of recommendation entries from the server,
 * topped by a banner header. processBusiness builds the header and adapter, loads the data once,
 * and installs a PtrHandler that reloads on every pull. getReCommendData sends the request through
 * a DCTaskMonitorCallBack. On the UI thread it filters the reply, replaces listDatas with at most
 * 13 entries and ends the refresh animation. listDatas is the list given to RecommendWordsAdatper,
 * so it is changed in place and then notifyDataSetChanged is called.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.adapter.RecommendWordsAdatper;
import com.iflytek.chinese.mandarin_simulation_test.bean.HomeRecommend;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.fragment.MyBaseFragment;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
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

/**
 * 推荐课程
 */

public class RecommendedCoursesFragment extends MyBaseFragment {
    public static synchronized RecommendedCoursesFragment newInstance(){
        RecommendedCoursesFragment frag = new RecommendedCoursesFragment();
        return frag;
    }

    @Bind({R.id.mList})
    ListView mList;
    /**
     * Built over listDatas, which is only cleared and refilled, never reassigned.
     */
    RecommendWordsAdatper mAdapter;
    ArrayList<HomeRecommend> listDatas = new ArrayList<>();
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    LayoutInflater inflater;

    @Override
    protected int getLayoutView() {
        return R.layout.study_five;
    }

    @Override
    protected void getNeedArguments(Bundle bundle) {

    }

    @Override
    protected void processBusiness() {
        // This has to come before getReCommendData, whose request reads the token and user id from
        // currentUser.
        currentUser = MyUtils.getCurrentUser(getActivity());

        int sw = ScreenUtils.getScreenWidth(getActivity());
        // The banner height is a third of the screen width, truncated; a 1080 px screen gives 360
        // px.
        int sh = sw *1/3;
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sw,sh));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.banner_tuijian);

        inflater = getActivity().getLayoutInflater();
        // Keeps the list from taking focus; dividers become 20 px transparent gaps between
        // entries.
        mList.setFocusable(false);
        mList.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mList.setDividerHeight(20);
        // The banner lives in the list header, so it scrolls with the entries; linear is looked up
        // here rather than bound.
        View viewHead = inflater.inflate(R.layout.study_recomend_head,null);
        linear = (LinearLayout) viewHead.findViewById(R.id.linear);
        linear.addView(imageView);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        mList.addHeaderView(viewHead);

        mAdapter  = new RecommendWordsAdatper(listDatas,getActivity());
        mList.setAdapter(mAdapter);
        getReCommendData();

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when mList cannot scroll further up, so a downward drag
                // inside the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull reloads the whole set, and handleDone or handleFailed ends the refresh
                // animation.
                getReCommendData();
            }
        });

        // A mostly horizontal drag does not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    User currentUser;

    /**
     * Joins the strings with a vertical bar, then cuts the last character: ["a", "b"] becomes
     * "a|b|" and then "a|b". An empty list gives an empty string, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException.
     */
    private String buildParams(List<String > strings){
        StringBuilder sb = new StringBuilder();
        for(String s:strings){
            sb.append(s).append("|");
        }
        String use = sb.toString();
        return use.substring(0,use.length()-1);
    }

    /**
     * Banner container found inside the header view in processBusiness.
     */
    LinearLayout linear;
    private void getReCommendData() {
        DCTaskMonitorCallBack dcTaskMonitor = new DCTaskMonitorCallBack(getActivity(),true,"加载中…"){
            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;
                final Activity activity = RecommendedCoursesFragment.this.getActivity();
                // With no activity the reply is dropped, and the refresh header is not closed.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The refresh ends first, so the pull header closes even when the
                            // parsing below fails.
                            mPtrFrameLayout.refreshComplete();
                            JSONObject obj = new JSONObject(result);
                            int code = obj.optInt("msgCode", -1);
                            // 11 means success
                            if(code == 11){
                                String contentData = obj.getString("data");
                                List<HomeRecommend> listContent = JSON.parseArray(contentData, HomeRecommend.class);
                                ArrayList<HomeRecommend> useList = new ArrayList<>();
                                for(HomeRecommend bean:listContent){
                                    String linkedList = bean.getLinkedList();
                                    // Entries whose linked list is the literal text "[]" are
                                    // skipped; the others are prepared by generateComp before they
                                    // are kept.
                                    if(!"[]".equals(linkedList)){
                                        //处理数据
                                        bean.generateComp();
                                        useList.add(bean);
                                    }
                                }
                                // The list is replaced, not appended, so repeated refreshes do not
                                // duplicate entries.
                                listDatas.clear();
                                // At most 13 entries are shown, matching rowNum below: with 20
                                // usable entries only indices 0 to 12 are copied, while 13 or
                                // fewer are all added.
                                if(useList.size()>13){
                                    listDatas.add(useList.get(0));
                                    listDatas.add(useList.get(1));
                                    listDatas.add(useList.get(2));
                                    listDatas.add(useList.get(3));
                                    listDatas.add(useList.get(4));
                                    listDatas.add(useList.get(5));
                                    listDatas.add(useList.get(6));
                                    listDatas.add(useList.get(7));
                                    listDatas.add(useList.get(8));
                                    listDatas.add(useList.get(9));
                                    listDatas.add(useList.get(10));
                                    listDatas.add(useList.get(11));
                                    listDatas.add(useList.get(12));
                                }else {
                                    listDatas.addAll(useList);
                                }
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // Any code other than 11 shows the server's message; a missing
                                // message throws, and the generic failure toast appears instead.
                                String msg = obj.getString("message");
                                Log.d("TAG","msg-recomm-:"+msg);
                                ToastUtils.showLong(RecommendedCoursesFragment.this.getActivity(),msg);
                            }
                        }catch (Exception e){
                            Log.e("error",e.getMessage());
                            ToastUtils.showLong(activity,"数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                Log.e("error",cause.getMessage());
                Log.d("TAG","ThrowableThrowable Throwable");
                final Activity activity = RecommendedCoursesFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure also closes the refresh header, so the user can pull again.
                        mPtrFrameLayout.refreshComplete();
                        ToastUtils.showLong(activity,"数据加载失败");
                    }
                });
            }
        };
        dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.home_recommend);
                // The request carries the user's token and id and a device code from
                // getCollectUUID, and asks for 13 rows.
                params.addBodyParameter("token", currentUser.getToken());
                params.addBodyParameter("macCode",MyUtils.getCollectUUID(getActivity()));
                params.addBodyParameter("userId", currentUser.getUserId());
                params.addBodyParameter("rowNum","13");
                try {
                    return MyUtils.obtainGetResult(params, getActivity());
                } catch (Throwable throwable) {
                    // Callable.call can only throw Exception, so the Throwable is wrapped.
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Maps 一声, 二声, 三声 and 四声 to the characters U+02C9, U+02CA, U+02C7 and U+02CB. Any other text
     * comes back unchanged, and so does null, since equals is called on the constant.
     */
    private String processSD(String content){
        String mPath = content;
        if ("一声".equals(content)) {
            mPath = "\u02C9";
        } else if ("二声".equals(content)) {
            mPath = "\u02CA";
        } else if ("三声".equals(content)) {
            mPath = "\u02C7";
        } else if ("四声".equals(content)) {
            mPath = "\u02CB";
        }
        return mPath;
    }
}
