/*
 * Callback set for a speech session: speech start and end, volume with audio bytes, raw text or
 * Unit-list results, SpeechError, and a String-returning event hook.
 */
package com.iflytek.chinese.mandarin_simulation_test.usecallback;

import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;

public interface SpeechListenner {
    void onResult(String result);
    void onToReadResult(ArrayList<Unit> list);
    void onError(SpeechError error);
    void onBeginOfSpeech();
    void onEndOfSpeech();
    void onVolumeChanged(int volume, byte[] data);
    String onEvent(String eventType);
}
