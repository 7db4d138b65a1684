// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechError: why an evaluation session
// ended without a result, as an error code and a description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
