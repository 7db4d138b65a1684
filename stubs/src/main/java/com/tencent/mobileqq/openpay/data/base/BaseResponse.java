// Stand-in for the QQ-wallet SDK's com.tencent.mobileqq.openpay.data.base.BaseResponse: an answer
// from Mobile QQ, passed to IOpenApiListener.onOpenResponse.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    /** 0 means success. */
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
