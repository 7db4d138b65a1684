package com.iflytek.drip.apiholder;

import android.content.Context;

import com.iflytek.drip.DripPay;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

/**
 * Holds the one QQ wallet API object, for the QQ app id of DripPay's config.
 */
public class QQAPI {
    private static IOpenApi api;

    public static synchronized IOpenApi getApi(Context context) {
        if (api == null) {
            api = OpenApiFactory.getInstance(context.getApplicationContext(), DripPay.getConfig().getQqAppId());
        }
        return api;
    }
}
