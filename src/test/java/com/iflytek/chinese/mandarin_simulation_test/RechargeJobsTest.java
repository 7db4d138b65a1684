/*
 * Tests recharging: reaching the recharge page from the exam offer and from the my tab, paying
 * through Alipay and WeChat, the failure and success screens, the paged list of recharge records
 * and the study-card web page. Payment is simulated: the payment apps are installed as bare
 * packages, Alipay answers through its SDK, and WeChat's answer is delivered by calling
 * WXPayEntryActivity.onResp with the server's payment session. Orders are checked on the server
 * through the newest entry of the user's record list. Static helpers are shared with other test
 * classes.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.click;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static com.iflytek.chinese.mandarin_simulation_test.MyTabJobsTest.myTab;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.ui.ReChargeRecordActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ReChargeStudyCardActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ReChargeSuccessActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.RechargeFailActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.RechargePageActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestPreviewActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.UserAgreementActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.wxapi.WXPayEntryActivity;
import com.iflytek.drip.DripPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Recharge (RechargePageActivity and the payment it hands on), its records and the study-card page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    /**
     * Both before and after each test, so every test starts and ends on a fresh process.
     */
    @Before
    @After
    public void setUp() {
        AppRun.freshProcess();
    }

    /** Installs an app of that package on the device (signed by this test, not by its maker). */
    static void install(String packageName) {
        // Only the package name and one signature are set; that is enough for the app to see the
        // package as installed.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Robolectric's SystemClock starts near zero in every test, where a device's has run since it
     * booted; the Alipay SDK takes a call within 3 s of the clock's zero (or of its last one) for a
     * repeated request. The clock is set to this machine's uptime.
     */
    static void deviceClock() {
        // Milliseconds of this machine's monotonic clock, used as the device's uptime.
        long uptime = System.nanoTime() / 1_000_000;
        // The clock only moves forward, so it is advanced by the difference; for example 5000000
        // ms against 100 ms advances by 4999900 ms.
        if (uptime > SystemClock.elapsedRealtime()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(uptime - SystemClock.elapsedRealtime()));
        }
    }

    /** The user's newest order, as the server keeps it (new_recharge_record lists the newest first). */
    static JSONObject newestOrder() throws Exception {
        // The first page of ten with the newest order first, so index 0 is the latest order.
        return AppRun.apiAsUser("new_recharge_record", "pageNum", "0", "pageSize", "10")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
    }

    /** Presses pay and waits for the app's prePayFor request to end. */
    static void pay(Activity page) {
        // Cleared first so awaitRequest waits for this request's dialog and not an older one.
        ShadowDialog.reset();
        click(page.findViewById(R.id.bt_finish));
        awaitRequest();
    }

    /** Waits for the request behind the first progress dialog since ShadowDialog.reset() to end. */
    static void awaitRequest() {
        // Until a dialog appears getLatestDialog is null and the test fails instanceof, so the
        // wait also covers the time before the request starts.
        AppRun.waitUntil("the request", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** WeChat answers the order's payment as paid, through the app's WXPayEntryActivity. */
    static void weChatReportsPaid(String orderNo) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The prepay id is the server's session for that order, which the app uses to look the
        // order up.
        resp.prepayId = AppRun.server().paySession(orderNo);
        // A fresh entry activity takes the answer, as WeChat would deliver it.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void examOfferOpensRechargeWhereAlipayAnswersUnpaid() throws Exception {
        MainActivity main = AppRun.signIn("13900040001", "abc123");
        click(main.findViewById(R.id.rl_tab1));
        View testTab = main.getSupportFragmentManager().findFragmentByTag("homeFrag").getView();
        // Starting the test opens a dialog whose cancel button goes on to the preview screen.
        click(testTab.findViewById(R.id.bt_start_test1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel));
        TestPreviewActivity preview = AppRun.follow(main, TestPreviewActivity.class);
        AlertDialog offer = MockExamJobsTest.alert("您的模拟考试次数已用完,请充值后再考试");
        // Pressing next before the paper loads only toasts and opens nothing.
        expect("请等候试卷加载成功", preview, R.id.bt_next);
        assertNull(AppRun.nextScreen(preview));
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        RechargePageActivity page = AppRun.follow(preview, RechargePageActivity.class);
        // Leaving for recharge closes the preview.
        assertTrue(preview.isFinishing());

        // Unticking the agreement makes pay refuse with the agreement toast; it is ticked again
        // before going on.
        click(page.findViewById(R.id.checkbutton));
        expect("请阅读用户充值协议", page, R.id.bt_finish);
        click(page.findViewById(R.id.checkbutton));
        click(page.findViewById(R.id.tv_user_xieyi));
        AppRun.follow(page, UserAgreementActivity.class);
        // Alipay is the default channel, and without its app installed pay toasts instead of
        // ordering.
        expect("请安装支付宝app", page, R.id.bt_finish);

        install("com.eg.android.AlipayGphone");
        deviceClock();
        // Cleared so the wait below sees only the payment's toast.
        ShadowToast.reset();
        pay(page);
        AppRun.waitUntil("the payment's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The SDK answers status 4000, which the app shows as a payment error.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("支付出错 支付宝支付失败,状态码4000"));
        JSONObject order = newestOrder();
        assertEquals("alipay", order.getString("channel"));
        // The order was created on the server but stays unpaid in status 01.
        assertEquals("01", order.getString("orderStatus"));
        assertNull(AppRun.nextScreen(page));
    }

    @Test
    public void myTabRechargeByWeChatFailsUnpaidThenSucceedsOnRetry() throws Exception {
        MainActivity main = AppRun.signIn("13900040002", "abc123");
        View tab = myTab(main);
        click(tab.findViewById(R.id.goto_recharge));
        RechargePageActivity page = AppRun.follow(main, RechargePageActivity.class);
        // rl_pay2 picks WeChat, which needs its own app installed.
        click(page.findViewById(R.id.rl_pay2));
        expect("请安装微信app", page, R.id.bt_finish);

        install("com.tencent.mm");
        pay(page);
        JSONObject first = newestOrder();
        assertEquals("wxpay", first.getString("channel"));
        // WeChat Pay stops here: WXPay hands the request to WeChat's SDK with no app id (the id is
        // in the absent native library weixin_id), and the SDK refuses to send it (here already at
        // its check of the WeChat app's signature), so WeChat never answers.
        assertNull(DripPay.getConfig().getWxAppId());
        assertNull(AppRun.nextScreen(page));

        // WeChat's OK arrives while the server still holds the order unpaid, so the app shows
        // failure.
        weChatReportsPaid(first.getString("orderNo"));
        RechargeFailActivity fail = AppRun.awaitScreen(page, RechargeFailActivity.class).get();
        // The failure reason is awaiting payment.
        assertEquals("待付款", text(fail.findViewById(android.R.id.content), R.id.tv_reason));
        assertEquals("13900040002", text(fail.findViewById(android.R.id.content), R.id.tv_zhanghao));
        click(fail.findViewById(R.id.bt_recharge));
        assertTrue(fail.isFinishing());
        ShadowDialog.reset();
        // The fail screen's result is handed back to the recharge page, which reacts by placing a
        // new order.
        shadowOf(page).receiveResult(fail.getIntent(), shadowOf(fail).getResultCode(), shadowOf(fail).getResultIntent());
        awaitRequest();

        String second = newestOrder().getString("orderNo");
        // The retry made a new order rather than reusing the first.
        assertNotEquals(first.getString("orderNo"), second);
        // Marked paid on the server first, so the app's check after WeChat's OK finds it paid.
        AppRun.server().markPaid(second);
        weChatReportsPaid(second);
        ReChargeSuccessActivity success = AppRun.awaitScreen(page, ReChargeSuccessActivity.class).get();
        View shown = success.findViewById(android.R.id.content);
        // The purchased count appears after a request, hence the wait.
        AppRun.waitUntil("the card bought", () -> text(shown, R.id.tv_times).equals("1次"));
        assertEquals("次卡", text(shown, R.id.tv_style));
        assertEquals("13900040002", text(shown, R.id.tv_phone));
        click(success.findViewById(R.id.bt_finish));
        // Finishing on the success screen closes the recharge page too.
        assertTrue(page.isFinishing());
        // The my tab refreshes its count once the purchase is done.
        AppRun.waitUntil("the my tab's count", () -> text(tab, R.id.tv_card_count).equals("剩余1次"));
    }

    @Test
    public void rechargeRecordsListTenAPage() throws Exception {
        MainActivity main = AppRun.signIn("13900040003", "abc123");
        for (int i = 0; i < 12; i++) {
            // Eleven orders of type 1 and a twelfth of type 2, so the newest order is the type-2
            // one.
            AppRun.buy(main, i == 11 ? "2" : "1");
        }
        click(myTab(main).findViewById(R.id.rl_chongzhi_record));
        ReChargeRecordActivity records = AppRun.follow(main, ReChargeRecordActivity.class);
        ListView list = records.findViewById(R.id.mListView);
        AppRun.waitUntil("the first page", () -> list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        // The newest, last bought, is the month card at 30.00.
        assertEquals("月卡", text(newest, R.id.tv_style));
        assertEquals("30.00元", text(newest, R.id.tv_mount));
        assertTrue(text(newest, R.id.tv_time).startsWith("下单时间: " + LocalDate.now()));

        // Selecting the tenth row scrolls to the list's end, which loads the next page.
        list.setSelection(9);
        // Time passes in 20 ms steps until the second page's two orders are in, 12 rows in all.
        AppRun.passTime("the second page", Duration.ofMillis(20), () -> list.getAdapter().getCount() == 12);
        // Row 11 is the oldest order, a single-use card at 9.90.
        assertEquals("次卡", text(list.getAdapter().getView(11, null, list), R.id.tv_style));
        assertEquals("9.90元", text(list.getAdapter().getView(11, null, list), R.id.tv_mount));
    }

    @Test
    public void rechargeRecordsSayWhenThereAreNone() {
        MainActivity main = AppRun.signIn("13900040005", "abc123");
        ShadowDialog.reset();
        click(myTab(main).findViewById(R.id.rl_chongzhi_record));
        ReChargeRecordActivity records = AppRun.follow(main, ReChargeRecordActivity.class);
        awaitRequest();
        // A user with no orders gets an empty list and the empty view.
        assertEquals(0, ((ListView) records.findViewById(R.id.mListView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void studyCardPageLoadsWithTheTokenAndItsScriptClosesIt() throws Exception {
        MainActivity main = AppRun.signIn("13900040004", "abc123");
        click(myTab(main).findViewById(R.id.rl_chongzhi_study_card));
        ReChargeStudyCardActivity card = AppRun.follow(main, ReChargeStudyCardActivity.class);
        WebView web = card.findViewById(R.id.study_card_webView);
        // The card page is loaded with the user's token as a query parameter.
        String url = HttpUrl.createCard + "?token=" + MyUtils.getCurrentUser(main).getToken();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String page = AppRun.getText(url);
        // The served page shows no exams left and calls closePage through the phoneInterface
        // bridge.
        assertTrue(page, page.contains("剩余考试 0 次") && page.contains("window.phoneInterface") && page.contains("b.closePage()"));

        ReChargeStudyCardActivity.JsInterface bridge =
                (ReChargeStudyCardActivity.JsInterface) shadowOf(web).getJavascriptInterface("phoneInterface");
        // The script's call runs off the main thread, as a WebView's JavaScript bridge calls
        // would.
        Thread script = new Thread(bridge::closePage, "JavaBridge");
        script.start();
        script.join();
        // The close is posted to the main thread, so the test waits for it.
        AppRun.waitUntil("the page to close", card::isFinishing);
    }
}
