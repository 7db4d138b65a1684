/*
 * Robolectric tests that drive the study screens the way a user would: sign in, open a drill
 * activity, find its fragment's page, wait for the grid cells, then click views or feed in results
 * directly and check colours, dialogs, toasts, visibility and the clips played. Each test builds
 * its own activity and account. Shared static state (dialog and toast shadows, the audio-record
 * source, the played list) is reset or cleared inside each test before it is read. The result
 * helper builds evaluation XML by hand, so the colour and dialog rules are checked against known
 * verdicts rather than a real recording.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static com.iflytek.chinese.mandarin_simulation_test.AppRun.open;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.played;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.runMusicService;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.shows;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.text;
import static com.iflytek.chinese.mandarin_simulation_test.AppRun.withText;
import static com.iflytek.chinese.mandarin_simulation_test.StudyJobsTest.cells;
import static com.iflytek.chinese.mandarin_simulation_test.StudyJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioRecord;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.eventBean.Fresh2Word;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.RecommendedCoursesFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SyllableFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.WordFragmentSecond;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The rules the study drills rest on: how an evaluation result is coloured and explained, what a
 * failed recording does, how pinyin is shown, the compare-mode word grid, and the model-audio
 * service's clip lists and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {

    /**
     * Both annotations sit on one method, so freshProcess runs before and after every test, and
     * whatever it resets is reset on both sides of each test.
     */
    @Before
    @After
    public void setUp() {
        StudyJobsTest.freshProcess();
    }

    @Test
    public void eachSyllableIsColouredByItsVerdictAndAnErrorExplainsItselfInADialog() {
        AppRun.signIn("13900000911", "study123");
        StudyDetailActivity detail = open(StudyDetailActivity.class, new Intent().putExtra("content", "b"));
        SyllableFragment drill = (SyllableFragment) page(detail, SyllableFragment.class);
        View page = drill.getView();
        // The drill starts with ten syllables; once the synthetic result below is applied, the
        // grid is expected to hold only its nine verdict syllables, without the two silences.
        AppRun.waitUntil("the syllables", () -> cells(page).size() == 10);
        // A first click starts recording and a second click 1100 ms later stops it; the wrong-tips
        // view turning visible marks that a real result has arrived.
        page.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitFor("the recording", 1100);
        page.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitUntil("the result", () -> page.findViewById(R.id.ll_wrong_tips).getVisibility() == View.VISIBLE);

        // The engine's verdict per syllable: dp_message, then perr_msg of the initial and of the final
        // (final: 1 wrong final, 2 wrong tone, 3 both).
        String[][] verdicts = {{"八", "ba1", "0", "0", "0"}, {"波", "bo1", "16", "0", "0"}, {"比", "bi3", "0", "0", "1"},
                {"不", "bu4", "0", "0", "2"}, {"白", "bai2", "0", "0", "3"}, {"北", "bei3", "0", "1", "0"},
                {"包", "bao1", "0", "1", "1"}, {"边", "bian1", "0", "1", "2"}, {"冰", "bing1", "0", "1", "3"}};
        String[] shown = {"bā", "bō", "bǐ", "bù", "bái", "běi", "bāo", "biān", "bīnɡ"};
        // The recorded result is overridden by calling onResult with the hand-built XML, so every
        // cell's verdict is known.
        drill.onResult(result("read_syllable", verdicts));
        List<TextView> cells = cells(page);
        assertEquals(verdicts.length, cells.size());
        for (int i = 0; i < verdicts.length; i++) {
            String[] v = verdicts[i];
            // Colour rule by verdict: row 0 has dp_message 0 and both perr_msg 0, giving
            // homebottom_text_select; row 1 has dp_message 16, giving lou_du; every other row has
            // a nonzero perr_msg, giving repeat_red.
            int colour = i == 0 ? R.color.homebottom_text_select : i == 1 ? R.color.lou_du : R.color.repeat_red;
            assertEquals(v[0], detail.getResources().getColor(colour), cells.get(i).getCurrentTextColor());
            // The symbol's tone digit becomes a tone mark (ba1 to bā, bai2 to bái), and the g in
            // bing1 is expected as ɡ.
            assertEquals(shown[i], text((View) cells.get(i).getParent(), R.id.tv_pingyin));
            // Reset first so the latest dialog can only come from this click.
            ShadowDialog.reset();
            cells.get(i).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the error rows (index 2 onward) open a dialog; the correct row and the
            // dp_message 16 row do not.
            assertEquals(v[0], i > 1, dialog != null && dialog.isShowing());
            if (i > 1) {
                assertEquals(v[0], text(dialog.findViewById(R.id.tv_word).getRootView(), R.id.tv_word));
                // The three icons are initial wrong (first perr_msg 1), final wrong (second
                // perr_msg 1 or 3) and tone wrong (second perr_msg 2 or 3); for example 冰 with 1
                // and 3 shows three error icons, and 比 with 0 and 1 shows only the middle one.
                boolean[] wrong = {"1".equals(v[3]), "1".equals(v[4]) || "3".equals(v[4]), "2".equals(v[4]) || "3".equals(v[4])};
                int[] icons = {R.id.iv_statue1, R.id.iv_statue2, R.id.iv_statue3};
                for (int k = 0; k < 3; k++) {
                    int icon = wrong[k] ? R.mipmap.cuowu_icon : R.mipmap.zhengque_icon;
                    assertTrue(v[0] + k, shows(dialog.findViewById(icons[k]), icon, true));
                }
            }
        }
    }

    @Test
    public void aRecordingTheMicrophoneFailsOnEndsWithAMessageAndCanBeRetried() {
        AppRun.signIn("13900000912", "study123");
        StudyDetailActivity detail = open(StudyDetailActivity.class, new Intent().putExtra("content", "p"));
        View page = page(detail, SyllableFragment.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(page).size() > 0);
        // Every read returns ERROR_INVALID_OPERATION, so the recording fails as soon as it starts
        // reading.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        page.findViewById(R.id.iv_click_image).performClick();
        AppRun.waitUntil("the error", () -> "异常中断,请重新朗读".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the record prompt row is back, the volume animation is gone, and the
        // tips stay INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, page.findViewById(R.id.liear_luyin).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_animation_volume).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_wrong_tips).getVisibility());
        // No countdown is left to open a waiting dialog when the three minutes are up.
        ShadowDialog.reset();
        // Advancing the main looper three minutes would fire any countdown left running by the
        // failed recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());

        // Clearing the source restores normal reads; after a second, a click must start a new
        // recording, shown by the start toast and the hidden prompt row.
        ShadowAudioRecord.clearSource();
        AppRun.waitFor("a second", 1000);
        page.findViewById(R.id.iv_click_image).performClick();
        assertEquals("请开始录音", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.liear_luyin).getVisibility());
    }

    @Test
    public void pinyinCanBeTurnedOffBeforeTheWordTabWasOpened() {
        AppRun.signIn("13900000917", "study123");
        StudyDetailActivity detail = open(StudyDetailActivity.class, new Intent().putExtra("content", "b"));
        View syllables = page(detail, SyllableFragment.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(syllables).size() == 10);
        // The button opens a popup window whose checkbox toggles pinyin; the word tab has not been
        // opened yet, so only the syllable page exists when it is toggled.
        detail.findViewById(R.id.iv_show_p).performClick();
        CheckBox pinyin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.checkbuttons);
        pinyin.setChecked(false);
        // Idle so the updates posted by the checkbox change run before the cells are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecking hides the pinyin as INVISIBLE, which keeps the cell's layout space.
        assertEquals(View.INVISIBLE, cells(syllables, R.id.tv_pingyin).get(0).getVisibility());
        pinyin.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cells(syllables, R.id.tv_pingyin).get(0).getVisibility());
    }

    @Test
    public void pinyinIsShownWithToneMarksUmlautsAndTheNamesOfTheApicalVowels() {
        MainActivity main = AppRun.signIn("13900000913", "study123");
        // Content v with tvStyle 1 shows its title as ü.
        StudyDetailActivity finals = open(StudyDetailActivity.class, new Intent().putExtra("content", "v").putExtra("tvStyle", 1));
        assertEquals("ü", text(finals, R.id.tv_ziti));
        View page = page(finals, SyllableFragment.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(page).size() == 6);
        // Keying by character makes the comparison independent of cell order.
        Map<String, String> shown = new HashMap<>();
        for (TextView cell : cells(page)) {
            shown.put(cell.getText().toString(), text((View) cell.getParent(), R.id.tv_pingyin));
        }
        Map<String, String> expected = new HashMap<>();
        // Each v syllable is expected with ü and its tone mark, while j, q, x and y syllables are
        // expected with a plain u.
        String[] pairs = {"女", "nǚ", "绿", "lǜ", "居", "jū", "去", "qù", "需", "xū", "鱼", "yú"};
        for (int i = 0; i < pairs.length; i += 2) {
            expected.put(pairs[i], pairs[i + 1]);
        }
        assertEquals(expected, shown);

        // The recommended courses write ɑ and name the apical vowels; a tap sends the key itself.
        main.findViewById(R.id.rl_tab2).performClick();
        View courses = page(main, RecommendedCoursesFragment.class).getView();
        AppRun.waitUntil("the recommended courses", () -> withText(courses, "鼻音与边音") != null);
        ((ListView) courses.findViewById(R.id.mList)).setSelection(12);
        AppRun.waitUntil("the apical vowels", () -> withText(courses, "-i(前)") != null);
        // Course names write the vowel a as ɑ (uɑ, uɑng).
        assertTrue(AppRun.texts(courses).containsAll(Arrays.asList("-i(后)", "er", "uɑ", "uɑng")));
        withText(courses, "-i(前)").performClick();
        StudyDetailSecondActivity detail = AppRun.follow(main, StudyDetailSecondActivity.class);
        // The tapped course passes its key iq as content, not its label; the title keeps the
        // label, and tv_ziti shows it without the leading dash.
        assertEquals("iq", detail.getIntent().getStringExtra("content"));
        assertEquals("-i(前)", text(detail, R.id.tv_title));
        assertEquals("i(前)", text(detail, R.id.tv_ziti));
    }

    @Test
    public void aContrastPairsWordsOfThreeCharactersFitItsOneColumnGrid() {
        AppRun.signIn("13900000914", "study123");
        StudyDetailSecondActivity detail = open(StudyDetailSecondActivity.class,
                new Intent().putExtra("content", "h|f").putExtra("title", "h-f"));
        View page = page(detail, WordFragmentSecond.class).getView();
        // A Fresh2Word event with msgCode 11 carries the word list; one word has three characters
        // (普通话) and one has two (飞机).
        EventBus.getDefault().post(new Fresh2Word("{\"msgCode\":11,\"data\":{\"listId\":\"1\",\"audioUrl\":\"tts/pu3-tong1-hua4.wav,"
                + "tts/fei1-ji1.wav\",\"wordsList\":[{\"words\":\"普通话\",\"phonetic\":\"pu3tong1hua4\",\"audioUrl\":\"\"},"
                + "{\"words\":\"飞机\",\"phonetic\":\"fei1ji1\",\"audioUrl\":\"\"}]}}"));
        // Idle half a second so the posted event is handled and the grid is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The contrast pair's grid has a single column.
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Each character gets its own cell, in word order: three plus two gives five cells.
        assertEquals(Arrays.asList("普", "通", "话", "飞", "机"), texts(cells(page)));
    }

    @Test
    public void theModelAudioPlaysADrillsClipsInTurnAndAMissingSoundResetsTheSpeaker() {
        AppRun.signIn("13900000915", "study123");
        StudyDetailActivity detail = open(StudyDetailActivity.class, new Intent().putExtra("content", "m"));
        runMusicService();
        View page = page(detail, SyllableFragment.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(page).size() == 10);
        // Clearing played after the page loads means only clips started by the model-audio button
        // are counted.
        played.clear();
        page.findViewById(R.id.rl_yuanwen).performClick();
        // Each clip takes two half-second steps with the service run after each; between them the
        // speaker must be showing its animation.
        for (int clip = 0; clip < 10; clip++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            runMusicService();
            assertTrue(page.findViewById(R.id.iv_image_yuanwen).getBackground() instanceof AnimationDrawable);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            runMusicService();
        }
        // Ten clips played, all different, so each of the ten syllables was played once in turn.
        assertEquals(10, played.size());
        assertEquals(10, new HashSet<>(played).size());
        for (String clip : played) {
            assertTrue(clip, clip.startsWith(AppRun.server().url() + "/psc/res/tts/m"));
        }
        // Once the last clip ends, the speaker goes back to its static icon.
        assertTrue(shows(page.findViewById(R.id.iv_image_yuanwen), R.mipmap.xuexi_yuanyin2_icon, true));

        // A contrast pair has no model sound of its own: the speaker stops animating.
        StudyDetailSecondActivity pair = open(StudyDetailSecondActivity.class,
                new Intent().putExtra("content", "z|zh").putExtra("title", "z-zh"));
        // The pair has no model sound, so a tap on the speaker must leave it on its static icon
        // rather than animating.
        pair.findViewById(R.id.iv_laba).performClick();
        runMusicService();
        assertTrue(shows(pair.findViewById(R.id.iv_laba), R.mipmap.xuexi_yinpin2_icon, true));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * An evaluation result as the engine gives it: one syllable per verdict {content, symbol,
     * dp_message, perr_msg x2}, between the silences the engine marks before and after the reading.
     */
    private static String result(String category, String[][] verdicts) {
        // The silence word uses rec_node_type sil and is placed both before and after the
        // verdicts.
        String silence = "<word content=\"sil\"><syll content=\"sil\" rec_node_type=\"sil\" dp_message=\"0\"/></word>";
        // The category name opens two elements, the outer one and the one carrying the fixed
        // total_score of 70, so it must be closed twice.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result><" + category
                + "><rec_paper><" + category + " total_score=\"70\"><sentence>" + silence);
        for (String[] v : verdicts) {
            // Each verdict becomes one word holding one syll with two phone children: the first
            // phone takes the initial's perr_msg and the second the final's; for example the row
            // for 八 with ba1 and all zeros becomes a correct syllable.
            xml.append("<word content=\"").append(v[0]).append("\"><syll content=\"").append(v[0]).append("\" symbol=\"")
                    .append(v[1]).append("\" dp_message=\"").append(v[2]).append("\" rec_node_type=\"paper\"><phone perr_msg=\"")
                    .append(v[3]).append("\"/><phone perr_msg=\"").append(v[4]).append("\"/></syll></word>");
        }
        // The trailing silence is appended, then the open elements are closed in reverse order of
        // opening.
        return xml.append(silence).append("</sentence></").append(category).append("></rec_paper></").append(category).append("></xml_result>").toString();
    }

    /**
     * Collects the visible text of each view, keeping list order, so a whole grid can be compared
     * with one assertEquals.
     */
    private static List<String> texts(List<TextView> views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) {
            out.add(v.getText().toString());
        }
        return out;
    }
}
