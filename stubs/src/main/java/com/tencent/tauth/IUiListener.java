// Stand-in for the Tencent Open SDK's com.tencent.tauth.IUiListener: the outcome of a QQ sign-in
// or user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
