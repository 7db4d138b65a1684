/*
 * Loads the page at HttpUrl.createCard in a WebView, passing the user's token as a query
 * parameter. processBusiness enables JavaScript and zoom, turns off caching, sets a client that
 * keeps navigation inside the view, loads the page and wires the back row. The page's script can
 * call phoneInterface to close the screen or to show and hide the progress bar. The WebViewClient
 * also shows that bar when a page starts and hides it when the page finishes. The paging callback
 * is left empty.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.widget.paginte.PagingListView;

/**
 * 网页版充值卡
 */
public class ReChargeStudyCardActivity extends BaseActivity  implements PagingListView.Pagingable{
    private static final int INTERVAL = 1000;
    private long mExitTime;
    private RelativeLayout rl_back;

    @Bind(R.id.study_card_webView)
    WebView webView;
    @Bind(R.id.pb_web_loading_indicator_single)
    ProgressBar web_loading_indicator_single;

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_re_charge_study_card;
    }

    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void processBusiness() {
        User currentUser = MyUtils.getCurrentUser(ReChargeStudyCardActivity.this);
        String token = currentUser.getToken();

        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        //供网页js调用android代码的接口
        webView.addJavascriptInterface(new JsInterface(), "phoneInterface");
        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewClient webViewClient = new MyWebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(HttpUrl.createCard+"?token="+token);
        // Only the base URL is logged, without the token.
        Log.i("TAG", "url = " + HttpUrl.createCard);

        rl_back = (RelativeLayout) findViewById(R.id.iv_study_card_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the clicked view's window token, then closes the
                // screen.
                HideKeyboard(v);
                ReChargeStudyCardActivity.this.finish();
            }
        });
    }
    /**
     * 隐藏软键盘
     * @param v
     */
    public static void HideKeyboard(View v)
    {
        // Acts only when the input method reports itself active; flags 0 requests no special hide
        // conditions.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        }
    }

    /**
     * The page's script calls these methods as phoneInterface.closePage() and so on. They run on a
     * WebView thread, not the UI thread, so each one posts its view work with runOnUiThread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void closePage() {
            Log.i("TAG", "closePage");
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReChargeStudyCardActivity.this.finish();
                }
            });
        }
        @JavascriptInterface
        public void openPro() {
            Log.i("TAG", "openPro");
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    web_loading_indicator_single.setVisibility(View.VISIBLE);
                }
            });
        }
        @JavascriptInterface
        public void closePro() {
            Log.i("TAG", "closePro");
            getMyActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    web_loading_indicator_single.setVisibility(View.GONE);
                }
            });
        }
    }

    //js页面加载的设置
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        /**
         * 显示加载进度.
         */
        private void showProgress() {
           web_loading_indicator_single.setVisibility(View.VISIBLE);
        }

        /**
         * 隐藏加载进度.
         */
        private void dismissProgress() {
            web_loading_indicator_single.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }
    }

    @Override
    public void onLoadMoreItems() {

    }
}
