package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.android.rtmp_transfer_service.PublishStreamServiceSecond;
import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;
import com.iflytek.chinese.mandarin_simulation_test.ui.FirstQuestionActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.OneTestActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestEvaluatorActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestPreviewActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TestReportActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ThreeFourActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ThreeTestActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TwoTestActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.pinger.library.FlowLayout;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The mock exam from the test tab to the report, and the two screens nothing
 * starts (OneTestActivity, TestEvaluatorActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamJobsTest {
    /** Bytes of each recording: 1.5 s of 16 kHz 16-bit mono, at least a 10 ms frame per syllable. */
    static final int RECORDING = 48000;
    /**
     * Length given to every prompt clip (res/raw aaa, bbb, ccc, ddd): longer than the screens'
     * SystemClock.sleep(600) before their swipe hint, which moves Robolectric's clock too.
     */
    static final int PROMPT_MS = 3000;

    /** The recording in progress; the share of it that is spoken is set by the test. */
    static volatile Voice voice;
    static volatile double spokenShare = 1;

    @Before
    public void setUp() {
        prepare();
    }

    /** The server, fresh preferences, prompt clips and the test's microphone. */
    static void prepare() {
        AppRun.freshProcess();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PROMPT_MS, 0));
        voice = null;
        spokenShare = 1;
        ShadowAudioRecord.setSourceProvider(record -> {
            Voice current = voice;
            return current != null && current.record == record ? current : (voice = new Voice(record, spokenShare));
        });
    }

    @Test
    public void mockExamFromTestTabToReport() throws IOException, JSONException {
        MainActivity main = AppRun.signIn("13800008002", "secret8");
        AppRun.buy(main, "1");
        TestPreviewActivity preview = openPreview(main);
        AppRun.waitUntil("the paper", () -> ((AdapterView<?>) preview.findViewById(R.id.onetest_grid)).getAdapter() != null);
        AdapterView<?> grid = preview.findViewById(R.id.onetest_grid);
        assertEquals(56, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("八", "波", "得"), Arrays.asList(grid.getAdapter().getItem(0),
                grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));
        assertEquals(20, ((FlowLayout) preview.findViewById(R.id.flowlayout1)).getChildCount());
        assertEquals("我喜爱的季节", text(preview, R.id.tv_topic2));

        preview.findViewById(R.id.bt_next).performClick();
        FirstQuestionActivity first = AppRun.follow(preview, FirstQuestionActivity.class);
        NSharedPreferences prefs = NSharedPreferences.getInstance(first);
        AppRun.waitUntil("the exam number", () -> !prefs.get("exam_code", "").isEmpty());
        String examNo = prefs.get("exam_code", "");
        assertEquals(56, ((AdapterView<?>) first.findViewById(R.id.my_grid1)).getAdapter().getCount());

        readPart(first, 210, 42);
        TwoTestActivity two = next(first, TwoTestActivity.class);
        assertEquals(20, ((FlowLayout) two.findViewById(R.id.flowlayout)).getChildCount());
        spokenShare = 0.5;
        readPart(two, 150, 50);
        ThreeTestActivity three = next(two, ThreeTestActivity.class);
        assertTrue(text(three, R.id.tv_textcontent1).startsWith("      清晨，"));
        spokenShare = 0.75;
        readPart(three, 240, 48);
        ThreeFourActivity four = next(three, ThreeFourActivity.class);

        // Part 3 carries its evaluation session id to the server, as parts 1 and 2 do.
        AppRun.waitUntil("part 3's record", () -> AppRun.server().examXmlUrl(examNo, 3) != null);
        // (the storage names the file after the id's letters, digits and '_')
        String sid3 = MyUtils.getSidSave(four).getmSID3().replaceAll("[^A-Za-z0-9_]", "");
        String stored = new File(AppRun.server().examXmlUrl(examNo, 3)).getName();
        assertTrue(stored, stored.startsWith(sid3 + "_"));

        assertEquals(Arrays.asList("我的朋友", "我喜爱的季节"), Arrays.asList(text(four, R.id.tv_topic1), text(four, R.id.tv_topic2)));
        AppRun.passTime("the topic choice", Duration.ofSeconds(1), () -> four.findViewById(R.id.rl_biaoti2).isEnabled());
        four.findViewById(R.id.rl_biaoti2).performClick();
        AppRun.passTime("the three minutes' talk and its upload", Duration.ofSeconds(1), four::isFinishing);
        TestReportActivity report = next(four, TestReportActivity.class);

        int score = report.getIntent().getIntExtra("scores", -1);
        double s1 = Double.parseDouble(prefs.get("change_score1", ""));
        double s2 = Double.parseDouble(prefs.get("change_score2", ""));
        double s3 = Double.parseDouble(prefs.get("change_score3", ""));
        assertEquals(Math.round((0.1 * s1 + 0.2 * s2 + 0.3 * s3) * 5 / 3), score);
        String url = shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(HttpUrl.report_url + "?recordId=" + report.getIntent().getStringExtra("recordId"), url);
        String page = AppRun.getText(url);
        assertTrue(page, page.contains("<b id=\"score\">" + score + "</b>"));
        assertTrue(page, page.contains("<b id=\"grade\">" + MyUtils.getGrage(score) + "</b>"));
    }

    @Test
    public void oneTestActivityClosesWhenItsRtmpConnectionFails() {
        Application app = RuntimeEnvironment.getApplication();
        OneTestActivity one = Robolectric.buildActivity(OneTestActivity.class).setup().get();
        Intent connect = shadowOf(app).getNextStartedService();
        assertEquals("rtmp://localhost/pingce", connect.getStringExtra("ServerUrl"));
        ServiceController<PublishStreamServiceSecond> rtmp =
                Robolectric.buildService(PublishStreamServiceSecond.class, connect).create().startCommand(0, 1);

        // The stand-in's connection fails while the prompt still plays: the screen closes.
        AppRun.waitUntil("the failed connection to close the screen", one::isFinishing);
        // What the screen sent the service on closing runs too (it drops the failed connection).
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (PublishStreamServiceSecond.class.getName().equals(next.getComponent().getClassName())) {
                rtmp.get().onStartCommand(next, 0, 2);
            }
        }
        assertNull(AppRun.nextScreen(one));
    }

    @Test
    public void testEvaluatorSavesTheEvaluatedRecordingAsWav() throws IOException {
        TestEvaluatorActivity evaluator = Robolectric.buildActivity(TestEvaluatorActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "iflytek_madenWav");
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : Arrays.asList();
        evaluator.findViewById(R.id.bt_test_danzi).performClick();
        AppRun.waitUntil("the recording", () -> voice != null && voice.delivered.get() >= RECORDING);
        evaluator.findViewById(R.id.bt_cancel).performClick();
        voice.stop();
        AppRun.waitUntil("the WAV", () -> newFile(dir, before, ".wav") != null);

        byte[] pcm = Files.readAllBytes(newFile(dir, before, ".raw").toPath());
        byte[] wav = Files.readAllBytes(newFile(dir, before, ".wav").toPath());
        assertTrue(pcm.length > RECORDING);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        assertTrue(Arrays.equals(pcm, Arrays.copyOfRange(wav, 44, wav.length)));
    }

    // ------------------------------------------------------------------------------------------

    /** Buys a test and starts the exam from the test tab's preview: its part 1. */
    static FirstQuestionActivity startExam(MainActivity main) throws IOException, JSONException {
        AppRun.buy(main, "1");
        TestPreviewActivity preview = openPreview(main);
        AppRun.waitUntil("the paper", () -> ((AdapterView<?>) preview.findViewById(R.id.onetest_grid)).getAdapter() != null);
        preview.findViewById(R.id.bt_next).performClick();
        return AppRun.follow(preview, FirstQuestionActivity.class);
    }

    /** The test tab of the main screen, its start button, and the head dialog's skip button. */
    static TestPreviewActivity openPreview(MainActivity main) {
        main.findViewById(R.id.rl_tab1).performClick();
        AppRun.waitUntil("the test tab", () -> main.getSupportFragmentManager().findFragmentByTag("homeFrag") != null);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("homeFrag");
        tab.getView().findViewById(R.id.bt_start_test1).performClick();
        Dialog head = ShadowDialog.getLatestDialog();
        head.findViewById(R.id.bt_cancel).performClick();
        return AppRun.follow(main, TestPreviewActivity.class);
    }

    /**
     * Lets the part's prompt play to its end (if it has one), records RECORDING bytes (spokenShare
     * of them spoken), lets the part's clock (capSeconds) run past its minimum reading time and
     * presses bt_next.
     */
    static void readPart(Activity part, int capSeconds, int minimumSeconds) {
        AppRun.passTime("the prompt", Duration.ofSeconds(1), () -> part.findViewById(R.id.bt_next).isEnabled());
        AppRun.waitUntil("the recording", () -> voice != null && voice.listening() && voice.delivered.get() >= RECORDING);
        TextView clock = part.findViewById(R.id.tv_showtime);
        AppRun.passTime("the minimum reading time", Duration.ofSeconds(1), () -> secondsShown(clock) <= capSeconds - minimumSeconds);
        part.findViewById(R.id.bt_next).performClick();
        voice.stop();
    }

    /** The time a part's clock shows ("mm:ss"), in seconds. */
    static int secondsShown(TextView clock) {
        String[] shown = clock.getText().toString().split(":");
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    /** The file with the ending that appeared in dir since the listing before, or null. */
    static File newFile(File dir, List<String> before, String ending) {
        for (String name : dir.list()) {
            if (name.endsWith(ending) && !before.contains(name)) {
                return new File(dir, name);
            }
        }
        return null;
    }

    /** The screen that the finishing one started. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        AppRun.waitUntil(expected.getSimpleName(), from::isFinishing);
        return AppRun.follow(from, expected);
    }

    /** The alert dialog showing the message, once it shows. */
    static AlertDialog alert(String message) {
        AppRun.waitUntil("the message " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * What one AudioRecord hears: a 220 Hz tone for the first spokenShare of RECORDING bytes, then
     * silence; after RECORDING bytes the speaker waits for the test to stop the recording.
     */
    static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        final AtomicLong delivered = new AtomicLong();
        final AudioRecord record;
        private final long spokenBytes;
        private final CountDownLatch stopped = new CountDownLatch(1);

        Voice(AudioRecord record, double spokenShare) {
            this.record = record;
            spokenBytes = (long) (spokenShare * RECORDING);
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            long at = delivered.get();
            if (at >= RECORDING) {
                try {
                    stopped.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            for (int i = 0; i + 1 < size; i += 2) {
                long sample = (at + i) / 2;
                short value = at + i < spokenBytes ? (short) (6000 * Math.sin(2 * Math.PI * 220 * sample / 16000.0)) : 0;
                data[offset + i] = (byte) value;
                data[offset + i + 1] = (byte) (value >> 8);
            }
            delivered.addAndGet(size);
            return size;
        }

        /** Called once the app was asked to stop recording. */
        void stop() {
            stopped.countDown();
        }

        boolean listening() {
            return stopped.getCount() > 0;
        }
    }
}
