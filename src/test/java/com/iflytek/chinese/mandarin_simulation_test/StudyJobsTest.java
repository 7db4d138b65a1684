/*
 * Tests the study tab from sign-in: paging through its five sections, the one-time reading guides,
 * recommended courses, initials, finals, tones, contrast pairs and comprehensive practice. Each
 * drill screen is reached by clicking through the real views, and drill() then records a scripted
 * voice, checks the colour-coded result, replays the recording and confirms the attempt on the
 * server. Pages and cells are found by searching the fragment manager and the view trees, waiting
 * where content loads from the server. Each test signs in as its own user.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.fragment.TwoFragmentTab;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.BasicLearnFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.PropositionalSpeechFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.RecommendedCoursesFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SentenceFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.ShortReadingFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SpecialTrainingFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SyllableFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.SyllableFragmentSecond;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.TongueTwisterFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.WordFragment;
import com.iflytek.chinese.mandarin_simulation_test.fragment.study.WordFragmentSecond;
import com.iflytek.chinese.mandarin_simulation_test.ui.PlayVideoActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ComprehensivePracticeActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ContrastiveSoundActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ShengDiaoActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.ShengMuActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.StudyDetailSecondActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.study.YunMuActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The study tab: paging through the five sections, recommended courses, initials /
 * finals / tones, contrast pairs and comprehensive practice, from the app's start against the
 * server and speech stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {
    /**
     * Run before and after each test, so every test starts and ends on a fresh process with short
     * media clips.
     */
    @Before
    @After
    public void setUp() {
        freshProcess();
    }

    @Test
    public void theStudyTabPagesThroughItsSectionsAndShowsTheReadingGuidesOnce() {
        MainActivity main = AppRun.signIn("13900000901", "study123");
        TwoFragmentTab tab = studyTab(main);
        // Labels in pager order: rl_tab5 is page 0, the recommended courses, and rl_tab4 is the
        // last page.
        int[] labels = {R.id.rl_tab5, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4};
        int[] titles = {R.id.tv_title5, R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4};
        List<Class<?>> pages = Arrays.asList(RecommendedCoursesFragment.class, BasicLearnFragment.class,
                ShortReadingFragment.class, PropositionalSpeechFragment.class, SpecialTrainingFragment.class);
        // One text each page shows once loaded, used to tell that page's content arrived.
        String[] shown = {"平翘舌音", "声母", "1. 清晨", "1. 我的愿望", "对比音练习"};
        View readingGuide = main.findViewById(R.id.linear_yingdao2);
        View topicGuide = main.findViewById(R.id.linear_yingdao3);
        // A selected label's title takes this colour.
        int selected = main.getResources().getColor(R.color.homebottom_text_select);
        // Two rounds: the guides show only in the first round, then stay hidden once dismissed.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 5; i++) {
                click(tab.getView().findViewById(labels[i]));
                assertEquals(i, tab.mViewPager.getCurrentItem());
                assertEquals(selected, ((TextView) tab.getView().findViewById(titles[i])).getCurrentTextColor());
                // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>,
                // which finds the page at index i.
                Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
                assertTrue(pages.get(i).isInstance(page));
                // A final copy of i for the lambda.
                int index = i;
                AppRun.waitUntil(shown[i], () -> withText(page.getView(), shown[index]) != null);
                // The reading guide appears only on the first visit to the short-reading page,
                // index 2.
                assertEquals(round == 0 && i == 2, readingGuide.getVisibility() == View.VISIBLE);
                assertEquals(round == 0 && i == 3, topicGuide.getVisibility() == View.VISIBLE);
                if (round == 0 && i == 2) {
                    // Clicking the guide's inner view dismisses it, which the second round checks.
                    main.findViewById(R.id.rl_inner_yindao2).performClick();
                } else if (round == 0 && i == 3) {
                    main.findViewById(R.id.rl_inner_yindao3).performClick();
                }
            }
        }
    }

    @Test
    public void aRecommendedCourseOpensTheDrillsOfTheChosenItem() {
        MainActivity main = AppRun.signIn("13900000902", "study123");
        studyTab(main);
        View courses = page(main, RecommendedCoursesFragment.class).getView();
        AppRun.waitUntil("the recommended courses", () -> withText(courses, "鼻音与边音") != null);
        // Both the flat and the retroflex rows and the nasal and lateral rows are shown with their
        // initials.
        assertTrue(AppRun.texts(courses).containsAll(Arrays.asList("平翘舌音", "zh", "鼻音与边音", "n", "l")));
        // Scrolled down to the tones row (the list's header comes first).
        ((ListView) courses.findViewById(R.id.mList)).setSelection(4);
        AppRun.waitUntil("the tones row", () -> withText(courses, "四声") != null);
        withText(courses, "四声").performClick();
        StudyDetailSecondActivity detail = AppRun.follow(main, StudyDetailSecondActivity.class);
        assertEquals("四声", text(detail, R.id.tv_title));
        // A single-item course hides the third tab.
        assertEquals(View.GONE, detail.findViewById(R.id.linear_tab3).getVisibility());
        View syllables = page(detail, SyllableFragmentSecond.class).getView();
        AppRun.waitUntil("the drill's syllables", () -> cells(syllables).size() == 4);
        for (TextView pinyin : cells(syllables, R.id.tv_pingyin)) {
            // Each fourth-tone pinyin carries a falling-tone mark.
            assertTrue(pinyin.getText().toString(), pinyin.getText().toString().matches(".*[àèìòùǜ].*"));
        }
    }

    @Test
    public void anInitialsModelSoundAndSyllableDrill() throws Exception {
        MainActivity main = AppRun.signIn("13900000903", "study123");
        File stand = new File(main.getFilesDir(), "ifly_smym_wavm/stand");
        // The model sounds are unpacked from a zip after sign-in; the check waits on four.mp3 as
        // the sign that it finished.
        AppRun.waitUntil("the model sounds to be unpacked", () -> new File(stand, "four.mp3").isFile());
        studyTab(main).getView().findViewById(R.id.rl_tab1).performClick();
        page(main, BasicLearnFragment.class).getView().findViewById(R.id.rl_module1).performClick();
        ShengMuActivity initials = AppRun.follow(main, ShengMuActivity.class);
        initials.findViewById(R.id.tv_b).performClick();
        StudyDetailActivity detail = AppRun.follow(initials, StudyDetailActivity.class);
        // Clicking b opens the detail on that initial.
        assertEquals("b", text(detail, R.id.tv_ziti));

        // The model sound of b plays from the unpacked stand.zip, the speaker animating until it ends.
        runMusicService();
        // The played path is the unpacked b.mp3.
        assertEquals(new File(stand, "b.mp3").getPath(), last(played));
        assertTrue(detail.findViewById(R.id.iv_laba).getBackground() instanceof AnimationDrawable);
        // One second lets the short clip end before the service runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runMusicService();
        assertTrue(shows(detail.findViewById(R.id.iv_laba), R.mipmap.xuexi_yinpin2_icon, true));

        View drill = page(detail, SyllableFragment.class).getView();
        // Ten syllables, each starting with b.
        AppRun.waitUntil("the syllables", () -> cells(drill).size() == 10);
        for (TextView pinyin : cells(drill, R.id.tv_pingyin)) {
            assertTrue(pinyin.getText().toString(), pinyin.getText().toString().startsWith("b"));
        }
        // learnType 0 for the syllable drill.
        drill(main, drill, "0");
    }

    @Test
    public void aFinalsLessonVideoPinyinToggleAndWordDrill() throws Exception {
        MainActivity main = AppRun.signIn("13900000904", "study123");
        studyTab(main).getView().findViewById(R.id.rl_tab1).performClick();
        page(main, BasicLearnFragment.class).getView().findViewById(R.id.rl_module2).performClick();
        YunMuActivity finals = AppRun.follow(main, YunMuActivity.class);
        // The ui final opens the finals detail.
        finals.findViewById(R.id.ui).performClick();
        StudyDetailActivity detail = AppRun.follow(finals, StudyDetailActivity.class);
        assertEquals("韵母学习", text(detail, R.id.tv_title));
        View syllables = page(detail, SyllableFragment.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(syllables).size() > 0);

        // The lesson video downloads and plays.
        detail.findViewById(R.id.bt_playVideo).performClick();
        // The video screen opens once the download is done.
        PlayVideoActivity video = awaitScreen(detail, PlayVideoActivity.class).get();
        ShadowVideoView player = shadowOf((android.widget.VideoView) video.findViewById(R.id.videoView));
        File file = new File(player.getVideoPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "iflytek_study_audio/ui.mp4"), file);
        // The local file matches the server's bytes; a failed download gives an empty array and
        // fails here.
        assertTrue(Arrays.equals(download(AppRun.server().url() + "/psc/res/common/ui.mp4"), Files.readAllBytes(file.toPath())));
        // Prepared is signalled by hand, and the view starts playing on it.
        player.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        detail.findViewById(R.id.linear_tab2).performClick();
        View words = page(detail, WordFragment.class).getView();
        AppRun.waitUntil("the words", () -> cells(words).size() >= 2);
        // learnType 1 for the word drill.
        drill(main, words, "1");

        // Pinyin off hides it in both drills.
        detail.findViewById(R.id.iv_show_p).performClick();
        ((CheckBox) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.checkbuttons)).setChecked(false);
        // Idling runs the work the toggle posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, cells(syllables, R.id.tv_pingyin).get(0).getVisibility());
        // In the word list the pinyin is a sibling of the text cell, hence the parent lookup.
        assertEquals(View.INVISIBLE, ((View) cells(words).get(0).getParent()).findViewById(R.id.tv_pingyin).getVisibility());
    }

    @Test
    public void aToneOpensWithItsModelSound() {
        MainActivity main = AppRun.signIn("13900000905", "study123");
        File stand = new File(main.getFilesDir(), "ifly_smym_wavm/stand");
        AppRun.waitUntil("the model sounds to be unpacked", () -> new File(stand, "four.mp3").isFile());
        studyTab(main).getView().findViewById(R.id.rl_tab1).performClick();
        page(main, BasicLearnFragment.class).getView().findViewById(R.id.rl_module3).performClick();
        ShengDiaoActivity tones = AppRun.follow(main, ShengDiaoActivity.class);
        tones.findViewById(R.id.rl_three).performClick();
        StudyDetailActivity detail = AppRun.follow(tones, StudyDetailActivity.class);
        assertEquals("声调学习", text(detail, R.id.tv_title));
        runMusicService();
        // Tone three plays three.mp3 from the unpacked sounds.
        assertEquals(new File(stand, "three.mp3").getPath(), last(played));
        View syllables = page(detail, SyllableFragment.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(syllables).size() == 10);
        for (TextView pinyin : cells(syllables, R.id.tv_pingyin)) {
            // Every syllable carries a third-tone mark.
            assertTrue(pinyin.getText().toString(), pinyin.getText().toString().matches(".*[ǎěǐǒǔǚ].*"));
        }
    }

    @Test
    public void aContrastPairsFourDrills() throws Exception {
        MainActivity main = AppRun.signIn("13900000906", "study123");
        studyTab(main).getView().findViewById(R.id.rl_tab4).performClick();
        page(main, SpecialTrainingFragment.class).getView().findViewById(R.id.rl_duibi).performClick();
        ContrastiveSoundActivity pairs = AppRun.follow(main, ContrastiveSoundActivity.class);
        pairs.findViewById(R.id.rl_z_zh).performClick();
        StudyDetailSecondActivity detail = AppRun.follow(pairs, StudyDetailSecondActivity.class);
        assertEquals("z-zh", text(detail, R.id.tv_title));

        View syllables = page(detail, SyllableFragmentSecond.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(syllables).size() == 4);
        // Syllables, words, sentence and tongue twister are drilled as learnTypes 0, 1, 4 and 5.
        drill(main, syllables, "0");
        detail.findViewById(R.id.linear_tab2).performClick();
        View words = page(detail, WordFragmentSecond.class).getView();
        AppRun.waitUntil("the words", () -> cells(words).size() >= 4);
        drill(main, words, "1");
        detail.findViewById(R.id.linear_tab3).performClick();
        View sentence = page(detail, SentenceFragment.class).getView();
        AppRun.waitUntil("the sentence", () -> cells(sentence).size() > 4);
        drill(main, sentence, "4");
        detail.findViewById(R.id.linear_tab4).performClick();
        View twister = page(detail, TongueTwisterFragment.class).getView();
        // The twister is one text view, so its length is checked instead of cells.
        AppRun.waitUntil("the tongue twister", () -> text(twister, R.id.tv_tongue_twister).length() > 4);
        drill(main, twister, "5");
    }

    @Test
    public void comprehensivePracticeDrillsRandomSyllablesAndWords() throws Exception {
        MainActivity main = AppRun.signIn("13900000907", "study123");
        studyTab(main).getView().findViewById(R.id.rl_tab4).performClick();
        page(main, SpecialTrainingFragment.class).getView().findViewById(R.id.rl_zonghe).performClick();
        ComprehensivePracticeActivity practice = AppRun.follow(main, ComprehensivePracticeActivity.class);
        practice.findViewById(R.id.rl_danzi).performClick();
        StudyDetailSecondActivity detail = AppRun.follow(practice, StudyDetailSecondActivity.class);
        // The single-character practice shows its own heading.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_t_hanzi).getVisibility());
        View syllables = page(detail, SyllableFragmentSecond.class).getView();
        AppRun.waitUntil("the syllables", () -> cells(syllables).size() == 10);
        drill(main, syllables, "0");

        // The practice screen stays open, so the words practice opens from it.
        practice.findViewById(R.id.rl_ciyu).performClick();
        StudyDetailSecondActivity wordPractice = AppRun.follow(practice, StudyDetailSecondActivity.class);
        assertEquals(View.VISIBLE, wordPractice.findViewById(R.id.tv_t_ciyu).getVisibility());
        View words = page(wordPractice, WordFragmentSecond.class).getView();
        AppRun.waitUntil("the words", () -> cells(words).size() >= 12);
        drill(main, words, "1");
    }

    // ---------------------------------------------------------------- the drill

    /**
     * Records the drill's text, read for its first half and silent after; the result shows read and
     * missed colour-coded, the recording replays, and the attempt reaches the server.
     */
    private void drill(Activity main, View page, String learnType) throws Exception {
        // Counts bytes, two per sample; sample n is at byte 2n, so dividing by 32000 makes the
        // tone 220 Hz at 16 kHz.
        long[] heard = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, heard[0] += 2) {
                    // The first 19200 bytes, 9600 samples or 0.6 s, carry the tone; the rest is
                    // silence, so early cells read and late ones are missed.
                    short s = heard[0] < 19200 ? (short) (8000 * Math.sin(2 * Math.PI * 220 * heard[0] / 32000)) : 0;
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        page.findViewById(R.id.iv_click_image).performClick();
        assertEquals("请开始录音", ShadowToast.getTextOfLatestToast());
        // 1.2 s at 16 kHz, 16-bit mono is about 38400 bytes, above the 32000-byte check below.
        AppRun.waitFor("the recording", 1200);
        page.findViewById(R.id.iv_click_image).performClick();
        // ll_wrong_tips becomes visible when the scored result is shown.
        AppRun.waitUntil("the result", () -> page.findViewById(R.id.ll_wrong_tips).getVisibility() == View.VISIBLE);

        int read = page.getResources().getColor(R.color.homebottom_text_select);
        int missed = page.getResources().getColor(R.color.lou_du);
        List<Integer> colours = new ArrayList<>();
        TextView twister = page.findViewById(R.id.tv_tongue_twister);
        String first;
        // The twister colours spans inside one text, while the other drills colour whole cells.
        if (twister != null) {
            Spanned shown = (Spanned) twister.getText();
            for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
                colours.add(span.getForegroundColor());
            }
            // The twister uses these fixed colours instead of the colour resources.
            read = 0xff6b79ba;
            missed = 0xffb3afab;
            // The first character of the twister is used for the server check.
            first = shown.subSequence(0, 1).toString();
        } else {
            for (TextView cell : cells(page)) {
                colours.add(cell.getCurrentTextColor());
            }
            first = cells(page).get(0).getText().toString();
        }
        // The first cell is read and the last one missed, matching the voice then silence.
        assertEquals(colours.toString(), read, (int) colours.get(0));
        assertEquals(colours.toString(), missed, (int) last(colours));

        page.findViewById(R.id.iv_play_voice).performClick();
        File recording = new File(last(played));
        // Recordings are kept in iflytek_madenWav under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "iflytek_madenWav"), recording.getParentFile());
        assertTrue(recording.length() > 32000);
        assertTrue(shows(page.findViewById(R.id.iv_play_voice), R.mipmap.xuexi_bofangzhong_btn, false));

        Supplier<JSONObject> stored = () -> AppRun.apiAsUser("lastStudyRecord", "learnType", learnType).optJSONObject("data");
        // The stored record must match this recording in length, so an older record of that
        // learnType cannot pass.
        AppRun.waitUntil("the attempt to be stored", () -> stored.get() != null
                && recording.length() == download(stored.get().optString("wavUrl")).length);
        // The stored evaluation detail contains the drill's first character as a content
        // attribute.
        assertTrue(stored.get().optString("evalDetail").contains("content=\"" + first + "\""));
    }

    // ---------------------------------------------------------------- helpers

    /** A fresh process (AppRun.freshProcess) whose media players play what exists as short clips. */
    static void freshProcess() {
        AppRun.freshProcess();
        // Clips of existing files play briefly, so model sounds end within the idles used above.
        AppRun.playWhatExists(400, 20);
    }

    private static TwoFragmentTab studyTab(MainActivity main) {
        click(main.findViewById(R.id.rl_tab2));
        // The study tab's fragment is tagged guanJiaFrag.
        return (TwoFragmentTab) main.getSupportFragmentManager().findFragmentByTag("guanJiaFrag");
    }

    /** The page of that class the activity shows (once it has loaded what the page needs). */
    static Fragment page(android.support.v4.app.FragmentActivity host, Class<?> type) {
        Fragment[] found = new Fragment[1];
        AppRun.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment of that type with a view, as later matches overwrite
                // earlier ones.
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The drill's character cells (id tv_text) or the given part of them, as shown. */
    static List<TextView> cells(View page) {
        return cells(page, R.id.tv_text);
    }

    static List<TextView> cells(View page, int id) {
        List<TextView> out = new ArrayList<>();
        // A drill shows either a grid, a recycler list or plain views.
        GridView grid = page.findViewById(R.id.my_grid);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        if (grid != null && grid.getAdapter() != null) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Fresh item views are built from the adapter, with no convert view, for every
                // position, not only those on screen.
                collect(grid.getAdapter().getView(i, null, grid), id, out);
            }
        } else if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each position gets its own holder, created and bound like a shown row.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(holder, i);
                collect(holder.itemView, id, out);
            }
        } else {
            collect(page, id, out);
        }
        return out;
    }

    private static void collect(View view, int id, List<TextView> out) {
        // Hidden subtrees are skipped, so GONE cells are not counted.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view.getId() == id) {
            // A match must be a TextView, otherwise the cast fails.
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }

    /** A file the server serves under RESOURCE_BASE_URL. */
    static byte[] download(String url) {
        // Any failure yields an empty array, so comparisons fail instead of throwing.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
