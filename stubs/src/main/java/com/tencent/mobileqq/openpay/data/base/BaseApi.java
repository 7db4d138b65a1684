// Stand-in for the QQ-wallet SDK's com.tencent.mobileqq.openpay.data.base.BaseApi: a request
// handed to IOpenApi.execApi.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;

    /** True when every field the request needs is filled in. */
    public abstract boolean checkParams();
}
