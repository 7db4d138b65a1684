// Stand-in for the Tencent Open SDK's com.tencent.tauth.Tencent (QQ sign-in). Mobile QQ and its
// sign-in service cannot be had here: login() reports, on the main thread, a failure through the
// listener's onError, and no session ever becomes valid unless a token is set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code reported when sign-in cannot be started (no Mobile QQ to hand the request to). */
    private static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ登录不可用",
                        "QQ sign-in is not available on this device"));
            }
        });
        return 0;
    }

    /** Nothing was started for a result here, so no result is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }
}
