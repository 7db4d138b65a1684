/*
 * Records microphone audio, encodes it to Speex and sends it in packets of eight frames through a
 * microphone publisher, and appends each packet to a raw file named by timestamp. A "start"
 * command resets GlobalParam.sendCount and launches the recording thread, which adds one to the
 * counter for each packet sent. A "stop" command stops the recorder; the thread then leaves its
 * loop, closes its files and releases the recorder. The recording thread uses the Speex codec
 * created in onCreate. A "play" command is accepted and ignored.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.example.speex.Speex;
import com.iflytek.chinese.mandarin_simulation_test.global.GlobalParam;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class RecorderService extends Service {
    public static final int AUDIO_SAMPLE_RATE = 16000;      // 16kHz采样率
    AudioRecord mAudioRecord;
    File mAudioFile;
    AudioTrack mAudioTrack;
    Speex speex;
    private String fileName;
    boolean isFirstTest = false;


    // RTMP音频数据头字节: 高4位0xB表示Speex编码
    private static byte[] SpeexRtmpHead = new byte[]{(byte) 0xB2};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speex = new Speex();
        speex.init();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        speex.getFrameSize();
        if (intent != null) {
            String command = intent.getStringExtra("command");
            // fileName is overwritten on every command, so a command sent without this extra sets
            // it to null.
            fileName = intent.getStringExtra("fileName");
            if ("start".equals(command)) {
                startRecord(fileName);
            } else if ("stop".equals(command)) {
                stopRecord();
            } else if ("play".equals(command)) {
                // 此服务不处理播放
            } else if ("stopPlay".equals(command)) {
                stopPlay();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    private void startRecord(final String fileName) {
        // The counter is reset on the calling thread before the recording thread starts, so it
        // counts only the packets of this recording.
        GlobalParam.sendCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                int bufferRead = 0;
                int bufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // The field lets stopRecord reach this recorder. The thread keeps its own
                // reference in record because stopRecord sets the field to null.
                mAudioRecord = record;

                File saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_mandarin_test/savewav/");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                File speexDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/recorder_speexdata/");
                if (!speexDir.exists()) {
                    speexDir.mkdirs();
                }


                // An existing file with this name is deleted before the stream below reopens it
                // empty.
                mAudioFile = new File(saveDir, fileName);
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }
                DataOutputStream dos = null;
                FileOutputStream fos = null;
                try {
                    dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                    int bytesInSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    short[] audioRecordBuffer = new short[bytesInSize];
                    int frameSizeInBytes = speex.getFrameSize();
                    byte[] encodeData;
                    MicPhoneStack stack = new MicPhoneStack();
                    // Takes the first publisher of a new MicPhoneStack; every packet built below
                    // is passed to its sendVoice.
                    MyMicPhone micPhone = (MyMicPhone) stack.getStack().getFirst();//每次从栈中拿出一个MicPhone
                    try {
                        // If recording cannot start, the thread returns before the raw file is
                        // created; the finally block still closes the output stream and releases
                        // the recorder.
                        record.startRecording();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    //为了写speex数据
                    File fileXunFei = new File(speexDir, "speex" + System.currentTimeMillis() + ".raw");
                    fos = new FileOutputStream(fileXunFei, true);
                    // haveSendCount is the slot, 0 to 7, that the next encoded frame fills within
                    // allDataArray.
                    int haveSendCount = 0;
                    // Eight frames of 106 bytes each, 848 bytes in all.
                    byte[] allDataArray = new byte[106 * 8];
                    while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        bufferRead = record.read(audioRecordBuffer, 0, frameSizeInBytes);
                        if (bufferRead > 0) {
                            try {
                                // After the eighth frame has been placed, a fresh array starts the
                                // next batch of eight.
                                if (haveSendCount >= 8) {
                                    allDataArray = new byte[106 * 8];//每8帧一次发送，每帧长度为106
                                    haveSendCount = 0;
                                }
                                encodeData = new byte[frameSizeInBytes];
                                // The encoded size is not used. The copy below takes a fixed 106
                                // bytes from encodeData, so getFrameSize() has to be at least 106;
                                // otherwise arraycopy throws, the catch prints the error and the
                                // slot is not advanced.
                                speex.encode(audioRecordBuffer, 0, encodeData, bufferRead);

                                // Slot n goes to byte offset n times 106; for example, slot 3
                                // lands at 318 and slot 7 at 742.
                                switch (haveSendCount) {
                                    case 0:
                                        System.arraycopy(encodeData, 0, allDataArray, 0, 106);
                                        break;
                                    case 1:
                                        System.arraycopy(encodeData, 0, allDataArray, 106, 106);
                                        break;
                                    case 2:
                                        System.arraycopy(encodeData, 0, allDataArray, 212, 106);
                                        break;
                                    case 3:
                                        System.arraycopy(encodeData, 0, allDataArray, 318, 106);
                                        break;
                                    case 4:
                                        System.arraycopy(encodeData, 0, allDataArray, 424, 106);
                                        break;
                                    case 5:
                                        System.arraycopy(encodeData, 0, allDataArray, 530, 106);
                                        break;
                                    case 6:
                                        System.arraycopy(encodeData, 0, allDataArray, 636, 106);
                                        break;
                                    case 7:
                                        System.arraycopy(encodeData, 0, allDataArray, 742, 106);
                                        break;
                                }
                                // On the eighth frame the packet is built: one header byte plus
                                // the 848 batch bytes makes 849. It is written to the raw file
                                // first and then sent.
                                if (haveSendCount == 7) {
                                    byte[] destData = new byte[849];
                                    System.arraycopy(SpeexRtmpHead, 0, destData, 0, 1);
                                    System.arraycopy(allDataArray, 0, destData, 1, allDataArray.length);
                                    fos.write(destData);
                                    fos.flush();
                                    micPhone.sendVoice(destData);
                                    // The counter counts packets, not frames: 80 frames recorded
                                    // give 10 packets and leave sendCount at 10.
                                    GlobalParam.sendCount++;
                                }
                                haveSendCount++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only after the loop ends, which happens once the recorder is no
                    // longer recording.
                    dos.flush();
                    dos.close();
                    fos.close();

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    try {
                        if (dos != null) {
                            dos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The recorder is released here rather than in stopRecord, so it is freed only
                    // after the loop has stopped reading from it.
                    record.release();
                }
            }
        }, "Service Recorder Thread").start();
    }


    private void stopRecord() {

        // Acts only while recording. Once stopped, the loop in startRecord exits, closes its
        // files and releases the recorder.
        if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            try {
                mAudioRecord.stop();
                // Clearing the field makes a repeated stop do nothing, while the thread still
                // holds the recorder through its own reference.
                mAudioRecord = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void stopPlay() {
        // 停止播放并释放
        if (mAudioTrack != null) {
            // Stops and releases the track only when one is set; clearing the field makes a
            // repeated stopPlay do nothing.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

}
