/*
 * Plays the video whose path arrives in the "videoPath" intent extra, and lets the user toggle
 * playback or leave. onCreate binds the views, installs the player listeners and sets the path,
 * after which onPrepared starts playback unless isPlaying has been cleared in the meantime.
 * isPlaying and the play button's background change together: setPlayAndPause, completion and
 * errors each update both. Leaving by the back key or by the back area returns the same result
 * code.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.video.VideoView;

public class PlayVideoActivity extends Activity {

	@Bind(R.id.videoView)
	VideoView videoView;
	@Bind(R.id.bt_play_small)
	ImageView bt_play_small;
	/**
	 * Starts true so that the first prepare starts playback; it also records the state the button
	 * shows.
	 */
	private boolean isPlaying = true;
	private boolean isDestroyed = false;

	protected static final int PROGRESS = 0;
	private static final int FINISH = 2;
	protected static final int MESSAGEDELAYED = 1;

	/**
	 * Created without an explicit Looper, so it uses the looper of the thread that builds the
	 * activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS:
				videoView.getCurrentPosition();
				if (!isDestroyed) {
					// This message re-posts itself every 1000 ms until onDestroy sets isDestroyed.
					handler.sendEmptyMessageDelayed(PROGRESS, 1000);
				}
				break;
			case FINISH:
				if (videoView != null) {
					videoView.stopPlayback();
				}
				break;
			default:
				break;
			}

		};
	};

	String videoPath=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_yinjie);
		// Must follow setContentView, because binding looks the views up in the layout that was
		// just set.
		ButterKnife.bind(this);
		videoPath=getIntent().getStringExtra("videoPath");
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Playback starts as soon as the source is prepared, so setting the path is enough
				// to begin playing, unless the user paused while it was preparing.
				if (!isPlaying) {
					return;
				}
				videoView.start();
				isPlaying = true;
			}
		});
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return true;
			}
		});
		videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {

			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);
				isPlaying=false;
				// Rewinds to the start and leaves the button showing the start icon, so the next
				// tap takes the resume branch of setPlayAndPause.
				videoView.seekTo(0);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);
				isPlaying=false;
				videoView.seekTo(0);
				// Returning true reports the error as handled by this listener.
				return true;
			}
		});

		videoView.setVideoPath(videoPath);
		bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinbofangzhong_btn);
	}

	Dialog progressDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(2018210);
			finish();
			return true;
		}
		// Other keys return false, so they are left unconsumed.
		return false;
	}

	private void setPlayAndPause() {
		if (isPlaying) {
			videoView.pause();
			bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinkaishi_btn);
		} else {
			// Resuming reloads the path rather than calling start(), which leaves the start to
			// onPrepared, and onPrepared requires isPlaying to be true.
			videoView.setVideoPath(videoPath);
			bt_play_small.setBackgroundResource(R.mipmap.xuexi_shipinbofangzhong_btn);
		}
		isPlaying = !isPlaying;
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A PROGRESS message already queued still runs once after this point, but it does not
		// queue another.
		isDestroyed = true;
	}

	@OnClick({ R.id.bt_play_small, R.id.rl_back })
	void buttonClick(View view) {
		switch (view.getId()) {
		case R.id.bt_play_small:
			setPlayAndPause();
			break;

		case R.id.rl_back:
			setResult(2018210);
			finish();
			break;
		}
	}
}
