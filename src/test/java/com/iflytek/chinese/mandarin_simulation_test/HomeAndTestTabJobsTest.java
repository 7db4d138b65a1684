/*
 * Drives the signed-in app under Robolectric through the home tab, the test tab, the all-records
 * list, the certificate and the re-sending of failed recordings, and checks each screen against
 * data posted through AppRun's API helpers. Each test begins with AppRun.freshProcess and signs in
 * with the next number from PHONES, so the records a test sees are the ones it made itself. The
 * record helper builds finished tests before a tab loads them, tab switches the bottom tab and
 * waits for its fragment's view, and waitAnimating steps the main looper frame by frame wherever a
 * pull-to-refresh must run to its end. The loaded helper reads the image loader's memory cache to
 * tell that an image arrived.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.iflytek.chinese.mandarin_simulation_test.bean.AudioFileLoad;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.service.UploadFileService;
import com.iflytek.chinese.mandarin_simulation_test.ui.AllTestRecordActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.CertificateActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ExamNeedKnowActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestPreviewActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestReportActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.UpadateImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The home tab, the test tab, all test records, the certificate and
 * the re-sending of failed recordings, from the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndTestTabJobsTest {
    /**
     * Static, so it is shared by every test in the class; incrementAndGet hands out 13908080001,
     * then 13908080002, and so on, and no two sign-ins in one run get the same number.
     */
    private static final AtomicLong PHONES = new AtomicLong(13908080000L);

    /**
     * Each call takes a fresh phone number with the same password, so no test signs in with
     * another test's number.
     */
    private static MainActivity signIn() {
        return AppRun.signIn(String.valueOf(PHONES.incrementAndGet()), "secret12");
    }

    /**
     * A finished test with this total: a test bought, its exam number taken and its scores posted
     * as the exam's get_report_id does (part scores sore1..sore4).
     */
    private static String record(int score) throws Exception {
        // Each record buys its own test first, so twelve records in job4 mean twelve purchases,
        // each followed by get_exam_number before the report is posted.
        AppRun.buy(RuntimeEnvironment.getApplication(), "1");
        AppRun.apiAsUser("get_exam_number");
        String s = String.valueOf(score);
        // The parts are not summed: record(85) posts scores "85", sore1 to sore3 as "85" and sore4
        // as "0", and the screens then show 85.0 as the total.
        String detail = "{\"sore1\":\"" + s + "\",\"sore2\":\"" + s + "\",\"sore3\":\"" + s + "\",\"sore4\":\"0\"}";
        // The response's data field is the record id, which the report screen later receives as
        // its recordId extra.
        return AppRun.apiAsUser("get_report_id", "scores", s, "evalDetail", detail, "enTestPaperCode", "A01").getString("data");
    }

    private static String today() {
        // Same yyyy-MM-dd form the screens print, so it can be compared with the first ten
        // characters of a row's time and with the prefix of the home tab's exam line.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static View tab(MainActivity main, int tabId, String tag) {
        // The click only starts the switch; the fragment is added later, so it is looked up by tag
        // only after waiting for it.
        main.findViewById(tabId).performClick();
        AppRun.waitUntil("the tab " + tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment can be found by tag before its view is created, so a second wait is needed
        // before getView can be returned.
        AppRun.waitUntil("the tab's view", () -> tab.getView() != null);
        return tab.getView();
    }

    /** True once the image loader holds the image of this address. */
    private static boolean loaded(String url) {
        // Universal Image Loader keys its memory cache as the address, an underscore and a size,
        // so matching url plus "_" finds any decoded size of that image but not a longer address
        // that merely starts the same way.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            if (key.startsWith(url + "_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like AppRun.waitUntil, but runs the main looper a 20 ms frame at a time (AppRun.runOneFrame),
     * and on for three more seconds once the condition holds: the pull-to-refresh scroller posts
     * itself again until its time has passed, which a plain idle never lets happen.
     */
    private static void waitAnimating(String what, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock limit of 20 seconds, checked at the start of each pass.
        long end = System.currentTimeMillis() + 20000;
        // settle drops by one only on passes where the condition holds and is never reset; if it
        // holds from the start, the loop runs 150 frames of 20 ms, about three seconds of looper
        // time, before returning.
        for (int settle = 150; settle > 0; settle -= condition.getAsBoolean() ? 1 : 0) {
            // Checked before the frame runs, so a condition that never comes true fails here with
            // the given description.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            AppRun.runOneFrame(Duration.ofMillis(20));
            // While the condition is false, ten real milliseconds let background work such as HTTP
            // replies progress; once it holds, frames run back to back.
            Thread.sleep(condition.getAsBoolean() ? 0 : 10);
        }
    }

    @Before
    public void freshApp() {
        AppRun.freshProcess();
    }

    @Test
    public void job1_homeTabShowsBannerLastScoreAndRecommendations() throws Exception {
        MainActivity main = signIn();
        // The home fragment is already in place after sign-in under the tag homeFragMain, so
        // unlike the test tab no click or wait is needed to reach it.
        View home = main.getSupportFragmentManager().findFragmentByTag("homeFragMain").getView();
        ViewGroup banner = home.findViewById(R.id.linear_pic);
        ListView recommended = home.findViewById(R.id.mList);
        // Both parts load separately; the wait ends only when the banner has a child and the
        // list's adapter holds exactly six recommendations.
        AppRun.waitUntil("the banner and the recommendations",
                () -> banner.getChildCount() > 0 && recommended.getAdapter().getCount() == 6);
        // With no record yet, the score field shows a single character and the exam line shows a
        // prompt instead of a date.
        assertEquals("测", text(home, R.id.tv_score_last));
        assertEquals("想知道你的普通话水平吗?", text(home, R.id.tv_exam_time));
        // The banner holds one wrapper whose first child is the ViewFlow; its three views are the
        // three banner images.
        ViewFlow flow = (ViewFlow) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals(3, flow.getViewsCount());
        AppRun.waitUntil("the first banner image", () -> loaded(HttpUrl.RESOURCE_BASE_URL + "image/banner1.png"));

        // A recommendation's first item opens its study page.
        AppRun.waitUntil("the recommendations' rows", () -> recommended.getChildCount() > 0);
        View row = recommended.getChildAt(0);
        assertEquals("平翘舌音", text(row, R.id.tv_name));
        ViewGroup items = row.findViewById(R.id.gv_similar_words);
        assertEquals("z", text(items.getChildAt(0), R.id.tv_common_similar_word));
        // The click goes to the item's text view inside the grid, not to the whole row.
        items.getChildAt(0).findViewById(R.id.tv_common_similar_word).performClick();
        // The study page is told which item was chosen through the title extra, here the item's
        // text z.
        StudyDetailSecondActivity study = AppRun.follow(main, StudyDetailSecondActivity.class);
        assertEquals("z", study.getIntent().getStringExtra("title"));

        // The third home entry leads to the exam-notice screen.
        home.findViewById(R.id.rl_home_tab3).performClick();
        AppRun.follow(main, ExamNeedKnowActivity.class);

        // No record yet: the report link opens the test tab instead.
        home.findViewById(R.id.linear_gotoReport).performClick();
        // The switch is proved by the test tab's fragment, tag homeFrag, appearing in the fragment
        // manager.
        AppRun.waitUntil("the test tab", () -> main.getSupportFragmentManager().findFragmentByTag("homeFrag") != null);

        // A pull reloads the banner, the recommendations and the score.
        String id = record(85);
        // The reload replaces the banner's child, so comparing identities shows the banner was
        // rebuilt and not only the score.
        View oldBanner = banner.getChildAt(0);
        ((PtrFrameLayout) home.findViewById(R.id.fragment_ptr_home_ptr_frame)).autoRefresh();
        // autoRefresh runs a scroller that keeps posting itself, hence waitAnimating; the integer
        // 85 comes back as "85.0分".
        waitAnimating("the refresh", () -> text(home, R.id.tv_score_last).equals("85.0分") && banner.getChildAt(0) != oldBanner);
        // Once a record exists, the prompt line is replaced by today's date followed by the record
        // label.
        assertEquals(today() + "考试记录", text(home, R.id.tv_exam_time));
        home.findViewById(R.id.linear_gotoReport).performClick();
        TestReportActivity report = AppRun.follow(main, TestReportActivity.class);
        assertEquals(id, report.getIntent().getStringExtra("recordId"));
        assertEquals(85, report.getIntent().getIntExtra("scores", -1));
        // The report's WebView loads report_url with the record id as its recordId query
        // parameter.
        assertEquals(HttpUrl.report_url + "?recordId=" + id,
                shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void job2_testTabShowsStatsAndAsksForAvatarAndNicknameBeforeATest() throws Exception {
        MainActivity main = signIn();
        // Posted in this order, 72 is the latest record and 85 the best.
        record(85);
        record(72);
        View tab = tab(main, R.id.rl_tab1, "homeFrag");
        // The count and the best score arrive together from the record query, so both are waited
        // for before the other fields are read.
        AppRun.waitUntil("the test count and best score",
                () -> text(tab, R.id.tv_test_count).equals("2") && text(tab, R.id.tv_historey_highscore).equals("85.0"));
        assertEquals("上次测试 " + today(), text(tab, R.id.tv_last_testTime));
        // The last score field shows the latest record, 72, and the two grade fields show 72 as
        // 三级甲等 and the best score 85 as 二级乙等.
        assertEquals("72分", text(tab, R.id.tv_beforeScore));
        assertEquals("三级甲等", text(tab, R.id.tv_grade2));
        assertEquals("二级乙等", text(tab, R.id.tv_grade));

        // No avatar yet: starting a test asks for one, then for a nickname.
        tab.findViewById(R.id.bt_start_test1).performClick();
        // Start test with no avatar opens this dialog instead of moving on.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bt_finish).performClick();
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.rl_head_setting).performClick();
        // The avatar screen is started by hand from the intent main asked for, since Robolectric
        // does not launch it on its own.
        Intent toHead = AppRun.nextScreen(main);
        UserSettingHeadActivity head = AppRun.start(toHead, UserSettingHeadActivity.class).get();
        head.findViewById(R.id.rl_take).performClick();
        Intent camera = shadowOf(head).getNextStartedActivity();
        // Other screens may be started before the camera, so intents are skipped until the first
        // ACTION_IMAGE_CAPTURE one.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(head).getNextStartedActivity();
        }
        // The screen reads the photo from UpadateImage.path, so a blank 600 by 600 JPEG is written
        // there before the result arrives.
        try (FileOutputStream photo = new FileOutputStream(UpadateImage.path)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries no data intent; the screen goes on from the file alone.
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.waitUntil("the avatar upload", head::isFinishing);
        // 2111 is the result code the avatar screen finishes with; the result is handed back to
        // main by hand, as Robolectric does not pass it between activities itself.
        assertEquals(2111, shadowOf(head).getResultCode());
        shadowOf(main).receiveResult(toHead, 2111, shadowOf(head).getResultIntent());
        // After the avatar is set, the dialog's avatar label changes to its replace text.
        assertEquals("点击更换", text(ask.getWindow().getDecorView(), R.id.tv_head_name));

        EditText name = ask.findViewById(R.id.edit_name);
        ask.findViewById(R.id.bt_finish).performClick();
        // An empty name is refused before its length is checked.
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        name.setText("普通话考试生");
        ask.findViewById(R.id.bt_finish).performClick();
        // Six characters break the limit of one to five Chinese characters; the three-character
        // name below is accepted.
        assertEquals("请输入1-5个汉字", ShadowToast.getTextOfLatestToast());
        name.setText("王小明");
        ask.findViewById(R.id.bt_finish).performClick();
        // An accepted name moves on to the test preview at once, while the name is still being
        // saved.
        assertEquals(TestPreviewActivity.class.getName(), AppRun.nextScreen(main).getComponent().getClassName());
        // The name reaches the stored current user later, so it is waited for.
        AppRun.waitUntil("the nickname to be saved",
                () -> "王小明".equals(MyUtils.getCurrentUser(main).getNickName()));
        // The server's profile holds the new name and a non-empty photo address from the upload
        // above.
        JSONObject me = AppRun.apiAsUser("get_person_information").getJSONObject("data");
        assertEquals("王小明", me.getString("name"));
        assertFalse(me.getString("photoUrl").isEmpty());
    }

    @Test
    public void job4_allRecordsTenAPageAndARowOpensItsReport() throws Exception {
        MainActivity main = signIn();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Scores run 60, 63, up to 93; inserting at index 0 keeps the newest record, 93, at
            // ids.get(0).
            ids.add(0, record(60 + i * 3));
        }
        View tab = tab(main, R.id.rl_tab1, "homeFrag");
        tab.findViewById(R.id.rl_jump2).performClick();
        AllTestRecordActivity records = AppRun.follow(main, AllTestRecordActivity.class);
        ListView list = records.findViewById(R.id.mListView);
        // Waiting for at least ten and then asserting exactly ten shows a page holds ten rows and
        // the second page is not fetched until scrolling.
        AppRun.waitUntil("the first page", () -> list.getAdapter().getCount() >= 10);
        assertEquals(10, list.getAdapter().getCount());
        // Selecting the last row of the first page loads the second page, bringing the total to
        // twelve.
        list.setSelection(9);
        AppRun.waitUntil("the second page", () -> list.getAdapter().getCount() == 12);

        list.setSelection(0);
        // After scrolling back, the first visible position and a laid-out child are both needed
        // before row 0 can be read.
        AppRun.waitUntil("the first row", () -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(today(), text(row, R.id.tv_time).substring(0, 10));
        // The top row is the newest record: 93 shows as "93.0" with the grade 一级乙等.
        assertEquals("93.0", text(row, R.id.tv_mount));
        assertEquals("一级乙等", text(row, R.id.tv_style));
        row.findViewById(R.id.rl_main).performClick();
        TestReportActivity report = AppRun.follow(records, TestReportActivity.class);
        assertEquals(ids.get(0), report.getIntent().getStringExtra("recordId"));
        assertEquals(93, report.getIntent().getIntExtra("scores", -1));
    }

    @Test
    public void job5_certificateShowsNameGradeAndQrAndSharingEndsUnshared() throws Throwable {
        MainActivity main = signIn();
        String id = record(88);
        // The user has an avatar and a nickname, sent and saved as the avatar screen and the name dialog do.
        File photo = new File(main.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        User me = MyUtils.getCurrentUser(main);
        // A multipart upload with token, userId and the photo file; the reply's data is the image
        // path that is later appended to RESOURCE_BASE_URL.
        RequestParams upload = new RequestParams(HttpUrl.upload_headImg);
        upload.setMultipart(true);
        upload.addBodyParameter("token", me.getToken());
        upload.addBodyParameter("userId", me.getUserId());
        upload.addBodyParameter("photo", photo, null);
        me.setHeadImageUrl(new JSONObject(x.http().postSync(upload, String.class)).getString("data"));
        AppRun.apiAsUser("reset_nickName", "nickName", "李华");
        me.setNickName("李华");
        // Writes the changed User back as JSON under MyUtils.USER_KEY, the key the current user is
        // read from.
        NSharedPreferences.getInstance(main).update(MyUtils.USER_KEY, new Gson().toJson(me));

        View tab = tab(main, R.id.rl_tab1, "homeFrag");
        // The jump below does nothing until a record has loaded, so the count of 1 is waited for
        // first.
        AppRun.waitUntil("the last test", () -> text(tab, R.id.tv_test_count).equals("1"));
        tab.findViewById(R.id.rl_jump1).performClick();
        TestReportActivity report = AppRun.follow(main, TestReportActivity.class);
        report.findViewById(R.id.bt_look).performClick();
        CertificateActivity certificate = AppRun.follow(report, CertificateActivity.class);
        assertEquals(id, certificate.getIntent().getStringExtra("recordId"));
        assertEquals("李华", text(certificate.getWindow().getDecorView(), R.id.tv_name));
        // The certificate shows the stored nickname and the grade for 88, 二级甲等.
        assertEquals("二级甲等", text(certificate.getWindow().getDecorView(), R.id.tv_grade));
        assertEquals(View.GONE, certificate.findViewById(R.id.bt_finish).getVisibility());
        AppRun.waitUntil("the avatar and the QR image",
                () -> loaded(HttpUrl.RESOURCE_BASE_URL + me.getHeadImageUrl()) && loaded(HttpUrl.erwei_code));

        // The active network is kept so it can be put back after the offline click.
        ConnectivityManager network = (ConnectivityManager) certificate.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, sharing is refused with a toast before any choices are shown.
        shadowOf(network).setActiveNetworkInfo(null);
        certificate.findViewById(R.id.bt_shareTo).performClick();
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        AppRun.waitUntil("the next frame", () -> true); // ButterKnife's click listeners take one click a frame
        shadowOf(network).setActiveNetworkInfo(online);
        certificate.findViewById(R.id.bt_shareTo).performClick();
        // The share choices are a PopupWindow, found through the application's shadow.
        AppRun.waitUntil("the share choices", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.iv_weixin).performClick();
        assertEquals("没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        // The first choice only toasts that its app is missing and leaves the popup open.
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.iv_qq).performClick();
        assertFalse(share.isShowing());
        // The second choice closes the popup, and the sharing library logs under the ShareSDK tag
        // that nothing was shared.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").stream().anyMatch(l -> l.msg.contains("nothing was shared")));
    }

    @Test
    public void job6_failedRecordingsAreSentAgainWhenTheTestPreviewOpens() throws Exception {
        MainActivity main = signIn();
        // The order number sits at data.chargeRecord.orderNo in the prepay reply.
        String order = AppRun.apiAsUser("prePayFor", "chargeType", "1", "channel", "alipay")
                .getJSONObject("data").getJSONObject("chargeRecord").getString("orderNo");
        // Marking the order paid on the server takes the place of a real payment, so an exam
        // number can be taken next.
        AppRun.server().markPaid(order);
        String examNo = AppRun.apiAsUser("get_exam_number").getString("data");
        // Failed recordings are read from the iflytek_madenWav folder in external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "iflytek_madenWav");
        dir.mkdirs();
        // Both files get the same eight bytes, which are later compared byte for byte with what
        // the server stores.
        byte[] speex = {(byte) 0xB2, 1, 2, 3, 4, 5, 6, 7};
        Files.write(new File(dir, "speex1.spx").toPath(), speex);
        Files.write(new File(dir, "speex2.spx").toPath(), speex);
        FileDao dao = FileDao.getInstance(main);
        dao.insert(new AudioFileLoad(1, 1, examNo, "speex1.spx"));
        // The second row names an exam number the server does not know, so its upload keeps
        // failing.
        dao.insert(new AudioFileLoad(2, 1, "E-unknown", "speex2.spx"));

        View tab = tab(main, R.id.rl_tab1, "homeFrag");
        // Both failed rows are resent when the preview opens, in the order they were inserted.
        assertEquals(Arrays.asList(examNo, "E-unknown"), resendOnPreview(main, tab));

        // The known exam's recording reached the server and its row is done; the other stays failed
        // and is the only one sent again next time.
        try (InputStream stored = new URL(HttpUrl.RESOURCE_BASE_URL + "speex/" + examNo + "/1.spx").openStream()) {
            // The known exam's file is stored under speex, its exam number and 1.spx, with its
            // bytes unchanged.
            assertArrayEquals(speex, stored.readAllBytes());
        }
        // Only the unknown exam's row is still marked failed, so the next preview resends only
        // that one.
        List<AudioFileLoad> failed = dao.queryLoadFail();
        assertEquals(1, failed.size());
        assertEquals("E-unknown", failed.get(0).getExamNo());
        assertEquals(Arrays.asList("E-unknown"), resendOnPreview(main, tab));
    }

    /** Starts a test without an avatar (the dialog's cancel) and runs the uploads the preview asks for; returns their exams. */
    private static List<String> resendOnPreview(MainActivity main, View tab) {
        // Cancelling the avatar dialog still leads on to the test preview, which starts the
        // uploads.
        tab.findViewById(R.id.bt_start_test1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        AppRun.follow(main, TestPreviewActivity.class);
        List<String> exams = new ArrayList<>();
        // Started services are drained one at a time until getNextStartedService returns null.
        for (Intent resend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); resend != null;
                resend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            assertEquals(UploadFileService.class.getName(), resend.getComponent().getClassName());
            exams.add(resend.getStringExtra("exam_code"));
            // Each upload service is run on the test thread with handleIntent, so its work is done
            // before the next one is taken.
            Robolectric.buildIntentService(UploadFileService.class, resend).create().handleIntent();
        }
        return exams;
    }

    // ---------------------------------------------------------------- rules and branches they rest on

    @Test
    public void testTabForAUserWithoutRecordsThenWithAFailingScore() throws Exception {
        MainActivity main = signIn();
        View tab = tab(main, R.id.rl_tab1, "homeFrag");
        // The record query shows a progress dialog; its closing marks the query as done.
        AppRun.waitUntil("the record query", () -> !ShadowDialog.getLatestDialog().isShowing());
        // With no record, linear1 is shown and linear2 hidden; the best score is 0.0 and there is
        // no grade yet.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear1).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.linear2).getVisibility());
        assertEquals("0.0", text(tab, R.id.tv_historey_highscore));
        assertEquals("暂无等级", text(tab, R.id.tv_grade));
        tab.findViewById(R.id.rl_jump1).performClick();
        // Without a record, the last-test jump opens nothing.
        assertNull(AppRun.nextScreen(main));

        String id = record(55);
        ((PtrFrameLayout) tab.findViewById(R.id.fragment_ptr_home_ptr_frame)).autoRefresh();
        // After a pull, the first record switches the tab to linear2 and shows the best score
        // 55.0.
        waitAnimating("the first record", () -> text(tab, R.id.tv_historey_highscore).equals("55.0")
                && tab.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
        assertEquals("1", text(tab, R.id.tv_test_count));
        // With a single record the last score field stays empty, while with two records, as in
        // job2, it shows the newer one.
        assertEquals("", text(tab, R.id.tv_beforeScore));
        // A score of 55 shows 不入级 in both grade fields.
        assertEquals("不入级", text(tab, R.id.tv_grade2));
        assertEquals("不入级", text(tab, R.id.tv_grade));
        tab.findViewById(R.id.rl_jump1).performClick();
        assertEquals(id, AppRun.follow(main, TestReportActivity.class).getIntent().getStringExtra("recordId"));
    }

    @Test
    public void aSingleDigitScoreShowsOnTheHomeAndTestTabs() throws Exception {
        MainActivity main = signIn();
        View home = main.getSupportFragmentManager().findFragmentByTag("homeFragMain").getView();
        // A one-digit score is posted so both tabs can be checked for it.
        record(9);
        ((PtrFrameLayout) home.findViewById(R.id.fragment_ptr_home_ptr_frame)).autoRefresh();
        // The home tab shows the score of 9 as "9.0分" once the pull-to-refresh has finished.
        waitAnimating("the latest score", () -> text(home, R.id.tv_score_last).equals("9.0分"));
        View tab = tab(main, R.id.rl_tab1, "homeFrag");
        // The test tab shows the same score of 9 as its best, "9.0".
        AppRun.waitUntil("the best score", () -> text(tab, R.id.tv_historey_highscore).equals("9.0"));
    }
}
