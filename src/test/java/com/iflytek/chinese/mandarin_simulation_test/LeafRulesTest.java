/*
 * Checks the rules of the app's smaller classes by calling each one directly under Robolectric:
 * Charge.from parsing payments, the evaluation XML read by XMLParserUtil and MyUtils, the FileDao
 * upload table, pinyin tone marks, the evaluator's error path and GsonUtils. Helpers beside each
 * test build inputs (charge, syll, RESULT) or filter outputs (rowsOf, describe), so each assertion
 * compares a short readable list. The upload test works in a database that other runs also write
 * to, and it tells its own rows apart by a unique exam number.
 */
package com.iflytek.chinese.mandarin_simulation_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.iflytek.chinese.mandarin_simulation_test.bean.AudioFileLoad;
import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.ReadSentence;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Word;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.GsonUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.PhoneticHelper;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.chinese.mandarin_simulation_test.utils.SymbolUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.XMLParserUtil;
import com.iflytek.cloud.SpeechError;
import com.iflytek.drip.entities.Charge;
import com.iflytek.drip.exception.DripPayException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The rules held by the app's leaf classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LeafRulesTest {

    // ---------------------------------------------------------------- Charge.from (the recharge screen's payment)

    @Test
    public void chargeNeedsTheKeysItsChannelPaysWith() throws Exception {
        // channel_result is pasted raw into the envelope that charge builds. So a numeric
        // timestamp of 1700000000 comes back as the string "1700000000", and the appid is read
        // from the top-level APPID.
        Charge wx = Charge.from(charge("wxpay",
                "{\"prepay_id\":\"wx1\",\"nonce_str\":\"n1\",\"timestamp\":1700000000,\"pay_sign\":\"S\"}"));
        assertEquals("wxpay", wx.getChannel());
        assertEquals("APPID", wx.getAppId());
        assertEquals("1700000000", wx.getChannelResult().get("timestamp"));
        // The accepted cases set the minimum for each channel: alipay needs only pay_sign, and
        // qpay passes with prepay_id, nonce_str and pay_sign but no timestamp.
        assertEquals("S", Charge.from(charge("alipay", "{\"pay_sign\":\"S\"}")).getChannelResult().get("pay_sign"));
        assertEquals("qq1", Charge.from(charge("qpay",
                "{\"prepay_id\":\"qq1\",\"nonce_str\":\"n1\",\"pay_sign\":\"S\"}")).getChannelResult().get("prepay_id"));
        // channel_result may also come as a string holding the object
        assertEquals("S", Charge.from(charge("alipay", "\"{\\\"pay_sign\\\":\\\"S\\\"}\"")).getChannelResult().get("pay_sign"));
        // an appid, nonce_str or sign at the top is not required
        assertEquals("", Charge.from("{\"channel\":\"alipay\",\"channel_result\":{\"pay_sign\":\"S\"}}").getAppId());

        // Each rejection differs from an accepted case by one thing: wxpay without a timestamp,
        // wxpay with an empty prepay_id, qpay without nonce_str or pay_sign, alipay without
        // pay_sign, an unknown or empty channel, no channel, no channel_result, or a
        // channel_result string that holds no object.
        rejects(charge("wxpay", "{\"prepay_id\":\"wx1\",\"nonce_str\":\"n1\",\"pay_sign\":\"S\"}"));
        rejects(charge("wxpay", "{\"prepay_id\":\"\",\"nonce_str\":\"n1\",\"timestamp\":\"1\",\"pay_sign\":\"S\"}"));
        rejects(charge("qpay", "{\"prepay_id\":\"qq1\",\"pay_sign\":\"S\"}"));
        rejects(charge("qpay", "{\"prepay_id\":\"qq1\",\"nonce_str\":\"n1\",\"timestamp\":\"1\"}"));
        rejects(charge("alipay", "{\"prepay_id\":\"x\"}"));
        rejects(charge("alipay", "{}"));
        rejects(charge("unionpay", "{\"pay_sign\":\"S\"}"));
        rejects(charge("", "{\"pay_sign\":\"S\"}"));
        rejects("{\"channel_result\":{\"pay_sign\":\"S\"}}");
        rejects("{\"channel\":\"alipay\"}");
        rejects("{\"channel\":\"alipay\",\"channel_result\":\"pay_sign\"}");
        // Input that is not a JSON object, including the empty string and null, must also end in
        // DripPayException and not in some other exception.
        rejects("not json");
        rejects("");
        rejects(null);
    }

    /**
     * Inserts channelResult as is, without quoting, so callers pass JSON text: either an object,
     * or a quoted string to test the string form. The top level always carries APPID, n0 and X, so
     * any rejection comes from the channel or its result. The channel is pasted unescaped and must
     * not contain quotes.
     */
    private static String charge(String channel, String channelResult) {
        return "{\"appid\":\"APPID\",\"channel\":\"" + channel + "\",\"nonce_str\":\"n0\",\"sign\":\"X\","
                + "\"channel_result\":" + channelResult + "}";
    }

    /**
     * Passes only when Charge.from throws DripPayException. An accepted input reaches fail, whose
     * AssertionError is not caught here, and any other exception type also propagates and fails
     * the test.
     */
    private static void rejects(String json) {
        try {
            Charge.from(json);
            fail("accepted " + json);
        } catch (DripPayException expected) {
            // the recharge screen shows its failure
        }
    }

    // ---------------------------------------------------------------- evaluation result XML

    /** A read_word result as the speech engine writes it: a silence node, a good, a wrong and a missed syllable. */
    private static final String RESULT = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<xml_result>\n"
            + "<read_word lan=\"cn\" type=\"study\">\n<rec_paper>\n"
            + "<read_word beg_pos=\"0\" end_pos=\"400\" time_len=\"400\" content=\"学习 老师\" except_info=\"0\""
            + " is_rejected=\"false\" total_score=\"72.5\" phone_score=\"70.25\" tone_score=\"75\""
            + " fluency_score=\"68\" integrity_score=\"75\">\n"
            + "<sentence beg_pos=\"0\" end_pos=\"400\" content=\"学习 老师\" total_score=\"72.5\""
            + " phone_score=\"70.25\" tone_score=\"75\" fluency_score=\"68\">\n"
            + "<word beg_pos=\"0\" end_pos=\"200\" content=\"学习\" symbol=\"xue2 xi2\">\n"
            + "<syll beg_pos=\"0\" end_pos=\"20\" content=\"sil\" rec_node_type=\"sil\" dp_message=\"0\">"
            + "<phone beg_pos=\"0\" end_pos=\"20\" content=\"sil\" rec_node_type=\"sil\" dp_message=\"0\"/></syll>\n"
            + syll("学", "xue2", 0, 0, 0) + syll("习", "xi2", 0, 0, 1) + "</word>\n"
            + "<word beg_pos=\"200\" end_pos=\"400\" content=\"老师\" symbol=\"lao3 shi1\">\n"
            + syll("老", "lao3", 16, 0, 0) + syll("师", "shi1", 0, 1, 2) + "</word>\n"
            + "</sentence>\n</read_word>\n</rec_paper>\n</read_word>\n</xml_result>";

    /**
     * Builds one graded syllable from numbered pinyin. The tone is the last character, the initial
     * is sh or else the first letter, and the final is what lies between. For shi1 that gives tone
     * 1, initial sh and final i; for xue2 it gives x and ue. Only sh is handled as a two-letter
     * initial, which covers the four syllables used here. dp goes on the syllable and on both
     * phones, perr_msg on each phone, and mono_tone only on the final.
     */
    private static String syll(String content, String symbol, int dp, int initialError, int finalError) {
        String tone = symbol.substring(symbol.length() - 1);
        String initial = symbol.startsWith("sh") ? "sh" : symbol.substring(0, 1);
        String fin = symbol.substring(initial.length(), symbol.length() - 1);
        return "<syll content=\"" + content + "\" symbol=\"" + symbol + "\" rec_node_type=\"paper\" dp_message=\"" + dp + "\">"
                + "<phone content=\"" + initial + "\" is_yun=\"0\" rec_node_type=\"paper\" dp_message=\"" + dp
                + "\" perr_msg=\"" + initialError + "\"/>"
                + "<phone content=\"" + fin + "\" is_yun=\"1\" rec_node_type=\"paper\" dp_message=\"" + dp
                + "\" perr_msg=\"" + finalError + "\" mono_tone=\"TONE" + tone + "\"/></syll>\n";
    }

    @Test
    public void evaluationXmlGivesScoresAndEachSyllablesFault() {
        // The scores are floats, so 72.5 and 70.25 compare exactly with a delta of 0.
        ReadSentence paper = XMLParserUtil.parser(RESULT, "read_word");
        assertEquals(72.5f, paper.getTotal_score(), 0);
        assertEquals(70.25f, paper.getPhone_score(), 0);
        assertEquals(75f, paper.getIntegrity_score(), 0);
        assertEquals(68f, paper.getSentences().get(0).getFluency_score(), 0);
        List<Word> words = paper.getSentences().get(0).getWords();
        assertEquals(Arrays.asList("学习", "老师"), words.stream().map(Word::getContent).collect(Collectors.toList()));
        // The first syllable of the first word is the silence node. It has no symbol attribute, so
        // its symbol stays null and does not become an empty string.
        Syll silence = words.get(0).getSylls().get(0);
        assertEquals("sil", silence.getContent());
        assertNull(silence.getSymbol());
        Syll shi = words.get(1).getSylls().get(1);
        assertEquals("shi1", shi.getSymbol());
        assertEquals(Arrays.asList("sh", "i"), Arrays.asList(shi.getPhones().get(0).getContent(), shi.getPhones().get(1).getContent()));
        assertEquals(1, shi.getPhones().get(1).getIs_yun());
        assertEquals("TONE1", shi.getPhones().get(1).getMono_tone());

        // the screens' reading: silence dropped, scores as text, and a style per syllable from
        // dp_message (16 = missed) or else the initial's and the final's perr_msg
        EvaluateParseResult result = MyUtils.ParseEvaluateSylls(RESULT, "read_word");
        // Scores are turned into text by float formatting, so the whole number 68 reads as "68.0"
        // while 72.5 stays "72.5".
        assertEquals("72.5", result.getDimenResult().getTotal_score());
        assertEquals("68.0", result.getDimenResult().getFluency_score());
        List<String> read = new ArrayList<>();
        for (Syll s : result.getUseList()) {
            read.add(s.getContent() + s.judgeCategory());
        }
        // Trace: 学 has dp 0 and no phone errors, giving 0. 习 has a final error of 1, giving 2. 老
        // has dp 16, giving 1 whatever its phones say. 师 has an initial error of 1 and a final
        // error of 2, giving 7. Four entries are left from five syllables because the silence is
        // dropped.
        assertEquals(Arrays.asList("学0", "习2", "老1", "师7"), read);

        // a result is read only under its own category
        assertNull(XMLParserUtil.parser(RESULT, "read_syllable"));
        // Under the wrong category the two readers differ: parser returns null, while
        // ParseEvaluateSylls returns a result whose use list is empty.
        assertEquals(0, MyUtils.ParseEvaluateSylls(RESULT, "read_chapter").getUseList().size());
        // Truncated XML gives null, not an exception.
        assertNull(XMLParserUtil.parser("<xml_result><read_word>", "read_word"));
    }

    // ---------------------------------------------------------------- upload table (FileDao)

    @Test
    public void uploadTableListsFailedRecordingsUntilMarkedSent() {
        // FileDao is one instance per app, over a database that keeps rows from earlier runs.
        // Every check therefore goes through rowsOf, with an exam number made unique by
        // System.nanoTime.
        Context app = RuntimeEnvironment.getApplication();
        String exam = "E-leaf-" + System.nanoTime();
        FileDao dao = FileDao.getInstance(app);
        dao.openDB();
        // The second constructor argument is the failure flag: queryLoadFail returns the rows with
        // 1 and skips one.wav, which has 0.
        dao.insert(new AudioFileLoad(1, 0, exam, "one.wav"));
        dao.insert(new AudioFileLoad(2, 1, exam, "two.wav"));
        dao.insert(new AudioFileLoad(3, 1, exam, "three.wav"));

        List<AudioFileLoad> failed = rowsOf(exam, dao.queryLoadFail());
        assertEquals(Arrays.asList("2 two.wav", "3 three.wav"), describe(failed));
        // updateLoadStatus takes the row id from get_id, not the index, and sets the flag to 0, so
        // two.wav leaves the failed list.
        dao.updateLoadStatus(failed.get(0).get_id());
        assertEquals(Arrays.asList("3 three.wav"), describe(rowsOf(exam, dao.queryLoadFail())));
        // queryAll returns these rows in insertion order, giving the flags 0 (never failed), 0
        // (cleared) and 1 (still failed).
        List<Integer> status = rowsOf(exam, dao.queryAll()).stream().map(AudioFileLoad::getSuccess).collect(Collectors.toList());
        assertEquals(Arrays.asList(0, 0, 1), status);

        // closing forgets the handle; the next openDB finds the rows again
        dao.close();
        // After close and a new openDB, only three.wav is still failed. The update was therefore
        // written to the database and not only held by the closed handle.
        dao.openDB();
        assertEquals(1, rowsOf(exam, dao.queryLoadFail()).size());
    }

    private static List<AudioFileLoad> rowsOf(String exam, List<AudioFileLoad> rows) {
        return rows.stream().filter(r -> exam.equals(r.getExamNo())).collect(Collectors.toList());
    }

    private static List<String> describe(List<AudioFileLoad> rows) {
        // Shows each row as its index and filename, such as "2 two.wav", so order and identity are
        // checked together.
        return rows.stream().map(r -> r.getIndex() + " " + r.getFilename()).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- pinyin shown for a syllable

    @Test
    public void numberedPinyinIsShownWithToneMarks() {
        List<String> shown = new ArrayList<>();
        // Covers where the tone mark goes: on a in hao3 and zhang1, on the second vowel of ui and
        // iu, and on ü written as v in lv4, nv3 and lve4. de5 gets no mark.
        for (String symbol : new String[]{"hao3", "zhang1", "gui4", "liu2", "shui3", "er2", "de5", "ma7",
                "lv4", "nv3", "jv3", "lve4", "yuan2"}) {
            shown.add(PhoneticHelper.convertPhonetic2Standard(symbol));
        }
        // ma7 is shown as má, and after j the ü of jv3 is written as a plain u, giving jǔ.
        assertEquals(Arrays.asList("hǎo", "zhāng", "guì", "liú", "shuǐ", "ér", "de", "má",
                "lǜ", "nǚ", "jǔ", "lüè", "yuán"), shown);
        // not numbered pinyin of a known initial and final
        assertNull(PhoneticHelper.convertPhonetic2Standard("hao"));
        // A missing tone digit, an unknown initial and final, or null each give null, so callers
        // must handle a null display string.
        assertNull(PhoneticHelper.convertPhonetic2Standard("xyz1"));
        assertNull(PhoneticHelper.convertPhonetic2Standard(null));

        // the study pages: generate_PinYin and getMyPinYin put the marked form in symbol, then
        // SymbolUtils writes every g as the script ɡ
        Syll syll = new Syll();
        syll.setSymbol("gua1");
        // Called after setSymbol, because it turns the numbered gua1 into the marked guā.
        syll.generate_PinYin();
        assertEquals("guā", syll.getMyPinYin());
        // replaceChars returns the syllable with its symbol rewritten, here guā becoming ɡuā with
        // the script letter. For a null syllable it returns null.
        assertEquals("ɡuā", SymbolUtils.replaceChars(syll).getSymbol());
        assertNull(SymbolUtils.replaceChars(null));
    }

    // ---------------------------------------------------------------- speech errors (SpeechEvaluatingUtil)

    @Test
    public void anUnknownPaperEndsTheEvaluationWithItsToast() {
        AppRun.server();
        List<Integer> errors = new ArrayList<>();
        // A dynamic proxy implements the listener. Only onError does anything, recording the error
        // code, and every call returns null.
        SpeechListenner listener = (SpeechListenner) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpeechListenner.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        errors.add(((SpeechError) args[0]).getErrorCode());
                    }
                    return null;
                });
        // Evaluates the paper Z99_phonetic3 under read_chapter. The test waits for onError before
        // reading the latest toast, so the toast has been posted by then.
        SpeechEvaluatingUtil.getSpeechEvaluatingUtil(RuntimeEnvironment.getApplication())
                .startEvaluating("ppr_pingce", "read_chapter", "Z99_phonetic3", listener);
        AppRun.waitUntil("the error", () -> !errors.isEmpty());
        assertEquals("评测失败，请换一组进行评测", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- saved JSON (GsonUtils)

    @Test
    public void savedJsonThatCannotBeReadGivesNothing() {
        User user = GsonUtils.jsonToObject("{\"userId\":\"7\",\"token\":\"t\"}", User.class);
        assertEquals("7", user.getUserId());
        // Empty text, text that is not JSON, and a JSON array given for an object type all come
        // back as null and do not throw.
        assertNull(GsonUtils.jsonToObject("", User.class));
        assertNull(GsonUtils.jsonToObject("not json", User.class));
        assertNull(GsonUtils.jsonToObject("[1,2]", User.class));
    }
}
