/*
 * Holds the charge data that drives a payment. It is built by parsing a JSON string in from and
 * then validated by checkParams. The channel names the provider, and the flat channelResult map
 * carries the provider-specific fields that the pay classes read in init. Parsing errors, missing
 * required keys and failed validation all reach the caller as DripPayException.
 */
package com.iflytek.drip.entities;

import android.text.TextUtils;

import com.iflytek.drip.exception.DripPayException;
import com.iflytek.drip.utils.Logging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费单元
 */
public class Charge {
    private static final String TAG = "Charge";

    private String appId;
    private String channel;
    private String nonceStr;
    private String sign;

    /**
     * Provider fields as strings; keys read elsewhere are prepay_id, nonce_str, timestamp and
     * pay_sign.
     */
    private Map<String, String> channelResult;
    /**
     * Never filled by from; set only through setExtra.
     */
    private Object extra;

    @Deprecated
    public Charge() {
    }

    /**
     * 解析计费信息Json字符串，返回Charge对象
     *
     * @param chargeJsonStr 计费信息Json字符串
     * @return {@code Charge}对象
     */
    public static Charge from(String chargeJsonStr) throws DripPayException {
        Logging.d(TAG, "from() chargeJsonStr = " + chargeJsonStr);
        // Empty or null input is rejected before any parsing.
        if (TextUtils.isEmpty(chargeJsonStr)) {
            Logging.d(TAG, "from() chargeJsonStr is empty");
            throw new DripPayException("chargeJsonStr is empty");
        }

        try {
            Charge charge = new Charge();

            JSONObject jsonObject = new JSONObject(chargeJsonStr);
            // optString yields an empty string when the key is absent, so these three fields never
            // fail parsing.
            String appId = jsonObject.optString("appid");
            charge.setAppId(appId);

            // getString throws when "channel" is missing, and the catch below turns that into
            // DripPayException.
            String channel = jsonObject.getString("channel");
            charge.setChannel(channel);

            String nonceStr = jsonObject.optString("nonce_str");
            charge.setNonceStr(nonceStr);

            String sign = jsonObject.optString("sign");
            charge.setSign(sign);

            //解析"channel_result"字段
            String channelResultString = jsonObject.getString("channel_result");
            // "channel_result" is read as text and then parsed again, so its value must be an
            // object or a string holding an object's JSON.
            JSONObject channelResultObj = new JSONObject(channelResultString);
            Map<String, String> channelResultMap = new HashMap<>();
            // names() gives null for an empty object, and the map then stays empty, so checkParams
            // fails on the missing keys.
            JSONArray jsonArray = channelResultObj.names();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.getString(i);
                    // getString coerces non-string values, so a number 1500 becomes "1500".
                    String value = channelResultObj.getString(key);
                    channelResultMap.put(key, value);
                }
            }
            charge.setChannelResult(channelResultMap);

            // Validation runs on the fully built object, so every parsed key is visible to it.
            if (!charge.checkParams()) {
                Logging.d(TAG, "from() chargeJsonStr is not a valid charge object");
                throw new DripPayException("chargeJsonStr is not a valid charge object");
            }

            return charge;
        } catch (JSONException e) {
            Logging.d(TAG, "from() chargeJsonStr is not a valid charge object", e);
            throw new DripPayException("chargeJsonStr is not a valid charge object");
        }
    }

    /**
     * 校验计费信息参数有效性
     *
     * @return 参数是否有效
     */
    public boolean checkParams() {
        // Returns false on the first failed rule. The channel must be one of the three known
        // names, and each channel requires its own non-empty keys.
        Logging.d(TAG, "checkParams()");
        if (TextUtils.isEmpty(channel)) {
            Logging.d(TAG, "checkParams() channel is empty");
            return false;
        }

        if (!"alipay".equals(channel)
                && !"qpay".equals(channel)
                && !"wxpay".equals(channel)) {
            Logging.d(TAG, "checkParams() channel is not supported");
            return false;
        }

        // from always supplies a map, so this matters only for objects filled through the setters.
        if (channelResult == null) {
            Logging.d(TAG, "checkParams() channelResult is null");
            return false;
        }

        // WeChat needs four keys because WXPay passes all four to the request.
        if ("wxpay".equals(channel)) {
            String prepayId = channelResult.get("prepay_id");
            if (TextUtils.isEmpty(prepayId)) {
                Logging.d(TAG, "checkParams() prepayId is empty");
                return false;
            }

            String nonceStr = channelResult.get("nonce_str");
            if (TextUtils.isEmpty(nonceStr)) {
                Logging.d(TAG, "checkParams() nonceStr is empty");
                return false;
            }

            String timestamp = channelResult.get("timestamp");
            if (TextUtils.isEmpty(timestamp)) {
                Logging.d(TAG, "checkParams() timestamp is empty");
                return false;
            }

            String paySign = channelResult.get("pay_sign");
            if (TextUtils.isEmpty(paySign)) {
                Logging.d(TAG, "checkParams() paySign is empty");
                return false;
            }
        } else if ("alipay".equals(channel)) {
            String paySign = channelResult.get("pay_sign");
            if (TextUtils.isEmpty(paySign)) {
                Logging.d(TAG, "checkParams() paySign is empty");
                return false;
            }
        } else {
            String prepayId = channelResult.get("prepay_id");
            if (TextUtils.isEmpty(prepayId)) {
                Logging.d(TAG, "checkParams() prepayId is empty");
                return false;
            }

            String nonceStr = channelResult.get("nonce_str");
            if (TextUtils.isEmpty(nonceStr)) {
                Logging.d(TAG, "checkParams() nonceStr is empty");
                return false;
            }

            String paySign = channelResult.get("pay_sign");
            if (TextUtils.isEmpty(paySign)) {
                Logging.d(TAG, "checkParams() paySign is empty");
                return false;
            }
        }

        return true;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the stored map itself, so caller edits affect later checkParams calls and pay init.
     */
    public Map<String, String> getChannelResult() {
        return channelResult;
    }

    public void setChannelResult(Map<String, String> channelResult) {
        this.channelResult = channelResult;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "Charge{" +
                "appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", sign='" + sign + '\'' +
                ", channelResult=" + channelResult +
                ", extra=" + extra +
                '}';
    }
}
