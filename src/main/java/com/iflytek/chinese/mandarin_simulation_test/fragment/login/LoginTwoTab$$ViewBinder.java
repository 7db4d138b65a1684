/*
 * Connects LoginTwoTab's layout to the fragment by ButterKnife's generated-binder pattern. bind
 * looks up the account and password inputs and stores them in the fragment's fields. It then gives
 * five clickable views a debouncing listener, and each listener forwards to the same buttonClick
 * method, which tells the views apart by id. unbind clears only the two field references.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class LoginTwoTab$$ViewBinder<T extends LoginTwoTab> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // findRequiredView fails with the quoted description if the id is absent from source, and
      // castView then checks that the view really is an EditText before it is assigned.
      View changyanview = (View)finder.findRequiredView(source, R.id.edit_changyan, "field 'edit_changyan'");
      target.edit_changyan = (EditText) finder.castView(changyanview,R.id.edit_changyan,"field 'edit_changyan'");
      View passview = (View)finder.findRequiredView(source, R.id.edit_pass, "field 'edit_pass'");
      target.edit_pass = (EditText) finder.castView(passview,R.id.edit_pass,"field 'edit_pass'");
      // The local bt_login is reused for each of the five views. Because every listener calls
      // target.buttonClick with the clicked view, adding a new button here also needs a matching
      // case in LoginTwoTab's switch.
      View bt_login = (View)finder.findRequiredView(source, R.id.bt_login, "method 'buttonClick'");
      bt_login.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
      bt_login = (View) finder.findRequiredView(source,R.id.tv_forget_password,"method 'buttonClick'");
      bt_login.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
      bt_login = (View) finder.findRequiredView(source,R.id.image_clear,"method 'buttonClick'");
      bt_login.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
      bt_login = (View) finder.findRequiredView(source,R.id.linear_qq_log,"method 'buttonClick'");
      bt_login.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
      bt_login = (View) finder.findRequiredView(source,R.id.linear_weixin_log,"method 'buttonClick'");
      bt_login.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
  }

  @Override
  public void unbind(T target) {
      // Only the field references are cleared here; the click listeners set in bind stay on their
      // views.
      target.edit_changyan = null;
      target.edit_pass = null;
  }
}
