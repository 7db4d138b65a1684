package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.microphone.AbstractMicrophone;

/**
 * The microphone the recorders push audio into and the RTMP stream takes its audio from.
 */
public class MyMicPhone extends AbstractMicrophone {

    /**
     * Hands one audio packet (the Speex tag header byte 0xB2 followed by Speex frames) to the
     * attached stream.
     */
    public void sendVoice(byte[] data) {
        fireOnAudioData(data);
    }
}
