// Stand-in for the QQ-wallet SDK's com.tencent.mobileqq.openpay.api.IOpenApi: hands requests to
// Mobile QQ and reads its answers.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    /** False when the request could not be handed to Mobile QQ. */
    boolean execApi(BaseApi api);

    /** False when the intent carries no answer from Mobile QQ. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
