// Stand-in for the Tencent Open SDK's com.tencent.connect.UserInfo: the QQ profile service cannot
// be had here, so getUserInfo reports a failure, on the main thread, through the listener.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "获取用户信息失败", "QQ user info is not available here"));
            }
        });
    }
}
