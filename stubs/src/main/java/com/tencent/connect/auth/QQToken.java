// Stand-in for the Tencent Open SDK's com.tencent.connect.auth.QQToken: the signed-in account's
// access token and open id.
package com.tencent.connect.auth;

public class QQToken {
    private String mAccessToken;
    private String mOpenId;
    /** Expiry time in ms since the epoch. */
    private long mExpireTime;

    public QQToken(String appId) {
    }

    /** expiresIn is in seconds from now, as the sign-in response gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mOpenId != null && System.currentTimeMillis() < mExpireTime;
    }
}
