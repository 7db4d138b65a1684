/*
 * Static helpers that start services with a command string in the intent extras, adding a file
 * name or stream parameters for some commands. startRecord and stopRecord target
 * RecorderPeiYueService, the PeiYin pair targets RecorderService, and the stream methods target
 * PublishStreamServiceSecond. Each call only delivers an intent; the service acts on it later, in
 * its own onStartCommand on the main thread.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.content.Context;
import android.content.Intent;

public class XFCommandUtils {

    //录这个测试的音
    public static void startRecord(Context context, String fileName) {
        // The extra keys "command" and "fileName" must match the keys RecorderPeiYueService reads
        // in onStartCommand.
        Intent it = new Intent(context, RecorderPeiYueService.class);
        it.putExtra("command", "start");
        it.putExtra("fileName", fileName);
        context.startService(it);
    }

    //stop
    public static void stopRecord(Context context) {
        // No file name is sent, so RecorderPeiYueService sets its fileName and playName fields to
        // null when it handles this stop.
        Intent stopIntent = new Intent(context, RecorderPeiYueService.class);
        stopIntent.putExtra("command", "stop");
        context.startService(stopIntent);
    }

    //录取人声或者淡入的声音
    public static void startRecordPeiYin(Context context, String fileName) {
        Intent it = new Intent(context, RecorderService.class);
        it.putExtra("command", "start");
        it.putExtra("fileName", fileName);
        context.startService(it);
    }

    //stop
    public static void stopRecordPeiYin(Context context) {
        // Sends no file name, so RecorderService's fileName field becomes null when it handles
        // this.
        Intent stopIntent = new Intent(context, RecorderService.class);
        stopIntent.putExtra("command", "stop");
        context.startService(stopIntent);
    }


    //-------- 直播流  ----------------


    public static void startRecordInstance(Context context, String audioid, int style, int position) {
        // The "connectRTMP" command carries the audio id, position and style as extras, unlike the
        // "start" command, which carries only the server URL.
        Intent intent1 = new Intent(context, PublishStreamServiceSecond.class);
        intent1.putExtra("audioid", audioid);
        intent1.putExtra("command", "connectRTMP");
        intent1.putExtra("position", position);
        intent1.putExtra("style", style);
        context.startService(intent1);
    }

    //直播流的地址
    public static void startStreamConnect(Context context, String ServerUrl) {
        Intent intentStream = new Intent(context, PublishStreamServiceSecond.class);
        intentStream.putExtra("ServerUrl", ServerUrl);
        intentStream.putExtra("command", "start");
        context.startService(intentStream);
    }

    public static void closeStream(Context context) {
        Intent stopIntent = new Intent(context, PublishStreamServiceSecond.class);
        stopIntent.putExtra("command", "streamClose");
        context.startService(stopIntent);
    }

    /**
     * Sends the "stop" command to PublishStreamServiceSecond first and then to RecorderService;
     * each service handles its own intent separately.
     */
    public static void stopStreamAndRecord2(Context context) {
        stopStream2(context);//置空流
        stopRecordPeiYin(context);//stop录音的资源
    }


    // stop 直播流地址
    public static void stopStream2(Context context) {
        Intent stopIntent = new Intent(context, PublishStreamServiceSecond.class);
        stopIntent.putExtra("command", "stop");
        context.startService(stopIntent);
    }

}
