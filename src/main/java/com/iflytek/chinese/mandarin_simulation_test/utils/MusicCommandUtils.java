/*
 * Starts, commands and stops PlayMusicService through Intents: the play methods pack a URL and a
 * style, and optionally a type, under the command "play", stopMusic sends the command "stop" to
 * the same service, and stopMusicService asks the system to stop the service itself. Every command
 * goes through startService, so a running service receives each Intent in turn.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.service.PlayMusicService;

/**
 * Music播放器控制
 */
public class MusicCommandUtils {
	public static void startMusic(Context context, String playUrl, int style){
		Intent intent = new Intent(context, PlayMusicService.class);
		intent.putExtra("command", "play");
		intent.putExtra("playUrl", playUrl);
		intent.putExtra("style", style);
		context.startService(intent);
		Log.i("TAG", "util开始播放");
	}


	public static void startMusic(Context context, String playUrl, int style,int type){
		Intent intent = new Intent(context, PlayMusicService.class);
		intent.putExtra("command", "play");
		intent.putExtra("playUrl", playUrl);
		intent.putExtra("style", style);
		intent.putExtra("type", type);
		context.startService(intent);
		Log.i("TAG", "util开始播放");
	}

	public static void stopMusic(Context context) {
		Intent intent = new Intent(context, PlayMusicService.class);
		intent.putExtra("command", "stop");
		context.startService(intent);
		Log.i("TAG", "util停止播放");
	}



	public static void stopMusicService(Context context){
		Intent intent = new Intent(context, PlayMusicService.class);
		context.stopService(intent);
	}
}
