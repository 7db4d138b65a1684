/*
 * Lets a user who is already signed in attach a phone number to their account. On start it reads
 * the userId extra and the stored current user, builds a UI-thread handler that drives the code
 * button's 60-second countdown, and asks for confirmation; choosing cancel goes to MainActivity.
 * Requesting a code validates the number, calls the auth-code service on a worker thread, and
 * starts the countdown only when the reply's msgCode is 11. Submitting first asks the server
 * whether the number is already bound, may ask the user to confirm, then posts the binding and
 * opens MainActivity when that reply's msgCode is 11.
 */
package com.iflytek.chinese.mandarin_simulation_test.loginchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.MainActivity;
import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.taskframework.DCTaskMonitorCallBack;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class BindTelephoneActivity extends BaseActivity {

  @Bind(R.id.edit_phone) EditText edit_phone;
  @Bind(R.id.edit_yanzhengma) EditText edit_yanzhengma;
  @Bind(R.id.tv_get_yanzhengma) Button tv_get_yanzhengma;
 /**
  * Minimum gap in milliseconds between two accepted taps on the code button.
  */
 private static final int INTERVAL = 2000;
  /**
   * Time of the last accepted code-button tap, compared against INTERVAL.
   */
  private long mExitTime;
 Handler handler;
  String userId=null;
 /**
  * Seconds left in the countdown; it is shared between the click handler, which seeds it, and
  * dRunnable, which decrements it.
  */
 int countNum=0;
 private static int SECOND = 60;

  User currentUser=null;
  /**
   * Ticks once a second: it decrements countNum and sends the new value to the handler. Starting
   * from 60, the first tick sends 59 and reposts itself; the tick that reaches 0 sends 0, which
   * resets the button, and does not repost.
   */
  private Runnable dRunnable = new Runnable() {
    @Override
    public void run() {
      countNum=countNum-1;
      Message msg=new Message();
      msg.arg1=countNum;
      handler.sendMessage(msg);
      if(countNum==0)
      {
        handler.removeCallbacks(dRunnable);
      }
      else {
        handler.postDelayed(dRunnable, 1000);
      }

    }
  };

  @Override protected int getLayoutView() {
    return R.layout.bind_telephone;
  }

  @Override protected void addActivityHeadColor() {
    super.addActivityHeadColor();
  }

  @Override protected void processSaveBundle(Bundle savedInstanceState) {

  }

  @Override protected void processBusiness() {
   userId= getIntent().getStringExtra("userId");
    currentUser= MyUtils.getCurrentUser(getMyActivity());

  // Built here rather than at field initialisation, so it exists before any countdown tick can
  // reach it. arg1 carries the seconds left: 0 re-enables the button with its normal background,
  // and any other value disables it and shows the count.
  handler=new Handler(){
      @Override
      public void handleMessage(Message msg) {
        int dCount=msg.arg1;
        if(dCount==0)
        {
          tv_get_yanzhengma.setText("获取验证码");
          tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
          tv_get_yanzhengma.setEnabled(true);
        }
        else
        {
          tv_get_yanzhengma.setEnabled(false);
          tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner_off);
          tv_get_yanzhengma.setText("已发送("+dCount+")");

        }
      }
    };

    // Not cancelable, so the user must pick a button. Confirm only dismisses the dialog and leaves
    // the user on this screen; cancel skips binding, opens MainActivity and finishes this
    // activity.
    new AlertDialog.Builder(getMyActivity())
        .setMessage("您已成功使用畅言网帐号登录,确认绑定手机号?")
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int whichButton) {

          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int whichButton) {

            Intent intent=new Intent(getMyActivity(), MainActivity.class);
            startActivity(intent);
            finish();

          }
        })
        .show();

  }
  /**
   * Drops any pending tick so the countdown cannot touch the button after the activity is gone.
   */
  protected void onDestroy() {
    super.onDestroy();
    if(handler!=null) {
      handler.removeCallbacks(dRunnable);
    }
  }
  Dialog progressDialog=null;
  /**
   * Single entry point for all four bound clicks, chosen by view id.
   */
  @OnClick({R.id.activity_back,R.id.bt_register,R.id.bt_login,R.id.tv_get_yanzhengma}) void buttonClick(View view)
  {
    switch (view.getId()) {
      case R.id.activity_back:
        finish();
        break;

      case R.id.tv_get_yanzhengma:

        MyUtils.closeInputMethod(getMyActivity());
        // mExitTime is updated before validation, so even a tap with an empty or invalid number
        // blocks another tap for 2000 ms. For example, taps at 0 ms and 1500 ms run only the
        // first; a tap at 2100 ms runs again.
        if (System.currentTimeMillis() - mExitTime > INTERVAL) {
          String code=MyUtils.getEditTextContent(edit_phone);

          mExitTime = System.currentTimeMillis();

          if(TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getMyActivity(),"请输入手机号码");
            break;
          }
          else {

            //验证手机号是否合法
            String regex = "^1[34578](\\d{9})$";

            // Accepts exactly 11 digits that start with 1 followed by 3, 4, 5, 7 or 8; for example
            // 13812345678 matches, while 12812345678 and 1381234567 do not.
            boolean isTel = code.matches(regex);
            if (isTel == false) {

              ToastUtils.showLong(getMyActivity(),"请输入正确的手机号码");
              break;
            }
            // Seeds the countdown before the request; ticking begins only after the server accepts
            // it.
            countNum = SECOND;
            getVerifyCode();
          }

        }

        break;

      case R.id.bt_login:
        String phone=MyUtils.getEditTextContent(edit_phone);
        if(TextUtils.isEmpty(phone))
        {
          ToastUtils.showLong(getMyActivity(),"请输入手机号码");
          break;
        }

        String authCode=MyUtils.getEditTextContent(edit_yanzhengma);
        if(TextUtils.isEmpty(authCode))
        {
          ToastUtils.showLong(getMyActivity(),"请输入验证码");
          break;
        }
        //验证手机号是否合法
        String regex = "^(1\\d{10})$";

        // This check is looser than the one for code requests: any 11 digits starting with 1 pass
        // here.
        boolean isTel = phone.matches(regex);
        if (isTel == false) {

          ToastUtils.showLong(getMyActivity(),"请输入正确的手机号码");
          break;
        }

        //查询此号码是否被绑定
       checkPhoneBind(phone,authCode,userId);
        break;

      default:

        break;

    }
  }

  /**
   * Shows a progress dialog, then does the network call off the UI thread. Every result path
   * dismisses the dialog and clears progressDialog on the UI thread.
   */
  private void getVerifyCode()
  {
    progressDialog= MyUtils.createDialog(getMyActivity(),"请稍后");
    progressDialog.show();

    getExecutorService().execute(new Runnable() {
      @Override public void run() {

        RequestParams params= MyUtils.buildParams(HttpUrl.login_new_getAuthCode);
        String phone=edit_phone.getText().toString().trim();
        params.addBodyParameter("loginMobile",phone);
        // The authType value is sent as given.
        params.addBodyParameter("authType","3");
        try {

          String result=MyUtils.obtainGetResult(params,getMyActivity());

          final JSONObject obj=new JSONObject(result);
          // optInt returns -1 when msgCode is missing or not numeric, which takes the failure
          // branch.
          final int code=obj.optInt("msgCode",-1);

          getMyActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
              if(progressDialog!=null)
              {
                progressDialog.dismiss();
                progressDialog=null;
              }
              if(code==11)
              {

                //发送

                handler.postDelayed(dRunnable, 1000);
                ToastUtils.showLong(getMyActivity(),"获取验证码成功,请稍后短信查收");
              }
              else
              {
                //获取数据失败
                try {
                  // getString throws when the reply has no message; that exception is swallowed,
                  // so nothing is shown and the button-reset lines below are skipped.
                  String msg= obj.getString("message");
                  ToastUtils.showLong(getMyActivity(),msg);
                  handler.removeCallbacks(dRunnable);
                  tv_get_yanzhengma.setText("获取验证码");
                  tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
                  tv_get_yanzhengma.setEnabled(true);

                }
                catch (Exception e)
                {

                }
              }

            }
          });
        } catch (final Throwable e) {
          // Any failure in the request or in JSON parsing lands here, and the button is put back
          // into its enabled state.
          getMyActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
              if(progressDialog!=null)
              {
                progressDialog.dismiss();
                progressDialog=null;
              }
              ToastUtils.showLong(getMyActivity(),"获取验证码失败");
              handler.removeCallbacks(dRunnable);
              tv_get_yanzhengma.setText("获取验证码");
              tv_get_yanzhengma.setBackgroundResource(R.drawable.yanzhengma_corner);
              tv_get_yanzhengma.setEnabled(true);
            }
          });

        }
      }
    });
  }
  /**
   * Runs the bound-number check through DCTaskMonitorCallBack with a progress dialog. Only a
   * msgCode of 11 prompts the user to confirm, because binding would clear the other account's
   * exam counts and study time; any other code shows the server message and binds at once.
   */
  private void checkPhoneBind(final String phone,final String authCode,final String userId)
  {
    DCTaskMonitorCallBack dcTaskMonitor=new DCTaskMonitorCallBack(getMyActivity(),true,"请稍后") {
      @Override protected void handleDone(Object returnVal) {
        final String result=(String)returnVal;

        getMyActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            try {
             JSONObject obj=new JSONObject(result);
              final int code=obj.optInt("msgCode",-1);
              if(code==11)
              {

                new AlertDialog.Builder(getMyActivity())
                    .setMessage(phone+"该手机号已经被绑定,继续绑定该手机号会导致原帐号内的考试次数和学习时长全部清空，还要继续绑定吗？")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int whichButton) {
                        bindPhone(phone,authCode,userId);

                      }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int whichButton) {

                        Intent intent=new Intent(getMyActivity(), MainActivity.class);
                        startActivity(intent);
                        finish();

                      }
                    })
                    .show();
              }
            else
              {
                  String msg= obj.getString("message");
                  ToastUtils.showShort(getMyActivity(),msg);
                bindPhone(phone,authCode,userId);

              }


            } catch (Exception e) {
              // Any JSON error in the reply, including a missing message, ends here, and no
              // binding is attempted.
              Log.e("error",e.getMessage());
              ToastUtils.showShort(getMyActivity(),"绑定失败,请稍后重试");
            }
          }
        });

      }

      @Override protected void handleFailed(Throwable cause) {
       // Failure is logged and the user is told the check did not complete.
       getMyActivity().runOnUiThread(new Runnable() {
         @Override public void run() {
           ToastUtils.showShort(getMyActivity(),"网络异常,请稍后重试");
         }
       });
       Log.e("error",cause.getMessage());

      }
    };
    // Runs the GET request; any Throwable is wrapped in an Exception so that call() can rethrow
    // it.
    dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
      @Override public Object call() throws Exception {

        RequestParams params= MyUtils.buildParams(HttpUrl.check_userTelephone_isBind);
        params.addBodyParameter("loginMobile",phone);
        try {

          String result=MyUtils.obtainGetResult(params,getMyActivity());

          return result;

        } catch (Throwable throwable) {
          throw  new Exception(throwable);
        }
      }
    });
  }

  /**
   * Posts the phone, code, userId and the current user's token. A msgCode of 11 opens MainActivity
   * and finishes this screen; any other code leaves the user here and shows the server's message.
   */
  private void bindPhone(final String phone,final String authCode,final String userId)
  {
    DCTaskMonitorCallBack dcTaskMonitor=new DCTaskMonitorCallBack(getMyActivity(),true,"请稍后") {
      @Override protected void handleDone(Object returnVal) {
        final String result=(String)returnVal;

        getMyActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            try {
             JSONObject obj=new JSONObject(result);
              final int code=obj.optInt("msgCode",-1);
              if(code==11)
              {
                Intent intent=new Intent(getMyActivity(), MainActivity.class);
                startActivity(intent);
                finish();
              }
            else
              {
                //绑定失败
                  String msg= obj.getString("message");
                  ToastUtils.showShort(getMyActivity(),msg);

              }


            } catch (Exception e) {
              Log.e("error",e.getMessage());
              ToastUtils.showShort(getMyActivity(),"绑定失败,请稍后重试");
            }
          }
        });

      }

      @Override protected void handleFailed(Throwable cause) {
       getMyActivity().runOnUiThread(new Runnable() {
         @Override public void run() {
           ToastUtils.showShort(getMyActivity(),"绑定失败,请稍后重试");
         }
       });
       Log.e("error",cause.getMessage());

      }
    };
    dcTaskMonitor.executeTaskOnMonitor(new Callable<Object>() {
      @Override public Object call() throws Exception {

        RequestParams params= MyUtils.buildParams(HttpUrl.login_new_changyan_binding);
        params.addBodyParameter("loginMobile",phone);
        params.addBodyParameter("authCode",authCode);
        params.addBodyParameter("userId",userId);
        // currentUser is set in processBusiness, so this call depends on that setup having run
        // first.
        params.addBodyParameter("token",currentUser.getToken());

        try {

          // Unlike the check and the code request, binding uses a POST.
          String result=MyUtils.obtainPostResult(params,getMyActivity());

          return result;

        } catch (Throwable throwable) {
          throw  new Exception(throwable);
        }

      }
    });


  }

}
