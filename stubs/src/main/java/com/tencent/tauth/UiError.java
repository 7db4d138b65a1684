// Stand-in for the Tencent Open SDK's com.tencent.tauth.UiError: the failure a QQ sign-in call
// reports to its IUiListener.
package com.tencent.tauth;

public class UiError {
    public int errorCode;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
    }
}
