package com.iflytek.drip;

import android.app.Activity;

import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.entities.Payment;
import com.iflytek.drip.listener.IPayListener;
import com.iflytek.drip.pay.abs.IPay;
import com.iflytek.drip.pay.impl.PayFactory;
import com.iflytek.drip.utils.Logging;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付入口
 * The application sets the channel ids once with init(Config); createPayment() then starts a
 * payment. Each started payment is kept under its pay session until its channel's result
 * dispatcher takes it back with takePayment() and calls the listener.
 */
public class DripPay {
    private static final String TAG = "DripPay";

    /**
     * Until init() is called every id is null.
     */
    private static Config config = new Config(null, null, null, null, null);

    private static final Map<String, Payment> payments = new HashMap<>();

    private DripPay() {
    }

    /**
     * Sets the WeChat and QQ wallet ids the payments use.
     */
    public static void init(Config config) {
        Logging.d(TAG, "init() config = " + config);
        DripPay.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Starts paying the charge on its channel. The outcome arrives later, on the UI thread, as one
     * call of the listener (held weakly). An unsupported channel calls onError at once.
     */
    public static void createPayment(Activity activity, Charge charge, IPayListener listener) {
        Logging.d(TAG, "createPayment() charge = " + charge);
        IPay pay = PayFactory.createPay(charge);
        if (pay == null) {
            Logging.d(TAG, "createPayment() channel is not supported");
            if (listener != null) {
                listener.onError(charge, "不支持该支付方式");
            }
            return;
        }
        pay.init(activity, charge);

        Payment payment = new Payment();
        payment.setCharge(charge);
        payment.setPayListener(listener);
        synchronized (payments) {
            payments.put(pay.getPaySession(), payment);
        }
        pay.pay();
    }

    /**
     * Removes and returns the pending payment of a pay session whose listener is still there, or
     * null (unknown session, result already dispatched, or the listener is gone).
     */
    public static Payment takePayment(String paySession) {
        Payment payment;
        synchronized (payments) {
            payment = payments.remove(paySession);
        }
        if (payment == null || payment.getPayListener() == null) {
            Logging.d(TAG, "takePayment() no payment or listener for " + paySession);
            return null;
        }
        return payment;
    }

    /**
     * The app's ids at WeChat pay (appId, partnerId) and QQ wallet (appId, the callback scheme
     * QQPayResultActivity is registered for, bargainorId).
     */
    public static class Config {
        private final String wxAppId;
        private final String wxPartnerId;
        private final String qqAppId;
        private final String qqCallbackScheme;
        private final String qqBargainerId;

        public Config(String wxAppId, String wxPartnerId,
                      String qqAppId, String qqCallbackScheme, String qqBargainerId) {
            this.wxAppId = wxAppId;
            this.wxPartnerId = wxPartnerId;
            this.qqAppId = qqAppId;
            this.qqCallbackScheme = qqCallbackScheme;
            this.qqBargainerId = qqBargainerId;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getWxPartnerId() {
            return wxPartnerId;
        }

        public String getQqAppId() {
            return qqAppId;
        }

        public String getQqCallbackScheme() {
            return qqCallbackScheme;
        }

        public String getQqBargainerId() {
            return qqBargainerId;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "wxAppId='" + wxAppId + '\'' +
                    ", wxPartnerId='" + wxPartnerId + '\'' +
                    ", qqAppId='" + qqAppId + '\'' +
                    ", qqCallbackScheme='" + qqCallbackScheme + '\'' +
                    ", qqBargainerId='" + qqBargainerId + '\'' +
                    '}';
        }
    }
}
