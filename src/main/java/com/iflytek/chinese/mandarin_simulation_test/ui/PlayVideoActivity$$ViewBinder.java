/*
 * Generated ButterKnife binder for PlayVideoActivity. It assigns the video view and the small play
 * button, and debounced listeners send clicks on that button and on the back area to buttonClick.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.video.VideoView;

public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    // bt_play_small is both a bound field and a click source, so one lookup serves both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.bt_play_small, "field 'bt_play_small' and method 'buttonClick'");
    target.bt_play_small = finder.castView(view, R.id.bt_play_small, "field 'bt_play_small'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buttonClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the two fields are cleared; the listeners stay attached to their views.
    target.videoView = null;
    target.bt_play_small = null;
  }
}
