/*
 * Records microphone audio as Speex-encoded frames into a file on external storage, and plays such
 * a file back by decoding it, each on its own background thread. Commands arrive as intent extras
 * in onStartCommand: "start" and "stop" control recording, "play" and "stopPlay" control playback.
 * Both threads use the one Speex codec created in onCreate. The fields mAudioRecord and
 * mAudioTrack hold the current recorder and track, and a later stop command ends the running
 * thread's loop through them.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.speex.Speex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.simple.eventbus.EventBus;

public class RecorderPeiYueService extends Service {
    public static final int AUDIO_SAMPLE_RATE = 16000;      // 16kHz采样率
    AudioRecord mAudioRecord;
    File mAudioFile;
    /**
     * Written by the command thread and read by the playback thread before each frame. The
     * playback loop continues only while this still refers to the track that loop created, so
     * replacing or clearing the field ends it.
     */
    volatile AudioTrack mAudioTrack;
    Speex speex;
    private String fileName;
    private String playName;


    private static byte[] SpeexRtmpHead = new byte[]{(byte) 0xB2};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The codec is initialised here, once per service instance, so that later commands can
        // call getFrameSize, encode and decode on it.
        speex = new Speex();
        speex.init();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        speex.getFrameSize();
        if (intent != null) {
            String command = intent.getStringExtra("command");
            // Both names are overwritten on every command, so a command sent without these extras
            // sets them to null.
            fileName = intent.getStringExtra("fileName");
            playName = intent.getStringExtra("playName");
            if ("start".equals(command)) {
                startRecord(fileName);
            } else if ("stop".equals(command)) {
                stopRecord();
            } else if ("play".equals(command)) {
                playSouceFile(playName);
            } else if ("stopPlay".equals(command)) {
                stopPlay();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    private void startRecord(final String fileName) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                int bufferRead = 0;
                int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // The thread works on this local reference, so the loop and the finally block keep
                // the recorder even after stopRecord sets the field to null.
                final AudioRecord audioRecord = mAudioRecord;

                File saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                mAudioFile = new File(saveDir, fileName);
                // An existing file with the same name is deleted, so each recording starts from an
                // empty file.
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }
                DataOutputStream dos = null;
                try {
                    dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                    int bytesInSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    short[] audioRecordBuffer = new short[bytesInSize];
                    // Each read asks for one Speex frame of samples, so every encode call gets at
                    // most one frame.
                    int frameSizeInBytes = speex.getFrameSize();
                    byte[] encodeData;
                    int encodeSize;
                    try {
                        // If recording cannot start, the thread returns; the finally block still
                        // closes the file and releases the recorder.
                        audioRecord.startRecording();
                    } catch (Exception e) {
                        Log.e("error", e.getMessage());
                        return;
                    }
                    // Loops until stopRecord stops the recorder and its state changes. A failed
                    // encode or write is logged, and the loop goes on with the next frame.
                    while (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        bufferRead = audioRecord.read(audioRecordBuffer, 0, frameSizeInBytes);
                        if (bufferRead > 0) {
                            try {
                                encodeData = new byte[frameSizeInBytes];
                                // Encoded frames are written back to back with no separator or
                                // length, so playback has to split the file by a fixed frame
                                // length.
                                encodeSize = speex.encode(audioRecordBuffer, 0, encodeData, bufferRead);
                                dos.write(encodeData, 0, encodeSize);
                            } catch (Exception e) {
                                Log.e("error", e.getMessage());
                            }
                        }
                    }
                    dos.flush();

                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                } finally {
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                    audioRecord.release();
                }
            }
        }, "Service Recorder Thread").start();
    }


    private void stopRecord() {

        // Acts only while recording. Stopping changes the recording state, which ends the loop in
        // the recording thread, and that thread then flushes and closes the file.
        if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            try {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
        }
    }


    private void stopPlay() {
        // 停止播放并释放
        if (mAudioTrack != null) {
            // Clearing the field is the whole stop. The playback thread sees that mAudioTrack no
            // longer equals its own track, leaves its loop, posts no finish event and releases the
            // track itself.
            mAudioTrack = null;
        }
    }


    private void playSouceFile(final String playName) {
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The track uses the same 16 kHz mono 16-bit format as the recorder. It is created on the
        // calling thread and stored in mAudioTrack before the playback thread starts, so a
        // stopPlay arriving later can end that thread.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
        final AudioTrack track = mAudioTrack;
        mAudioTrack.setStereoVolume(AudioTrack.getMinVolume(), AudioTrack.getMaxVolume());

        File saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_zxx2_recordersave/");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        final File playFile = new File(saveDir, playName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                DataInputStream dis = null;
                byte[] readData;
                short[] decodeData;
                int readResult;
                int decodeSize;
                int available = 0;
                int playSize = 0;
                try {
                    dis = new DataInputStream(new BufferedInputStream(new FileInputStream(playFile)));
                    // The frame count comes from available() and is rounded up. For example, 1000
                    // bytes is 9 full 106-byte frames with 46 bytes left over, so playSize is 10.
                    available = dis.available();
                    // 每个speex编码帧长106字节
                    if (available % 106 == 0) {
                        playSize = available / 106;
                    } else {
                        playSize = available / 106 + 1;
                    }
                    // A new play command or stopPlay replaces the field, and the loop stops before
                    // the next frame.
                    for (int i = 0; i < playSize && mAudioTrack == track; i++) {
                        readData = new byte[106];
                        readResult = dis.read(readData, 0, 106);
                        if (readResult != -1) {
                            decodeData = new short[speex.getFrameSize()];
                            // decode always gets the full 106-byte buffer; after a short last
                            // read, the unread tail of the fresh array is still zero.
                            decodeSize = speex.decode(readData, decodeData, readData.length);
                            if (decodeSize > 0) {
                                track.write(decodeData, 0, decodeSize);
                                // play() follows each write, so output starts once the first
                                // decoded frame has been written to the track.
                                track.play();
                            }
                        }
                    }

                    // The finish event is posted only if playback was neither stopped nor
                    // replaced, so listeners hear of a natural end only.
                    if (mAudioTrack == track) {
                        EventBus.getDefault().post(new EventAutoFinish());
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                } finally {
                    if (dis != null) {
                        try {
                            dis.close();
                        } catch (Exception e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                    // The field is cleared only if it still holds this track, which leaves a newer
                    // track from a later play command in place. The thread always releases its own
                    // track.
                    if (mAudioTrack == track) {
                        mAudioTrack = null;
                    }
                    track.release();
                }
            }
        }).start();

    }

}
