// Stand-in for the QQ-wallet SDK's com.tencent.mobileqq.openpay.data.pay.PayResponse: the answer to
// a PayApi request, keyed by its serial number.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String serialNumber;
}
