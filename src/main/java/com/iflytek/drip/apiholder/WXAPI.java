package com.iflytek.drip.apiholder;

import android.content.Context;

import com.iflytek.drip.DripPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the one WeChat API object, registered with the WeChat app id of DripPay's config.
 */
public class WXAPI {
    private static IWXAPI api;

    public static synchronized IWXAPI getInstance(Context context) {
        if (api == null) {
            String appId = DripPay.getConfig().getWxAppId();
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
        }
        return api;
    }
}
