/*
 * Binds views from an inflated login layout onto the matching fields of a LoginOneTab, and routes
 * clicks from seven views to its buttonClick method. bind looks up each required view by id in
 * source through the Finder, casts it to the field's type and assigns it. Where a view also
 * handles clicks, a listener is attached that forwards the clicked view, so buttonClick can tell
 * them apart by id. unbind clears the seven field references afterwards.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * Generic over T so one binder also serves subclasses of LoginOneTab, since it touches only the
 * fields and method they inherit.
 */
public class LoginOneTab$$ViewBinder<T extends LoginOneTab> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the id is absent
    // from source, so every id here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = (EditText) finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma' and method 'buttonClick'");
    target.tv_get_yanzhengma = (Button) finder.castView(view, R.id.tv_get_yanzhengma, "field 'tv_get_yanzhengma'");
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the current
    // one is handled, across all views using it, so a double tap reaches buttonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    target.edit_yanzhengma = (EditText) finder.castView(view, R.id.edit_yanzhengma, "field 'edit_yanzhengma'");
    view = finder.findRequiredView(source, R.id.edit_pass, "field 'edit_pass'");
    target.edit_pass = (EditText) finder.castView(view, R.id.edit_pass, "field 'edit_pass'");
    view = finder.findRequiredView(source, R.id.rl_yanzhengma_login, "field 'rl_yanzhengma_login'");
    target.rl_yanzhengma_login = (RelativeLayout) finder.castView(view, R.id.rl_yanzhengma_login, "field 'rl_yanzhengma_login'");
    view = finder.findRequiredView(source, R.id.rl_password_login, "field 'rl_password_login'");
    target.rl_password_login = (RelativeLayout) finder.castView(view, R.id.rl_password_login, "field 'rl_password_login'");
    view = finder.findRequiredView(source, R.id.tv_change_yanzhengma_login, "field 'tv_change_yanzhengma_login' and method 'buttonClick'");
    target.tv_change_yanzhengma_login = (TextView) finder.castView(view, R.id.tv_change_yanzhengma_login, "field 'tv_change_yanzhengma_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // This view and the four after it are click-only: they get a listener but no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.image_clear, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_qq_log, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_weixin_log, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Only field references are cleared; the click listeners stay on the views and still hold target
   * until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.edit_phone = null;
    target.tv_get_yanzhengma = null;
    target.edit_yanzhengma = null;
    target.edit_pass = null;
    target.rl_yanzhengma_login = null;
    target.rl_password_login = null;
    target.tv_change_yanzhengma_login = null;
  }
}
