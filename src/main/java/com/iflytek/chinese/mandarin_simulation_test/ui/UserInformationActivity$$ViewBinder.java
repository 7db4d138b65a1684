/*
 * Connects UserInformationActivity's view fields and click handler to the inflated layout. bind
 * looks up each view ID in source through the Finder, casts it to the field's type and stores it
 * on the target. Six views also get a listener that forwards to target.buttonClick; four of those
 * (back, nickname, head update, eye icon) are wired for clicks only and get no field. unbind
 * clears the fields but leaves the listeners in place, so it pairs with an earlier bind on the
 * same target.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

// Generated code from Butter Knife. Do not modify!
public class UserInformationActivity$$ViewBinder<T extends UserInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the quoted field or method when the ID is not in
   * source, so every listed ID must exist in the layout or binding stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_userHead, "field 'iv_userHead'");
    target.iv_userHead = finder.castView(view, R.id.iv_userHead, "field 'iv_userHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tv_telephone'");
    target.tv_telephone = finder.castView(view, R.id.tv_telephone, "field 'tv_telephone'");
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'tv_mail'");
    target.tv_mail = finder.castView(view, R.id.tv_mail, "field 'tv_mail'");
    view = finder.findRequiredView(source, R.id.tv_place_where, "field 'tv_place_where'");
    target.tv_place_where = finder.castView(view, R.id.tv_place_where, "field 'tv_place_where'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_login_status, "field 'tv_login_status'");
    target.tv_login_status = finder.castView(view, R.id.tv_login_status, "field 'tv_login_status'");
    view = finder.findRequiredView(source, R.id.rl_username, "field 'rl_username'");
    target.rl_username = finder.castView(view, R.id.rl_username, "field 'rl_username'");
    view = finder.findRequiredView(source, R.id.rl_telephone, "field 'rl_telephone'");
    target.rl_telephone = finder.castView(view, R.id.rl_telephone, "field 'rl_telephone'");
    view = finder.findRequiredView(source, R.id.rl_mail, "field 'rl_mail'");
    target.rl_mail = finder.castView(view, R.id.rl_mail, "field 'rl_mail'");
    // The description names both a field and a method because this one view fills rl_juzhudi and
    // also routes its clicks; the same view object then gets the listener.
    view = finder.findRequiredView(source, R.id.rl_juzhudi, "field 'rl_juzhudi' and method 'buttonClick'");
    target.rl_juzhudi = finder.castView(view, R.id.rl_juzhudi, "field 'rl_juzhudi'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs the re-enable step it posts, so a quick double tap calls buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_loginPass, "field 'rl_loginPass' and method 'buttonClick'");
    target.rl_loginPass = finder.castView(view, R.id.rl_loginPass, "field 'rl_loginPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // From here on, views are looked up only to attach the listener, and the target keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nickname, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update_head, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_eyes, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Clears only the twelve fields bind assigned; the anonymous listeners set in bind still capture
   * target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.iv_userHead = null;
    target.tv_username = null;
    target.tv_telephone = null;
    target.tv_mail = null;
    target.tv_place_where = null;
    target.tv_nickname = null;
    target.tv_login_status = null;
    target.rl_username = null;
    target.rl_telephone = null;
    target.rl_mail = null;
    target.rl_juzhudi = null;
    target.rl_loginPass = null;
  }
}
