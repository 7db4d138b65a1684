package com.iflytek.chinese.mandarin_simulation_test.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.eventBean.WeChatCode;
import com.iflytek.drip.apiholder.WXAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.simple.eventbus.EventBus;

/**
 * 接收微信登录结果: WeChat opens this activity after the user answers the SendAuth request sent by
 * the login screens. A granted authorisation is posted as WeChatCode, which the login screens
 * exchange for a token.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPI.getInstance(this);
        // handleIntent calls onResp before it returns; the activity shows no UI.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq() baseReq = " + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp() errCode = " + baseResp.errCode);
        // Denied or cancelled logins carry no code and post nothing.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeChatCode(((SendAuth.Resp) baseResp).code));
        }
    }
}
