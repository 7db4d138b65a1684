package com.iflytek.chinese.mandarin_simulation_test.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.eventBean.ChangeReadMusic;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.MusicCompleteFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayError;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PlayErrorFrag;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.SyllMusicComplete;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.WordMusicComplete;

import org.simple.eventbus.EventBus;

/**
 * Plays one standard-audio clip at a time for MusicCommandUtils.
 * <p>
 * Extras: "command" = "play" or "stop"; for "play" also "playUrl" (an http URL or a local file
 * path), "style" (1 = remote clips of the study pages and fragments, 2 = local model sounds of
 * StudyDetail(Second)Activity) and optionally "type" (0 = syllable list, 1 = word list).
 * <p>
 * Events posted: ChangeReadMusic once a clip starts or fails to load. At the end of a clip,
 * MusicComplete for style 2, SyllMusicComplete for type 0, WordMusicComplete for type 1, else
 * MusicCompleteFrag. On failure PlayError for style 2, else PlayErrorFrag. "stop" posts nothing.
 */
public class PlayMusicService extends Service {
    private static final String TAG = "PlayMusicService";

    private MediaPlayer mediaPlayer;
    /**
     * Style and type of the clip now loaded; a new "play" replaces them.
     */
    private int style = 1;
    private int type = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                EventBus.getDefault().post(new ChangeReadMusic());
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                postComplete();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError what=" + what + " extra=" + extra);
                // The player stays in its error state until the next play or stop resets it.
                postError();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            if ("play".equals(command)) {
                play(intent.getStringExtra("playUrl"), intent.getIntExtra("style", 1), intent.getIntExtra("type", -1));
            } else if ("stop".equals(command)) {
                stop();
            }
        }
        // A restarted service would have no clip to play.
        return START_NOT_STICKY;
    }

    private void play(String playUrl, int style, int type) {
        this.style = style;
        this.type = type;
        // reset() also stops whatever was playing; its events will no longer come.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing file, a null or malformed URL.
            Log.e(TAG, "play " + playUrl + " failed: " + e);
            mediaPlayer.reset();
            postError();
        }
    }

    private void stop() {
        // Valid in every state, including after a completion or an error; posts nothing.
        mediaPlayer.reset();
    }

    private void postComplete() {
        Object event;
        if (style == 2) {
            event = new MusicComplete();
        } else if (type == 0) {
            event = new SyllMusicComplete();
        } else if (type == 1) {
            event = new WordMusicComplete();
        } else {
            event = new MusicCompleteFrag();
        }
        EventBus.getDefault().post(event);
    }

    private void postError() {
        // The pages that show a "请稍后" dialog while a clip loads dismiss it on ChangeReadMusic.
        EventBus.getDefault().post(new ChangeReadMusic());
        if (style == 2) {
            EventBus.getDefault().post(new PlayError());
        } else {
            EventBus.getDefault().post(new PlayErrorFrag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
