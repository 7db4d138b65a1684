// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.EvaluatorResult: one evaluation result, an
// XML document (see SpeechEvaluator).
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String mResult;

    public EvaluatorResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
