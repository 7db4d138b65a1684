/*
 * Takes chunks of 16-bit PCM bytes, splits each chunk into two halves, encodes each half to Speex
 * and sends each as its own packet through a microphone publisher. Encoding and sending run on one
 * single-thread executor. Chunks are therefore handled in the order they arrive, and the codec is
 * never used by two threads at once.
 */
package com.iflytek.android.rtmp_transfer_service;

import com.example.speex.Speex;
import com.iflytek.chinese.mandarin_simulation_test.utils.ShortAndByte;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TopicExpressRecorder {
    private ExecutorService mExecutor;//异步任务池
    private Speex speex;//编解码器
    private MyMicPhone micPhone;//推流器

    private static byte[] SpeexRtmpHead = new byte[]{(byte) 0xB2};

    public TopicExpressRecorder() {
        this.mExecutor = Executors.newSingleThreadExecutor();
        this.speex = new Speex();
        this.speex.init();
        MicPhoneStack stack = new MicPhoneStack();
        micPhone = (MyMicPhone) stack.getStack().getFirst();//每次从栈中拿出一个MicPhone
    }

    //处理数据 并将数据分成两组数据
    public void transferData(byte[] data) {
        // data must hold at least 1280 bytes. Shorter input throws ArrayIndexOutOfBoundsException,
        // and anything past byte 1279 is ignored. Each half is 640 bytes.
        byte[] by1 = new byte[640];
        byte[] by2 = new byte[640];
        for (int i = 0; i < 640; i++) {
            by1[i] = data[i];
        }

        for (int i = 640; i < 1280; i++) {
            by2[i - 640] = data[i];
        }

        short[] shorts1 = ShortAndByte.byteArray2ShortArray(by1);
        short[] shorts2 = ShortAndByte.byteArray2ShortArray(by2);

        sendToEvaluating(shorts1, shorts2);
    }


    private void sendToEvaluating(final short[] shorts1, final short[] shorts2) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sengPhoneData(shorts1);
                try {
                    // The 20 ms pause between the two packets holds the executor's only thread, so
                    // the packets of the next chunk wait behind it.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sengPhoneData(shorts2);
            }
        });
    }

    //一组短整数 -》 编码为speex -》 加上RTMP头推流
    private void sengPhoneData(short[] shorts) {
        int length = 320;
        byte[] encodeData = new byte[length];
        int encodeSize;
        // encode gets 320 as the count and a 320-byte output buffer. The packet is the header byte
        // followed by encodeSize encoded bytes; for example, 43 encoded bytes give a 44-byte
        // packet.
        encodeSize = speex.encode(shorts, 0, encodeData, length);
        byte[] speexData = new byte[encodeSize + 1];
        System.arraycopy(SpeexRtmpHead, 0, speexData, 0, 1);
        System.arraycopy(encodeData, 0, speexData, 1, encodeSize);
        micPhone.sendVoice(speexData);
    }
}
