/*
 * Shows the test report web page for one record and lets the user leave or open the certificate
 * screen. processBusiness registers with the event bus and reads the score, record id and style
 * from the launching intent. It then loads the report URL into a WebView whose client keeps links
 * inside the view and shows a progress bar while a page loads. The page reloads when the network
 * comes back. The screen closes on a FinishCer event and posts FinishTest and PayForSuccess every
 * time it stops.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishCer;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.FinishTest;
import com.iflytek.chinese.mandarin_simulation_test.eventBean.PayForSuccess;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.NetUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TestReportActivity extends BaseActivity {

	@Bind(R.id.linear_bottom)
	LinearLayout linear_bottom;
	@Bind(R.id.webView)
	WebView webView;
	@Bind(R.id.web_loading_indicator_single)
	ProgressBar web_loading_indicator_single;
	@Bind(R.id.bt_finish)
	Button bt_finish;

	/**
	 * Filled from the intent in processBusiness and passed on unchanged to the certificate screen.
	 */
	int totalScore = 0;
	String recordId = null;
	int style = 0;

	@Override
	protected void processSaveBundle(Bundle bundle) {

	}

	@Override
	protected void addActivityHeadColor() {
		super.addActivityHeadColor();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.test_report;
	}

	@Override
	protected void processBusiness() {
		EventBus.getDefault().register(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebViewClient(new MyWebViewClient());
		Intent intent = getIntent();
		// A missing scores extra gives -1 and a missing style gives 0. With style 0 the finish
		// button stays visible; any other value hides it.
		totalScore = intent.getIntExtra("scores", -1);
		recordId = intent.getStringExtra("recordId");
		style = intent.getIntExtra("style", 0);
		// The record id goes in as a query parameter. onNetworkConnected rebuilds the same URL to
		// reload the page.
		String report_url = HttpUrl.report_url + "?recordId=" + recordId;
		webView.loadUrl(report_url);
		if (style != 0) {
			bt_finish.setVisibility(View.GONE);
		}
	}

	@Subscriber
	private void finishPage(FinishCer bean) {
		finish();
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {
		super.onNetworkConnected(type);
		String report_url = HttpUrl.report_url + "?recordId=" + recordId;
		webView.loadUrl(report_url);
	}

	@Override
	protected void onNetworkDisConnected() {
		super.onNetworkDisConnected();
		ToastUtils.showShort(getMyActivity(), "网络断开,请重新连接网络");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({ R.id.activity_back, R.id.bt_finish, R.id.bt_look })
	void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			// Like the hardware back key in onKeyDown, the on-screen back button first walks back
			// through the WebView's history and leaves only when there is none.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.bt_finish:
			finish();
			break;
		case R.id.bt_look:
			// The certificate screen receives the same three extras this screen was started with.
			Intent intent0 = new Intent(getMyActivity(), CertificateActivity.class);
			intent0.putExtra("scores", totalScore);
			intent0.putExtra("recordId", recordId);
			intent0.putExtra("style", style);
			startActivity(intent0);
			break;
		}

	}

	// webview按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps every followed link inside
			// this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress();
		}

		private void showProgress() {
			web_loading_indicator_single.setVisibility(View.VISIBLE);
		}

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
	protected void onStop() {
		super.onStop();
		// onStop also runs when the certificate screen opens over this one, so these two events
		// are posted then as well, not only when the user leaves.
		EventBus.getDefault().post(new FinishTest());
		EventBus.getDefault().post(new PayForSuccess());
	}
}
