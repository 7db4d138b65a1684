/*
 * Lets the user pick a province and city and save it as their place of residence. On start,
 * processBusiness shows the stored place and fetches the province and city list through a
 * monitored task, keeping the raw JSON in jsonContent. Tapping the select row parses that JSON
 * into two picker lists and opens a two-level picker. The picker's choice fills the code, name and
 * display fields. Saving posts the chosen codes on a worker thread. On a success code it writes
 * the updated user to preferences as JSON and closes the screen.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.citybean.JsonBean;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 更改居住地
 */

public class UpdatePlaceActivity extends BaseActivity {
    /**
     * Filled by the view binder and shows the place as "province city".
     */
    @Bind(R.id.edit_place)
    TextView edit_place;
    /**
     * Stays null until the picker reports a choice, and the save button checks only this field, so
     * saving needs a choice made on this screen.
     */
    private String placeContent = null;
    /**
     * The codes and names are written together by the picker callback and read by updatePlace and
     * its success handler.
     */
    private String province_Code = null;
    private String cityCode = null;
    private String provinceName = null;
    private String cityName = null;
    /**
     * Progress dialog for a save. Each handler that closes it also sets it to null, so a later
     * handler does not dismiss it again.
     */
    Dialog startDialog = null;

    @Override
    protected int getLayoutView() {
        return R.layout.update_place;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {
        // This local placeContent shadows the field, so the stored place is only displayed and
        // does not enable saving. Example: a province name "A" and city name "B" show as "A B". An
        // empty province name leaves the layout's text unchanged.
        User user = MyUtils.getCurrentUser(this);
        String placeContent = user.getProvinceName();
        if (!TextUtils.isEmpty(placeContent)) {
            placeContent = placeContent + " " + user.getCityName();
            edit_place.setText(placeContent);
        }

        // The list arrives later through the task callback, so a tap on the select row before then
        // shows the empty-list toast.
        getPlaceListData();
    }

    @OnClick({R.id.activity_back, R.id.bt_save, R.id.rl_popSelect})
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.bt_save:
                // Checks the display text only, not the codes it was built alongside.
                if (TextUtils.isEmpty(placeContent)) {
                    ToastUtils.showShort(getMyActivity(), "请设置居住地");
                } else {
                    updatePlace(province_Code, cityCode);
                }
                break;
            case R.id.rl_popSelect:
                // The list is parsed on each tap rather than when the response arrives.
                if (!TextUtils.isEmpty(jsonContent)) {
                    initJsonData(jsonContent);
                    showPickerView();
                } else {
                    ToastUtils.showShort(getMyActivity(), "省市列表数据为空");
                }
                break;


        }
    }

    private void updatePlace(final String provinceCode, final String cityCode) {
        // The dialog is shown before the task is queued and is closed in each of the three result
        // paths below.
        startDialog = MyUtils.createDialog(getMyActivity(), "请稍后…");
        startDialog.show();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The token and user id come from the stored user read on the worker thread. The
                // same User object is changed and saved on success.
                final User user = MyUtils.getCurrentUser(getMyActivity());
                String token = user.getToken();
                RequestParams params = MyUtils.buildParams(HttpUrl.update_user_place);
                params.addBodyParameter("token", token);
                params.addBodyParameter("province", provinceCode);
                params.addBodyParameter("city", cityCode);
                params.addBodyParameter("userId", user.getUserId());
                params.addBodyParameter("macCode", MyUtils.getCollectUUID(getMyActivity()));
                try {
                    // The request runs on this worker thread, and its result is handled on the UI
                    // thread because the dialog, the toast and finish touch the UI.
                    final String mContent = MyUtils.obtainPostResult(params, getMyActivity());
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (startDialog != null) {
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                                JSONObject jsonObject = new JSONObject(mContent);
                                // A missing or non-numeric msgCode gives -1, so anything but 11
                                // shows the failure toast. Text that is not valid JSON throws and
                                // reaches the catch below instead.
                                int msgCode = jsonObject.optInt("msgCode", -1);
                                if (msgCode == 11) {
                                    user.setProvinceCode(provinceCode);
                                    user.setCityCode(cityCode);
                                    // The names are stored too, so the screen reopens showing
                                    // the place.
                                    user.setProvinceName(provinceName);
                                    user.setCityName(cityName);
                                    // The whole user, with the new codes and names, is serialized
                                    // with Gson and passed to update under the user-info key.
                                    String newUser = new Gson().toJson(user);
                                    NSharedPreferences.getInstance(getMyActivity()).
                                            update("user_info_iflytek_mandarin_test", newUser);
                                    UpdatePlaceActivity.this.finish();
                                } else {
                                    ToastUtils.showShort(getMyActivity(), "设置失败");
                                }
                            } catch (Exception e) {
                                if (startDialog != null) {
                                    startDialog.dismiss();
                                    startDialog = null;
                                }
                                ToastUtils.showShort(getMyActivity(), "设置失败");
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Throwable e) {
                    // A request failure closes the dialog and shows the failure toast.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (startDialog != null) {
                                startDialog.dismiss();
                                startDialog = null;
                            }
                            ToastUtils.showShort(getMyActivity(), "设置失败");
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a two-level options picker over options1Items and options2Items. Its selection
     * callback receives indices into both lists.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                JsonBean propertyValue = options1Items.get(options1);
                // options1 indexes the provinces and options2 indexes that province's city list.
                // This needs options2Items to hold one list per province, in the same order as
                // options1Items. Example: options1 = 2 and options2 = 0 pick the first city of the
                // third province.
                String provinceText = propertyValue.getPickerViewText();

                String provinceID = propertyValue.getId();
                // The ids are what updatePlace sends. The names are shown and stored on a save.
                province_Code = provinceID;
                provinceName = provinceText;
                JsonBean.CityBean cityBean = options2Items.get(options1).get(options2);
                cityCode = cityBean.getId();
                cityName = cityBean.getName();
                // Example: province text "P" and city "C" give "P C", the same form
                // processBusiness displays.
                placeContent = provinceText + " " + cityBean.getName();

                edit_place.setText(placeContent);
            }
        })
                .setTitleText("居住地选择")
                .setDividerColor(Color.parseColor("#d4d4d4"))
                .setTextColorCenter(Color.parseColor("#5e5e5e")) //设置选中项字体颜色
                .setContentTextSize(20)
                .setTitleColor(Color.parseColor("#427ee8"))//标题栏字体颜色
                .setSubmitColor(Color.parseColor("#427ee8"))//确定按钮颜色
                .setCancelColor(Color.parseColor("#427ee8"))//取消按钮颜色
                .setTitleBgColor(Color.WHITE)//标题栏背景颜色
                .build();

        // Only two lists are passed, so the picker shows two columns, with no area column.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器

        pvOptions.show();

    }

    /**
     * options1Items holds the provinces and is replaced by initJsonData. options2Items holds one
     * city list per province and is appended to by initJsonData.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CityBean>> options2Items = new ArrayList<>();

    /**
     * Holds the raw "data" string from the list response. It is set only when that response has
     * msgCode 11, and it stays null otherwise.
     */
    private String jsonContent = null;

    /**
     * Turns the JSON array string into the province list, plus one city list per province at the
     * same index.
     */
    private void initJsonData(String result) {//解析数据

        //  总数据，没有分离
        ArrayList<JsonBean> jsonBean = parseData(result);//用Gson 转成实体
        // The parsed list itself becomes options1Items, so its order sets the picker's province
        // order.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean.CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // Each province's getCityList() must be non-null. A province with an empty city list
            // gets an empty inner list, which keeps the indices aligned.
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                JsonBean.CityBean CityName = jsonBean.get(i).getCityList().get(c);
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            options2Items.add(CityList);
        }
    }

    /**
     * Each array element is turned back into a string and parsed by Gson into a JsonBean. Any
     * error is printed, and the beans parsed so far are returned, so bad input gives a partial or
     * empty list rather than an exception. Example: a string that is not a JSON array gives an
     * empty list and an empty picker.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * Fetches the province and city list through a DCTaskMonitorCallBack. The Callable performs
     * the GET, and handleDone casts the returned value to a String, so call must return a String.
     */
    private void getPlaceListData() {
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(getMyActivity(), true, "请稍后") {

            @Override
            protected void handleDone(Object returnVal) {
                final String result = (String) returnVal;

                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // This uses the same success rule as the save, so only msgCode 11
                            // stores the list.
                            int status = jsonObject.optInt("msgCode", -1);
                            if (status == 11) {
                                // getString throws if "data" is missing, and that case lands in
                                // the catch with the load-failure toast.
                                jsonContent = jsonObject.getString("data");
                            } else {
                                // If "message" is missing, getString throws. The error is
                                // logged and the load-failure toast is shown.
                                String msg = jsonObject.getString("message");
                                ToastUtils.showShort(getMyActivity(), msg);
                            }
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                            ToastUtils.showShort(getMyActivity(), "数据加载失败");
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable cause) {
                // Both failure paths end with the same toast, posted to the UI thread.
                Log.e("error", cause.getMessage());
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getMyActivity(), "数据加载失败");
                    }
                });
            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = MyUtils.buildParams(HttpUrl.get_place_list);
                try {
                    String mContent = MyUtils.obtainGetResult(params, getMyActivity());
                    return mContent;
                } catch (Throwable e) {
                    // Throwables from the request are wrapped because call is declared to throw
                    // only Exception.
                    throw new Exception(e);
                }
            }
        });
    }
}
