/*
 * Tests the short-reading and topic-speech flows end to end: the study tab and the passage or
 * topic screens are driven through views, the microphone is replaced by a generated tone, and
 * results are checked on screen, in toasts and through the server's own API. Each test signs in as
 * its own user, so stored results from one test do not reach another. Reports are reached either
 * by recording, which opens the first report, or by pausing and resuming the screen so it asks
 * again for the last result and offers it. The helpers at the end open study pages, set what the
 * microphone hears and store a reading directly on the server.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.awaitScreen;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.click;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.played;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.runMusicService;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.shows;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.PropositionalSpeechFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.ShortReadingFragment;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ChapterReadActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.PropositionalSpeechNewActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ReadChapterReportActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ReadChapterReportSecondActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ReadTopicReportActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ReadTopicReportSecondActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Short reading (read a passage aloud, get it scored, see the reports) and topic speech (the topic
 * and its model talk; recording a talk and its reports), against the server and speech stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingAndTopicJobsTest {
    @Before
    public void setUp() {
        // Each test starts from a fresh process, so no signed-in user, open screen or audio source
        // is left over from an earlier test.
        AppRun.freshProcess();
        // Media players are set to play files that exist as short clips; the topic test below
        // relies on a clip having ended within two seconds of idling.
        AppRun.playWhatExists(1500, 100);
    }

    @Test
    public void readAPassageAloudAndSeeItsReports() {
        // A phone number of its own keeps this user's stored readings apart from the other tests'
        // users.
        MainActivity main = AppRun.signIn("13900000501", "read1234");
        View list = studyPage(main, R.id.rl_tab2, ShortReadingFragment.class);
        // The list loads from the server, so the row is polled for rather than expected straight
        // away.
        AppRun.waitUntil("the passage list", () -> withText(list, "1. 清晨") != null);
        ((View) withText(list, "1. 清晨").getParent()).performClick();
        ActivityController<ChapterReadActivity> reading = awaitScreen(main, ChapterReadActivity.class);
        View page = reading.get().findViewById(R.id.tv_biaoti).getRootView();
        AppRun.waitUntil("the passage", () -> "清晨".equals(text(page, R.id.tv_biaoti)));

        // Amplitude 8000 out of a 16-bit range gives a clearly voiced tone for the evaluator to
        // score.
        microphone(8000);
        page.findViewById(R.id.iv_click_image).performClick();
        // The first press starts recording; this toast shows the recorder took the press.
        assertEquals("请开始录音", ShadowToast.getTextOfLatestToast());
        // Two seconds of tone at 16 kHz, 16-bit mono is about 64000 bytes, which is why the stored
        // file later passes the 16000-byte check.
        AppRun.waitFor("the recording", 2000);
        // The second press stops recording and sends it for scoring; a scored result opens
        // ReadChapterReportActivity.
        page.findViewById(R.id.iv_click_image).performClick();
        View report = awaitScreen(reading.get(), ReadChapterReportActivity.class).get().findViewById(R.id.allScore).getRootView();
        assertEquals("清晨", text(report, R.id.tv_biaoti));
        assertEquals("100", text(report, R.id.integrity_score));
        String total = text(report, R.id.allScore);
        // The total is parsed as an integer, so a non-numeric score fails here with the text shown
        // as the message.
        assertTrue(total, Integer.parseInt(total) >= 60);

        // The uploaded attempt is the passage's last result: back on the passage it is offered.
        AppRun.waitUntil("the attempt to be stored", () -> AppRun.apiAsUser("query_last_read_charpter", "passageId", "C01").opt("data") instanceof JSONObject);
        // The stored recording's URL; only its file name is used below to find the downloaded
        // copy.
        String stored = AppRun.apiAsUser("query_last_read_charpter", "passageId", "C01").optJSONObject("data").optString("wavUrl");
        // Pausing and resuming makes the screen ask for the last result again, now that one is
        // stored.
        reading.pause().resume();
        // The last score label must carry the same total as the report just shown.
        AppRun.waitUntil("the last score", () -> ("上次成绩 " + total).equals(text(page, R.id.tv_shangci_chengji)));
        page.findViewById(R.id.tv_shangci_chengji).performClick();
        ReadChapterReportSecondActivity last = awaitScreen(reading.get(), ReadChapterReportSecondActivity.class).get();
        // The second report shows the stored total, which matches the first report's.
        assertEquals(total, text(last.findViewById(R.id.allScore).getRootView(), R.id.allScore));

        // Its recording is fetched from the server, then played from the device.
        AppRun.waitUntil("the recording's download", () -> !ShadowDialog.getLatestDialog().isShowing());
        last.findViewById(R.id.iv_play_voice).performClick();
        // The played path is the last entry of the list the test media players record into.
        File recording = new File(played.get(played.size() - 1));
        // The downloaded copy lands in iflytek_madenWav under external storage, keeping the file
        // name of the stored URL.
        assertEquals(new File(new File(Environment.getExternalStorageDirectory(), "iflytek_madenWav"), new File(stored).getName()), recording);
        // More than 16000 bytes shows it is the real recording and not an empty or header-only
        // file.
        assertTrue(recording.length() > 16000);
    }

    @Test
    public void aPassageReadingMostlyMissedOrWithoutAPaperGetsNoReport() {
        // A separate user, so no earlier reading of C02 exists to be offered.
        AppRun.signIn("13900000502", "read1234");
        // The screen is opened straight on passage C02 by its id extra, skipping the list.
        ChapterReadActivity reading = AppRun.open(ChapterReadActivity.class, new Intent().putExtra("id", "C02"));
        View page = reading.findViewById(R.id.tv_biaoti).getRootView();
        AppRun.waitUntil("the passage", () -> "老槐树".equals(text(page, R.id.tv_biaoti)));
        // Silence: every sample is zero, so the evaluator hears nothing and finds most characters
        // missed.
        microphone(0);
        page.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitFor("the recording", 1500);
        page.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitUntil("the result", () -> "漏读的字太多,请重新朗读".equals(ShadowToast.getTextOfLatestToast()));
        // No report screen follows a rejected reading.
        assertNull(AppRun.nextScreen(reading));

        // A passage the evaluator has no paper for: its error code's message, and the screen is ready again.
        ChapterReadActivity unknown = AppRun.open(ChapterReadActivity.class, new Intent().putExtra("id", "C99"));
        // A voiced tone this time, so the error comes from the passage and not from silence.
        microphone(8000);
        unknown.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitUntil("the evaluator's error", () -> "评测失败，请换一组进行评测".equals(ShadowToast.getTextOfLatestToast()));
        // liear_luyin visible again means the screen is back in its ready-to-record state.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.liear_luyin).getVisibility());
        assertNull(AppRun.nextScreen(unknown));
    }

    @Test
    public void aPassageThatDidNotLoadHasNoModelReadingToPlay() {
        AppRun.signIn("13900000506", "read1234");
        ChapterReadActivity unknown = AppRun.open(ChapterReadActivity.class, new Intent().putExtra("id", "C99"));
        // The dialog closing marks that the request for C99 has ended, whatever its answer.
        AppRun.waitUntil("the passage request to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        unknown.findViewById(R.id.rl_yuanwen).performClick();
        // The model-reading icon stays at its idle image, so nothing started playing.
        assertTrue(shows(unknown.findViewById(R.id.iv_image_yuanwen), R.mipmap.xuexi_yuanyin2_icon, true));
        // No loading dialog opens either, so no model audio is being fetched.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLastReadingsReportMarksTheCharactersTheEngineDropped() throws Exception {
        // Its own user, so the only stored result for C03 is the one written below.
        MainActivity main = AppRun.signIn("13900000503", "read1234");
        String read = "秋天到了，田野里一片金黄。稻子低着头，好像在感谢阳光和雨水。农民伯伯拿着镰刀走进田里，脸上带着笑容。"
                + "远处的果园里，苹果红了，梨也黄了，空气里都是甜甜的味道。";
        // Characters only, with punctuation removed, so index 1 is 天 and the last index is 道.
        String chars = MyUtils.removeAllSymbol(read);
        // The engine's result leaves out the second and the last character to be read.
        StringBuilder xml = new StringBuilder("<xml_result><read_chapter><rec_paper><read_chapter total_score=\"71.5\""
                + " phone_score=\"70\" tone_score=\"72\" fluency_score=\"73\" integrity_score=\"97\"><sentence><word>");
        // One syll element per character, each with two phones and zero error fields, so every
        // included character counts as read.
        for (int i = 0; i < chars.length(); i++) {
            // Indexes 1 and the last are skipped, so those two characters appear as not read in
            // the report.
            if (i != 1 && i != chars.length() - 1) {
                xml.append("<syll content=\"").append(chars.charAt(i)).append("\" dp_message=\"0\">")
                        .append("<phone perr_msg=\"0\"/><phone perr_msg=\"0\"/></syll>");
            }
        }
        xml.append("</word></sentence></read_chapter></rec_paper></read_chapter></xml_result>");
        // Stored as the app's upload would store it, with a total of 71.5 that the screen later
        // shows as 71.
        storeReading(MyUtils.getCurrentUser(main), "C03", xml.toString(), "{\"total_score\":\"71.5\",\"phone_score\":\"70\","
                + "\"tone_score\":\"72\",\"fluency_score\":\"73\",\"integrity_score\":\"97\"}");

        ActivityController<ChapterReadActivity> reading = Robolectric.buildActivity(ChapterReadActivity.class,
                new Intent(main, ChapterReadActivity.class).putExtra("id", "C03")).setup();
        View page = reading.get().findViewById(R.id.tv_biaoti).getRootView();
        // The title being set means the passage text has arrived.
        AppRun.waitUntil("the passage", () -> "秋天的田野".equals(text(page, R.id.tv_biaoti)));
        // The last result is matched to the passage's text, so it is asked for again once the text is in.
        ((TextView) page.findViewById(R.id.tv_shangci_chengji)).setText("");
        // The resume triggers the request for the last result against the now loaded passage text.
        reading.pause().resume();
        // The cleared label is filled again only by the new answer, so a stale label cannot
        // satisfy this wait.
        AppRun.waitUntil("the last score", () -> "上次成绩 71".equals(text(page, R.id.tv_shangci_chengji)));
        page.findViewById(R.id.tv_shangci_chengji).performClick();
        ReadChapterReportSecondActivity report = awaitScreen(reading.get(), ReadChapterReportSecondActivity.class).get();
        // The report's first web tab is checked through the HTML last loaded into it.
        String shown = shadowOf((WebView) report.findViewById(R.id.webtab1)).getLastLoadDataWithBaseURL().data;
        // Read characters use #5e699f and dropped ones #bbbbbb: 秋 was read, 天 was left out.
        assertTrue(shown, shown.contains("<span style=\"color:#5e699f\">秋</span><span style=\"color:#bbbbbb\">天</span>"));
        // 道, the last character, was left out, while the following 。 keeps the read colour.
        assertTrue(shown, shown.contains("<span style=\"color:#bbbbbb\">道</span><span style=\"color:#5e699f\">。</span>"));
        // The part after "//" is not read and shows grey to its end.
        assertTrue(shown, shown.endsWith("<span style=\"color:#bbbbbb\">远</span><span style=\"color:#5e699f\">。</span></p>"));
    }

    @Test
    public void listenToATopicsModelTalk() {
        // The topic is opened from the list row, then the root view is taken to find views
        // anywhere on the screen.
        View page = topic(AppRun.signIn("13900000504", "talk1234"), "2. 我的学习生活").get().findViewById(R.id.tv_bt).getRootView();
        AppRun.waitUntil("the topic", () -> "我的学习生活".equals(text(page, R.id.tv_bt)));

        // rl_yuanwen is the model-talk control; pressing it hands the topic audio to the music
        // service.
        page.findViewById(R.id.rl_yuanwen).performClick();
        // The service is started by hand, as Robolectric does not run started services on its own.
        runMusicService();
        // The model talk is streamed from the server's topic audio path for T02.
        assertEquals(AppRun.server().url() + "/psc/res/audio/topic/T02.wav", played.get(played.size() - 1));
        // While the audio plays, the speaker icon's background is an animation.
        assertTrue(page.findViewById(R.id.iv_image_yuanwen).getBackground() instanceof AnimationDrawable);
        // Two seconds of main-looper time let the short clip end and its completion be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Running the service again lets it act on the ended playback.
        runMusicService();
        // Back to the idle speaker image once playback is over.
        assertTrue(shows(page.findViewById(R.id.iv_image_yuanwen), R.mipmap.xuexi_yuanyin2_icon, true));
    }

    @Test
    public void recordATopicTalkAndSeeItsReports() {
        // A separate user, so T03 has no earlier talk stored.
        ActivityController<PropositionalSpeechNewActivity> talk = topic(AppRun.signIn("13900000505", "talk1234"), "3. 我尊敬的人");
        View page = talk.get().findViewById(R.id.tv_bt).getRootView();
        AppRun.waitUntil("the topic", () -> "我尊敬的人".equals(text(page, R.id.tv_bt)));

        // Each read fills every 16-bit sample with the tone, continuing the wave across reads.
        microphone(8000);
        page.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitFor("the recording", 1500);
        page.findViewById(R.id.iv_click_image).performClick();
        // Stopping before three minutes is refused with this toast; the recording carries on.
        assertEquals("请说满3分钟", ShadowToast.getTextOfLatestToast());
        // The talk runs out its three minutes on the app's clock, then it is scored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        // With the talk long enough it is scored and the second report opens.
        View report = awaitScreen(talk.get(), ReadTopicReportSecondActivity.class).get().findViewById(R.id.tv_level).getRootView();
        assertEquals("我尊敬的人", text(report, R.id.tv_topic_name));
        // Score and time show as placeholders, so the three texts joined with spaces read as the
        // heading and two dashes.
        assertEquals("命题说话报告 -- --", withText(report, "命题说话报告").getText() + " " + text(report, R.id.tv_score) + " " + text(report, R.id.tv_time));
        // The stored record for learnType 3 and T03 is polled until it exists.
        AppRun.waitUntil("the talk to be stored", () -> AppRun.apiAsUser("lastStudyRecord", "learnType", "3", "resId", "T03").opt("data") instanceof JSONObject);
        JSONObject stored = AppRun.apiAsUser("lastStudyRecord", "learnType", "3", "resId", "T03").optJSONObject("data");
        // The level and the comment on screen are the ones the server stored.
        assertEquals(stored.optString("scoreLevel"), text(report, R.id.tv_level));
        assertEquals(stored.optString("commentsInfo"), text(report, R.id.tv_evaluate_result));
        report.findViewById(R.id.iv_record_voice).performClick();
        // The report replays the local recording, at least 16000 bytes long.
        assertTrue(new File(played.get(played.size() - 1)).length() > 16000);

        // Back on the topic, the last result is offered; its report plays the stored recording.
        talk.pause().resume();
        AppRun.waitUntil("the last result", () -> ("上次成绩 " + stored.optString("scoreLevel")).equals(text(page, R.id.tv_topic_shangci_chengji)));
        page.findViewById(R.id.rl_topic_shangci_chengji).performClick();
        ReadTopicReportActivity last = awaitScreen(talk.get(), ReadTopicReportActivity.class).get();
        assertNotNull(withText(last.findViewById(R.id.tv_level).getRootView(), "上次成绩"));
        assertEquals(stored.optString("scoreLevel"), text(last.findViewById(R.id.tv_level).getRootView(), R.id.tv_level));
        last.findViewById(R.id.iv_record_voice).performClick();
        // The last-result report plays the stored recording by its server URL, not a local copy.
        assertEquals(stored.optString("wavUrl"), played.get(played.size() - 1));
        // While playing, the record button shows the playing image.
        assertTrue(shows(last.findViewById(R.id.iv_record_voice), R.mipmap.xuexi_bofangzhong_btn, false));
    }

    @After
    public void freshProcess() {
        // Run after each test as well, so no process state leaks into the next class.
        AppRun.freshProcess();
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the study tab, then its page behind the tab label; returns the page's view. */
    private static View studyPage(MainActivity main, int label, Class<? extends Fragment> page) {
        // The study tab is the second bottom tab; its fragment is tagged guanJiaFrag.
        click(main.findViewById(R.id.rl_tab2));
        click(main.getSupportFragmentManager().findFragmentByTag("guanJiaFrag").getView().findViewById(label));
        // The first fragment of the requested class is returned; the label's page must already be
        // added by now.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        // No such fragment means the label did not open that page.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Opens the study tab's topic list and the topic of that row; returns the screen it opens. */
    private static ActivityController<PropositionalSpeechNewActivity> topic(MainActivity main, String row) {
        // Topic speech sits behind the third label of the study tab.
        View list = studyPage(main, R.id.rl_tab3, PropositionalSpeechFragment.class);
        AppRun.waitUntil("the topic list", () -> withText(list, row) != null);
        ((View) withText(list, row).getParent()).performClick();
        return awaitScreen(main, PropositionalSpeechNewActivity.class);
    }

    /** What the microphone hears from now on: a 220 Hz tone of the amplitude (0 = silence). */
    private static void microphone(int amplitude) {
        // A one-element array so the lambda can advance the sample count; it runs on across reads,
        // so the wave has no jump between buffers.
        long[] sample = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Two bytes per sample; an odd last byte is left unwritten, though the full size
                // is reported read.
                for (int i = 0; i + 1 < size; i += 2) {
                    // At 16000 samples a second a 220 Hz wave repeats about every 72.7 samples;
                    // amplitude 0 gives zeros throughout.
                    short s = (short) (amplitude * Math.sin(2 * Math.PI * 220 * sample[0]++ / 16000));
                    // Little-endian 16-bit PCM: the low byte first, then the high byte.
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    /** Stores a passage reading as the app's upload does: the result XML in the file storage, then the record. */
    private static void storeReading(User user, String passageId, String xml, String scoreJson) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // The file service hands out a token, path, file name and upload URL for an xml file of
        // type 2.
        JSONObject ticket = AppRun.apiAsUser("fileServiceInfo", "suffix", "xml", "type", "2").getJSONArray("data").getJSONObject(0);
        RequestBody file = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", ticket.getString("token")).addFormDataPart("filePath", ticket.getString("filePath"))
                .addFormDataPart("file", ticket.getString("fileName"),
                        RequestBody.create(MediaType.parse("application/octet-stream"), xml.getBytes(StandardCharsets.UTF_8)))
                .build();
        // The upload answer is JSON whose url field is the stored XML's address; reading the body
        // also closes the response.
        String xmlUrl = new JSONObject(http.newCall(new Request.Builder().url(ticket.getString("apiUrl")).post(file).build())
                .execute().body().string()).getString("url");
        // The record points at the uploaded XML with no audio URL, as learnType 2 for the passage
        // id, with the scores as a JSON string.
        RequestBody record = new FormBody.Builder().add("token", user.getToken()).add("userId", user.getUserId())
                .add("evalXMLUrl", xmlUrl).add("evalAudioUrl", "").add("fileType", "0").add("evalType", "read_chapter")
                .add("learnType", "2").add("resId", passageId).add("score", scoreJson).build();
        http.newCall(new Request.Builder().url(AppRun.server().url() + "/psc/api/studyRecordInfoUpload").post(record).build())
                .execute().close();
    }
}
