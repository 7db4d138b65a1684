/*
 * Talks to an evaluation HTTP service through xUtils. Each call runs on the shared executor inside
 * an AbstractMonitorRunnable subclass, so the blocking postSync never runs on the caller's thread.
 * getEvaluatingResult posts an action and evalinstance, then turns the nested JSON reply into an
 * EvaluatingResult. getAudioId posts an evaluation paper with Gson-built options and extracts an
 * id from the reply. Both methods return null at once; the real value is what executeTask returns
 * to the runnable, which is given the monitor, progress flag, activity and dialog name.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.AbstractMonitorRunnable;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.ITaskMonitor;
import com.iflytek.chinese.mandarin_simulation_test.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IEvaluatingResultServiceImpl implements IEvaluatingResultService {

    /**
     * 在线程池中请求评测结果，结果通过monitor回调返回，本方法始终返回null
     */
    @Override
    public EvaluatingResult getEvaluatingResult(final String httpUrl, final String action, final String evalinstance,
                                                ITaskMonitor monitor,
                                                Activity activity, String dialogName, boolean isShowProgress) {
        ServiceUtils.getInstance().getExecutorService()
                .execute(new AbstractMonitorRunnable(monitor, isShowProgress, activity, dialogName) {
                    @Override
                    protected Object executeTask() throws Throwable {
                        // Every call waits a fixed 2000 ms on the worker thread before the request
                        // is sent.
                        Thread.sleep(2000);
                        RequestParams params = new RequestParams(httpUrl);
                        //链接超时时间
                        params.setConnectTimeout(5000);
                        params.addBodyParameter("action", action);
                        params.addBodyParameter("evalinstance", evalinstance);

                        // postSync blocks this worker thread until the reply arrives or fails; a
                        // network error is thrown out of executeTask rather than caught here.
                        String result = x.http().postSync(params, String.class);
                        EvaluatingResult evResult = null;
                        // Parsed with fastjson, where getInteger yields an Integer, so a reply
                        // without ErrorCode fails the unboxing comparison and executeTask ends
                        // with a NullPointerException; any nonzero code skips parsing and returns
                        // the null evResult.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        //ErrorCode, 0：成功，其他：失败
                        if (jsonObject.getInteger("ErrorCode") == 0) {
                            // 解析result
                            JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("Result"));
                            String  score = jsonObject1.getString("Score");
                            String  error = jsonObject1.getString("ErrorCode");
                            String   FluencyScore = jsonObject1.getString("FluencyScore");
                            // Result and AdditionalInfo are read as strings and parsed again,
                            // which works whether the server sends them as nested objects or as
                            // JSON text.
                            JSONObject scoreOjbect = JSONObject.parseObject(jsonObject1.getString("AdditionalInfo"));
                            String   ToneScore = scoreOjbect.getString("ToneScore");
                            String PhoneScore = scoreOjbect.getString("PhoneScore");
                            String IntegrityScore = scoreOjbect.getString("IntegrityScore");
                            String accuracyScore = jsonObject1.getString("AccuracyScore");
                            evResult = new EvaluatingResult();
                            evResult.setTone_score(ToneScore);
                            evResult.setPhone_score(PhoneScore);
                            evResult.setIntegrity_score(IntegrityScore);
                            evResult.setFluencyScore(FluencyScore);
                            evResult.setScore(score);
                            evResult.setErrorCode(error);
                            evResult.setAccuracyScore(accuracyScore);
                            // The whole reply text is kept, so callers can read fields not copied
                            // into the bean.
                            evResult.setOriginalData(result);

                            try {
                                String sentences2 = jsonObject1.getString("Sentences");
                                // Sentence parsing switches to org.json. A failure anywhere here,
                                // such as an element without S1, is swallowed, leaving all three
                                // lists null while the scores above are still returned.
                                JSONArray jarray = new JSONArray(sentences2);
                                //逐词对比
                                ArrayList<ArrayList<Integer>> statusList = new ArrayList<ArrayList<Integer>>();
                                ArrayList<ArrayList<String>> statusList22 = new ArrayList<ArrayList<String>>();
                                List<List<EvaluateSingleBean>> beanList = new ArrayList<>();
                                for (int i = 0; i <jarray.length() ; i++) {
                                    org.json.JSONObject object =(org.json.JSONObject)jarray.get(i);
                                    JSONArray jarray2 = object.getJSONArray("DV");
                                    ArrayList<Integer> useList = new ArrayList<Integer>();
                                    ArrayList<String> pinYinList = new ArrayList<String>();
                                    String string = jarray2.toString();
                                    // The same DV array is read twice: fastjson maps it to beans,
                                    // and the loop below reads EC and S1 from each element, so the
                                    // three lists grow in step.
                                    List<EvaluateSingleBean> singleBeanList = com.alibaba.fastjson.JSONArray.parseArray(string, EvaluateSingleBean.class);
                                    for (int j = 0;j<jarray2.length();j++){
                                        org.json.JSONObject obj =(org.json.JSONObject)jarray2.get(j);
                                        // optInt stores -1 when EC is absent or cannot be read as
                                        // a number; for example, an element {"S1":"x"} adds -1
                                        // here and x to the second list.
                                        useList.add(obj.optInt("EC", -1));
                                        String s1 = obj.getString("S1");
                                        pinYinList.add(s1);
                                    }
                                    statusList.add(useList);
                                    statusList22.add(pinYinList);
                                    beanList.add(singleBeanList);
                                }
                                evResult.setEcList(statusList);
                                evResult.setPinyinList(statusList22);
                                evResult.setBeanList(beanList);
                            }catch (Exception e){
                                //出现异常
                            }
                            try {
                                com.alibaba.fastjson.JSONArray sentences = JSONObject.parseArray(jsonObject1.getString("Sentences"));
                                JSONObject object = (JSONObject) sentences.get(0);
                            }catch (Exception e){
                                //出现异常
                            }
                        }

                        return evResult;
                    }
                });
        return null;
    }

    @Override
    public String getAudioId(final String httpUrl, final String EngineVersion, final String id, final String EvalType, final String taskId,
                             final String action, final String evalpaper, ITaskMonitor monitor,
                             Activity activity, String dialogName, boolean isShowProgress) {
        ServiceUtils.getInstance().getExecutorService()
                .execute(new AbstractMonitorRunnable(monitor, isShowProgress, activity, dialogName) {
                    @Override
                    protected Object executeTask() throws Throwable {
                        RequestParams params = new RequestParams(httpUrl);
                        //链接超时时间
                        params.setConnectTimeout(8000);
                        // UserFields is itself the Gson JSON of a OnePam holding only taskId, so
                        // evaloptions carries a JSON string nested inside JSON.
                        Gson gson = new Gson();
                        OnePam onePam = new OnePam();
                        onePam.setTaskId(taskId);
                        String jsonString = gson.toJson(onePam);
                        JoinBean join = new JoinBean();
                        join.setEngineVersion(EngineVersion);
                        join.setId(id);
                        join.setEvalType(EvalType);
                        join.setUserFields(jsonString);
                        String joinJson = gson.toJson(join);
                        params.addBodyParameter("evalpaper", evalpaper);
                        params.addBodyParameter("evaloptions", joinJson);
                        params.addBodyParameter("action", action);

                        String result = x.http().postSync(params, String.class);
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        // optString gives an empty string when Result is missing, so the method
                        // then returns an empty id instead of throwing.
                        String idd = object.optString("Result");
                        // 取最后一个"/"之后的部分作为音频id
                        int index = idd.lastIndexOf("/");
                        // For Result "a/b/c123", lastIndexOf gives 3 and the id is c123; with no
                        // slash the index is -1 and the whole string is returned.
                        String currentAudioId = idd.substring(index + 1, idd.length());
                        return currentAudioId;
                    }
                });
        return null;
    }

}
