/*
 * Connects MailFindFragment's layout to the fragment by ButterKnife's generated-binder pattern.
 * bind stores three EditText inputs and the request-code Button in the fragment's fields. It sends
 * clicks on that button and on the next button to buttonClick through debouncing listeners. unbind
 * clears the four field references.
 */
package com.iflytek.chinese.mandarin_simulation_test.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

public class MailFindFragment$$ViewBinder<T extends MailFindFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View usernameview = (View)finder.findRequiredView(source,R.id.et_username,"field 'et_username'");
      target.et_username = (EditText) finder.castView(usernameview,R.id.et_username,"field 'et_username'");

      View mailaddressview = (View)finder.findRequiredView(source,R.id.et_mail_address,"field 'et_mail_address'");
      target.et_mail_address = (EditText) finder.castView(mailaddressview,R.id.et_mail_address,"field 'et_mail_address'");

      View yanzhengmaview = (View)finder.findRequiredView(source,R.id.edit_yanzhengma,"field 'edit_yanzhengma'");
      target.edit_yanzhengma = (EditText) finder.castView(yanzhengmaview,R.id.edit_yanzhengma,"field 'edit_yanzhengma'");

      // This view is both a bound field and a click source, so its description names both, and
      // castView checks that it is a Button.
      View getyanzhengmaview = (View)finder.findRequiredView(source,R.id.tv_get_yanzhengma,"field 'tv_get_yanzhengma' and method 'buttonClick'");
      target.tv_get_yanzhengma = (Button) finder.castView(getyanzhengmaview,R.id.tv_get_yanzhengma,"field 'tv_get_yanzhengma'");
      getyanzhengmaview.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
      getyanzhengmaview = (View)finder.findRequiredView(source,R.id.bt_next,"method 'buttonClick'");
      getyanzhengmaview.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.buttonClick(view);
          }
      });
  }

  @Override
  public void unbind(T target) {
      // Only fields are cleared; both click listeners stay attached to their views.
      target.et_username = null;
      target.et_mail_address = null;
      target.edit_yanzhengma = null;
      target.tv_get_yanzhengma = null;
  }
}
