package com.iflytek.chinese.mandarin_simulation_test.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView (MediaPlayer drawing into a SurfaceView) plus a seek-complete listener,
 * which the platform view does not offer.
 */
public class VideoView extends android.widget.VideoView {

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The MediaPlayer is only reachable once it is prepared, so the seek listener is attached
        // there before the caller's prepared listener runs.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    mp.setOnSeekCompleteListener(onSeekCompleteListener);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
