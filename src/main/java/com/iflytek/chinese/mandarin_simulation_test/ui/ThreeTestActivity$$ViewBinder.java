/*
 * Connects the views of ThreeTestActivity's layout to its annotated fields and routes clicks on
 * bt_next, iv_controll and activity_back to its buttonClick method. bind looks up each id in the
 * source, casts it to the field's type and assigns it. unbind clears the same eight fields.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.widget.MyScrollView;

public class ThreeTestActivity$$ViewBinder<T extends ThreeTestActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source){
		View view;
		// findRequiredView fails on a missing id instead of returning null; the quoted description
		// names the field or method in that failure message.
		view = finder.findRequiredView(source, R.id.rl_bottom1, "field 'rl_bottom1'");
		target.rl_bottom1 = (LinearLayout) finder.castView(view, R.id.rl_bottom1, "field 'rl_bottom1'");
		view = finder.findRequiredView(source, R.id.rl_bottom2, "field 'rl_bottom2'");
		target.rl_bottom2 = (RelativeLayout) finder.castView(view, R.id.rl_bottom2, "field 'rl_bottom2'");
		view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'buttonClick'");
		target.bt_next = (Button) finder.castView(view, R.id.bt_next, "field 'bt_next'");
		// The debouncing listener ignores further clicks until the main looper runs again, so a
		// quick double tap reaches buttonClick only once.
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.buttonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_textcontent1, "field 'tv_textcontent1'");
		target.tv_textcontent1 = (TextView) finder.castView(view, R.id.tv_textcontent1, "field 'tv_textcontent1'");
		view = finder.findRequiredView(source, R.id.sing_scrollview, "field 'sing_scrollview'");
		target.sing_scrollview = (MyScrollView) finder.castView(view, R.id.sing_scrollview, "field 'sing_scrollview'");
		view = finder.findRequiredView(source, R.id.iv_animation, "field 'iv_animation'");
		target.iv_animation = (ImageView) finder.castView(view, R.id.iv_animation, "field 'iv_animation'");
		view = finder.findRequiredView(source, R.id.tv_showtime, "field 'tv_showtime'");
		target.tv_showtime = (TextView) finder.castView(view, R.id.tv_showtime, "field 'tv_showtime'");
		view = finder.findRequiredView(source, R.id.iv_controll, "field 'iv_controll' and method 'buttonClick'");
		target.iv_controll = (Button) finder.castView(view, R.id.iv_controll, "field 'iv_controll'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.buttonClick(p0);
			}
		});
		// activity_back has no field, so it only gets a click listener and is not cleared in
		// unbind.
		view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
		view.setOnClickListener(new DebouncingOnClickListener(){
			@Override
			public void doClick(View p0){
				target.buttonClick(p0);
			}
		});
	}
	@Override
	public void unbind(T target){
		// Only the field references are cleared; the click listeners set in bind stay on the
		// views.
		target.rl_bottom1 = null;
		target.rl_bottom2 = null;
		target.bt_next = null;
		target.tv_textcontent1 = null;
		target.sing_scrollview = null;
		target.iv_animation = null;
		target.tv_showtime = null;
		target.iv_controll = null;
	}
}
