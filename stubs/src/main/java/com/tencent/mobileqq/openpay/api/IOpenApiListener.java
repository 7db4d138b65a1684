// Stand-in for the QQ-wallet SDK's com.tencent.mobileqq.openpay.api.IOpenApiListener: receives the
// response that IOpenApi.handleIntent finds in Mobile QQ's callback intent.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
