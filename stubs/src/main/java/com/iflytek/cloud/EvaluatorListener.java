// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.EvaluatorListener: the events of one
// evaluation session, all delivered on the main thread.
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {
    /** The evaluation result; isLast is true for the final (here the only) result. */
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    /** Recording has started. */
    void onBeginOfSpeech();

    /** Recording ended by itself (speech_timeout reached), not through stopEvaluating. */
    void onEndOfSpeech();

    /** Each 1280-byte buffer of recorded PCM, with its volume on a 0..30 scale. */
    void onVolumeChanged(int volume, byte[] data);

    /** eventType 20001 carries the session id in obj under "session_id". */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
