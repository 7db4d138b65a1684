/*
 * Binds views from the fragment's layout to fields of ThreeFragmentTab and routes five clickable
 * rows to its buttonClick method. bind runs once against the inflated view and fills nine fields.
 * unbind clears those fields afterwards, but leaves the click listeners on the views.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ThreeFragmentTab$$ViewBinder<T extends ThreeFragmentTab> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each findRequiredView throws if the id is absent from the layout,
    // so a missing view fails binding at once instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_u_name, "field 'tv_u_name'");
    target.tv_u_name = finder.castView(view, R.id.tv_u_name, "field 'tv_u_name'");
    view = finder.findRequiredView(source, R.id.tv_card_count, "field 'tv_card_count'");
    target.tv_card_count = finder.castView(view, R.id.tv_card_count, "field 'tv_card_count'");
    view = finder.findRequiredView(source, R.id.tv_have_time, "field 'tv_have_time'");
    target.tv_have_time = finder.castView(view, R.id.tv_have_time, "field 'tv_have_time'");
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.linear_main, "field 'linear_main'");
    target.linear_main = finder.castView(view, R.id.linear_main, "field 'linear_main'");
    // This view is both stored in a field and wired to buttonClick, so the one lookup serves both.
    view = finder.findRequiredView(source, R.id.goto_recharge, "field 'goto_recharge' and method 'buttonClick'");
    target.goto_recharge = finder.castView(view, R.id.goto_recharge, "field 'goto_recharge'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap cannot open the target screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.buttonClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_chongzhi_record, "field 'rl_chongzhi_record' and method 'buttonClick'");
    target.rl_chongzhi_record = finder.castView(view, R.id.rl_chongzhi_record, "field 'rl_chongzhi_record'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.buttonClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_chongzhi_study_card, "field 'rl_chongzhi_study_card' and method 'buttonClick'");
    target.rl_chongzhi_study_card = finder.castView(view, R.id.rl_chongzhi_study_card, "field 'rl_chongzhi_study_card'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.buttonClick(view);
        }
      });
    // rl_personal and rl_setting get only a listener and no field, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.rl_personal, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.buttonClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting, "method 'buttonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.buttonClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the nine bound fields are nulled here. Any listener that fires later still calls
    // buttonClick on the target.
    target.iv_head = null;
    target.tv_u_name = null;
    target.tv_card_count = null;
    target.tv_have_time = null;
    target.mPtrFrameLayout = null;
    target.linear_main = null;
    target.goto_recharge = null;
    target.rl_chongzhi_record = null;
    target.rl_chongzhi_study_card = null;
  }
}
