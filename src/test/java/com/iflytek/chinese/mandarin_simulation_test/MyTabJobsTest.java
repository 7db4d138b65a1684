package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.click;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.chinese.mandarin_simulation_test.ui.AboutUsActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ImageActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.MySettingsActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.LocalDate;

/** The "my" tab: balance, pay rows, pull-to-refresh, settings and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {

    /**
     * The app keeps its preferences and upload table in process-wide instances, the image loader
     * its images, FileProvider the external-storage root of the first test and ButterKnife its
     * click gate: each test starts, and leaves the next one, with fresh ones (and no saved user).
     */
    @Before
    @After
    public void setUp() {
        AppRun.freshProcess();
    }

    /** The my tab's page, shown (the other tabs use some of its ids too). */
    static View myTab(MainActivity main) {
        click(main.findViewById(R.id.rl_tab3));
        AppRun.waitUntil("the my tab", () -> main.getSupportFragmentManager().findFragmentByTag("myFrag") != null);
        return main.getSupportFragmentManager().findFragmentByTag("myFrag").getView();
    }

    /** Drags the view down by 300 px, as a finger pulling the page, and lets the header settle. */
    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 310, 0));
        // The header's scroll animation re-posts itself until its time is up, so the clock must
        // move while it runs: two seconds in frames of 16 ms.
        for (int frame = 0; frame < 125; frame++) {
            AppRun.runOneFrame(Duration.ofMillis(16));
        }
    }

    @Test
    public void myTabShowsTheBalanceAndPullReloadsIt() throws Exception {
        MainActivity main = AppRun.signIn("13900010001", "abc123");
        AppRun.buy(main, "1");
        AppRun.buy(main, "1");
        View tab = myTab(main);
        AppRun.waitUntil("the count", () -> text(tab, R.id.tv_card_count).equals("剩余2次"));
        assertEquals("暂未获得学习时长", text(tab, R.id.tv_have_time));
        assertEquals("未设置昵称", text(tab, R.id.tv_u_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.goto_recharge).getVisibility());

        // A month card and ten hours, bought elsewhere, show after a pull.
        AppRun.buy(main, "2");
        AppRun.buy(main, "4");
        pull(tab.findViewById(R.id.fragment_ptr_home_ptr_frame));
        String end = LocalDate.now().plusMonths(1).toString();
        AppRun.waitUntil("the new study time", () -> text(tab, R.id.tv_have_time).equals("截至" + end + " / 剩余10.0小时"));
        assertEquals("剩余2次", text(tab, R.id.tv_card_count));
    }

    @Test
    public void aStudyScreenLeftOpenUsesTheBoughtHoursButNotWithAValidEndDay() throws Exception {
        MainActivity main = AppRun.signIn("13900010005", "abc123");
        AppRun.buy(main, "4");
        View tab = myTab(main);
        AppRun.waitUntil("the hours", () -> text(tab, R.id.tv_have_time).equals("剩余10.0小时"));
        study(main, 6);
        AppRun.waitUntil("six minutes used", () -> hours() < 9.91);
        pull(tab.findViewById(R.id.fragment_ptr_home_ptr_frame));
        AppRun.waitUntil("fewer hours", () -> text(tab, R.id.tv_have_time).equals("剩余9.9小时"));

        // A month card gives a valid end day: studying then uses no hours.
        AppRun.buy(main, "2");
        pull(tab.findViewById(R.id.fragment_ptr_home_ptr_frame));
        String end = LocalDate.now().plusMonths(1).toString();
        AppRun.waitUntil("the end day", () -> text(tab, R.id.tv_have_time).equals("截至" + end + " / 剩余9.9小时"));
        double left = hours();
        study(main, 6);
        AppRun.waitFor("a report, if any", 1000);
        assertEquals(left, hours(), 0);
    }

    /** Keeps a drill open (reached as StudyRulesTest does) for that many minutes of its clock, then closes it. */
    private static void study(MainActivity main, int minutes) {
        ActivityController<StudyDetailActivity> drill = AppRun.start(
                new Intent(main, StudyDetailActivity.class).putExtra("content", "b"), StudyDetailActivity.class);
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        drill.pause().stop().destroy();
    }

    /** The signed-in user's remaining study hours, as get_VIP_times answers them (scode 3). */
    private static double hours() {
        JSONArray times = AppRun.apiAsUser("get_VIP_times").optJSONArray("data");
        for (int i = 0; i < times.length(); i++) {
            if (times.optJSONObject(i).optInt("scode") == 3) {
                return times.optJSONObject(i).optDouble("scount");
            }
        }
        return 0;
    }

    @Test
    public void payRowsAreHiddenWhereTheServerSwitchesPayOffForTheChannel() throws Exception {
        // The app as built for the huawei channel (config.json switches pay off there).
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("IFLYTEK_CHANNEL", "huawei");
        MainActivity main = AppRun.signIn("13900010002", "abc123");
        AppRun.buy(main, "4");
        View tab = myTab(main);
        AppRun.waitUntil("the pay rows to go", () -> tab.findViewById(R.id.goto_recharge).getVisibility() == View.GONE);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_chongzhi_record).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_chongzhi_study_card).getVisibility());
        AppRun.waitUntil("the study time", () -> text(tab, R.id.tv_have_time).equals("剩余10.0小时"));
        assertEquals("剩余0次", text(tab, R.id.tv_card_count));
    }

    @Test
    public void settingsOpenAboutUs() {
        MainActivity main = AppRun.signIn("13900010003", "abc123");
        click(myTab(main).findViewById(R.id.rl_setting));
        MySettingsActivity settings = AppRun.follow(main, MySettingsActivity.class);
        click(settings.findViewById(R.id.rl_about_us));
        AboutUsActivity about = AppRun.follow(settings, AboutUsActivity.class);
        click(about.findViewById(R.id.activity_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void tappingTheAvatarShowsItLarge() throws Exception {
        MainActivity main = AppRun.signIn("13900010004", "abc123");
        String path = ProfileJobsTest.changeAvatar(ProfileJobsTest.profile(main), R.id.rl_photo, 0x00C000);
        click(myTab(main).findViewById(R.id.iv_head));
        ImageActivity large = AppRun.follow(main, ImageActivity.class);
        BufferedImage picture = ProfileJobsTest.stored(path);
        AppRun.waitUntil("the avatar", () -> ProfileJobsTest.shows(large.findViewById(R.id.iv_big_head), picture));
    }
}
