/*
 * Wraps one shared SpeechEvaluator from the speech cloud SDK for Mandarin pronunciation scoring.
 * getSpeechEvaluatingUtil creates the evaluator on first use and records the latest Context;
 * startEvaluating stores the resource id, applies the full parameter set through setParams and
 * then starts a session whose callbacks are relayed to a SpeechListenner; stopEvaluating ends a
 * session in progress. The static context is the one used for the error toasts.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

public class SpeechEvaluatingUtil {
    String TAG = "LL14";
    private SpeechEvaluator mSpeechEvaluator;
    private static SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Replaced on every getSpeechEvaluatingUtil call, so toasts appear on whichever context asked
     * last.
     */
    private static Context mContext;

    private SpeechEvaluatingUtil(SpeechEvaluator mSpeechEvaluator) {
        this.mSpeechEvaluator = mSpeechEvaluator;
    }

    private String res_id = null;

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public static SpeechEvaluatingUtil getSpeechEvaluatingUtil(Context context) {
        mContext = context;
        if (mSpeechUtil == null) {
            synchronized (SpeechEvaluatingUtil.class) {
                // Only the first call creates the evaluator, with a null init listener; later
                // calls return the same instance whatever context they pass.
                SpeechEvaluator speechEvaluator = SpeechEvaluator.createEvaluator(context, null);
                mSpeechUtil = new SpeechEvaluatingUtil(speechEvaluator);
            }
        }
        return mSpeechUtil;
    }

    public SpeechEvaluator getmSpeechEvaluator() {
        return mSpeechEvaluator;
    }


    private void setParams(String category) {
        // Parameters are set afresh before each session, so a new category or res_id takes effect
        // on the next startEvaluating.
        mSpeechEvaluator.setParameter("sub", "ise");
        // 设置评测题型
        mSpeechEvaluator.setParameter("category", category);
        // A null or empty res_id is sent as an empty string rather than omitted.
        if (!TextUtils.isEmpty(res_id)) {
            mSpeechEvaluator.setParameter("res_id", res_id);
        } else {
            mSpeechEvaluator.setParameter("res_id", "");
        }
        mSpeechEvaluator.setParameter("ent", "see_ch");
        // 设置结果编码
        mSpeechEvaluator.setParameter("rse", "utf-8");
        // 设置引擎为中文
        mSpeechEvaluator.setParameter("language", "zh_cn");
        // 设置是否进行动态修正机制
        mSpeechEvaluator.setParameter("auto_tracking", "enable");
        //评测的精细模式
        mSpeechEvaluator.setParameter("track_type", "easy");
        // 关闭端点检测
        mSpeechEvaluator.setParameter("vad_enable", "false");

        // 选择录音文件格式, 同时也是压缩编码格式
        mSpeechEvaluator.setParameter("aue", "speex-wb;7");
        // 设置音频格式/编码压缩位数
        mSpeechEvaluator.setParameter("auf", "audio/L16");
        // 设置录音采样率
        mSpeechEvaluator.setParameter("rate", "16000");
        mSpeechEvaluator.setParameter("timeout", "300000");
        mSpeechEvaluator.setParameter("vad_bos", "300000");
        mSpeechEvaluator.setParameter("vad_eos", "300000");
        mSpeechEvaluator.setParameter("speech_timeout", "300000");


    }

    public void startEvaluating(String text, String category, String res_id, SpeechListenner speechListenner) {
        // Overwrites the field, so the res_id passed here is the one setParams applies, and it
        // remains for later getRes_id calls.
        this.res_id = res_id;
        setParams(category);
        mSpeechEvaluator.startEvaluating(text, null, new EvaluatorListener() {
            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                String resultString = result.getResultString();
                // Partial results are dropped; the listener gets only the result string of the
                // final chunk.
                if (isLast) {
                    speechListenner.onResult(resultString);
                }
            }

            @Override
            public void onError(SpeechError error) {
                // The listener is told first, even when the error is null; a toast follows only
                // for the five codes listed, with 10114 and -2 sharing one message.
                speechListenner.onError(error);
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    switch (errorCode) {
                        case 10114:
                            ToastUtils.showShort(mContext, "服务器开小差了,请稍后重试");
                            break;
                        case 68682:
                            ToastUtils.showShort(mContext, "评测失败，请换一组进行评测");
                            break;
                        case -2:
                            ToastUtils.showShort(mContext, "服务器开小差了,请稍后重试");
                            break;
                        case 20001:
                            ToastUtils.showShort(mContext, "网络开小差了,请检查您的网络设置~");
                            break;
                        case 68637:
                            ToastUtils.showShort(mContext, "请提高您的音量");
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onBeginOfSpeech() {
                Log.e(TAG + "onBeginOfSpeech: ", "evaluator begin");
                speechListenner.onBeginOfSpeech();
            }

            @Override
            public void onEndOfSpeech() {
                Log.e(TAG + "onEndOfSpeech", "evaluator stoped");
                speechListenner.onEndOfSpeech();
            }


            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                speechListenner.onVolumeChanged(volume, data);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                // 会话ID事件
                if (20001 == eventType) {
                    // Event type 20001 carries the session id in the Bundle under "session_id";
                    // this is an event type, unrelated to error code 20001 above, and all other
                    // events are ignored.
                    String sid = obj.getString("session_id");
                    Log.e(TAG, "session id =" + sid);
                    speechListenner.onEvent(sid);
                }
            }

        });
    }

    public void stopEvaluating() {
        // Calling this with no session running does nothing.
        if (mSpeechEvaluator.isEvaluating()) {
            mSpeechEvaluator.stopEvaluating();
        }
    }
}
