/*
 * Binds the views of a WordFragmentSecond layout to the fragment's fields for ButterKnife. bind
 * looks up each view by id in the source, casts it to the field's type, and gives the three
 * clickable ids a debouncing listener that forwards to buttonClick. unbind nulls the same fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * Typed on T so the same bindings apply to WordFragmentSecond and to any subclass of it.
 */
public class WordFragmentSecond$$ViewBinder<T extends WordFragmentSecond> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A required lookup fails if the id is absent from the source, so every view listed here
		// must exist in the layout; the quoted text names the field in that failure message.
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
		target.ll_wrong_tips = finder.castView(view, R.id.ll_wrong_tips, "field 'll_wrong_tips'");
		view = finder.findRequiredView(source, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
		target.iv_image_yuanwen = finder.castView(view, R.id.iv_image_yuanwen, "field 'iv_image_yuanwen'");
		view = finder.findRequiredView(source, R.id.iv_click_image, "field 'iv_click_image' and method 'buttonClick'");
		target.iv_click_image = finder.castView(view, R.id.iv_click_image, "field 'iv_click_image'");
		// DebouncingOnClickListener ignores further clicks until the main thread has run again, so
		// a quick double tap reaches buttonClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buttonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'iv_play_voice' and method 'buttonClick'");
		target.iv_play_voice = finder.castView(view, R.id.iv_play_voice, "field 'iv_play_voice'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buttonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_animation_volume, "field 'iv_animation_volume'");
		target.iv_animation_volume = finder.castView(view, R.id.iv_animation_volume, "field 'iv_animation_volume'");
		view = finder.findRequiredView(source, R.id.liear_luyin, "field 'liear_luyin'");
		target.liear_luyin = finder.castView(view, R.id.liear_luyin, "field 'liear_luyin'");
		view = finder.findRequiredView(source, R.id.liear_yuanwen, "field 'liear_yuanwen'");
		target.liear_yuanwen = finder.castView(view, R.id.liear_yuanwen, "field 'liear_yuanwen'");
		view = finder.findRequiredView(source, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
		target.tv_start_luyin_text2 = finder.castView(view, R.id.tv_start_luyin_text2, "field 'tv_start_luyin_text2'");
		// rl_yuanwen only gets a click listener and no field, which is why unbind has nothing of
		// it to clear.
		view = finder.findRequiredView(source, R.id.rl_yuanwen, "method 'buttonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.buttonClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; listeners set in bind stay on the views.
		target.recyclerView = null;
		target.ll_wrong_tips = null;
		target.iv_image_yuanwen = null;
		target.iv_click_image = null;
		target.iv_play_voice = null;
		target.iv_animation_volume = null;
		target.liear_luyin = null;
		target.liear_yuanwen = null;
		target.tv_start_luyin_text2 = null;
	}
}
