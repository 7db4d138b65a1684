// Stand-in for the app's Speex JNI wrapper (com.example.speex.Speex over native libspeex): the same
// calls handed on to the pure-Java Speex codec of Debian's libjspeex-java (org.xiph.speex), in
// wideband mode (16 kHz, 320-sample frames) at quality 10, which gives the 106-byte frames the
// callers count on.
package com.example.speex;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.StreamCorruptedException;

public class Speex {
    private static final int MODE_WIDEBAND = 1;
    private static final int QUALITY = 10;
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;

    private SpeexEncoder encoder;
    private SpeexDecoder decoder;

    public Speex() {
    }

    public synchronized void init() {
        encoder = new SpeexEncoder();
        encoder.init(MODE_WIDEBAND, QUALITY, SAMPLE_RATE, CHANNELS);
        decoder = new SpeexDecoder();
        decoder.init(MODE_WIDEBAND, SAMPLE_RATE, CHANNELS, false);
    }

    /** Samples per frame: 320. */
    public synchronized int getFrameSize() {
        return encoder.getFrameSize();
    }

    /**
     * Encodes size samples of in, from offset, into out; returns the number of encoded bytes
     * (106 for one 320-sample frame).
     */
    public synchronized int encode(short[] in, int offset, byte[] out, int size) {
        encoder.processData(in, offset, size);
        return encoder.getProcessedData(out, 0);
    }

    /** Decodes size bytes of in (one frame) into out; returns the number of decoded samples. */
    public synchronized int decode(byte[] in, short[] out, int size) {
        try {
            decoder.processData(in, 0, size);
        } catch (StreamCorruptedException e) {
            return 0;
        }
        return decoder.getProcessedData(out, 0);
    }
}
