package com.iflytek.chinese.mandarin_simulation_test.wxapi;

import com.iflytek.drip.activity.WXPayEntryBaseActivity;

/**
 * 接收微信支付结果: WeChat Pay opens &lt;package&gt;.wxapi.WXPayEntryActivity; the base class
 * hands the result to the drip pay module.
 */
public class WXPayEntryActivity extends WXPayEntryBaseActivity {
}
