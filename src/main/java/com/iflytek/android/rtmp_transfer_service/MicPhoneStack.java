package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.IMicrophone;

import java.util.LinkedList;

/**
 * Every MicPhoneStack shares one stack whose first element is the app's one MyMicPhone, so the
 * recorders and the publishing service all use the same microphone.
 */
public class MicPhoneStack {
    private static final LinkedList<IMicrophone> stack = new LinkedList<>();

    static {
        stack.add(new MyMicPhone());
    }

    public LinkedList<IMicrophone> getStack() {
        return stack;
    }
}
