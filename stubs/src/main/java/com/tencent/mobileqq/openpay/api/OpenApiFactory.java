// Stand-in for the QQ-wallet SDK's com.tencent.mobileqq.openpay.api.OpenApiFactory. Mobile QQ and
// its wallet cannot be had here: the api hands no request on (so no
// payment is made and no answer ever comes back) and finds no answer in any intent.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}
