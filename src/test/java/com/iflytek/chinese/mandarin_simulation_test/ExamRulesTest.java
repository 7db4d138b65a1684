package com.iflytek.chinese.mandarin_simulation_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.ui.FirstQuestionActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ThreeTestActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TwoTestActivity;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The rule the mock exam rests on: the missed-syllable limit of a part. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {
    @Before
    public void setUp() {
        MockExamJobsTest.prepare();
    }

    /**
     * A part fails only when more than 70% of its characters (the words' characters, without the
     * '|' separators) are missed: part 1 read as silence ends the exam; in the next exam part 2 read
     * for its first fifth is taken again, read for its first two fifths it passes.
     */
    @Test
    public void partFailsOnlyAboveSeventyPercentMissed() throws IOException, JSONException {
        MainActivity main = AppRun.signIn("13800008101", "secret8");
        FirstQuestionActivity first = MockExamJobsTest.startExam(main);
        MockExamJobsTest.spokenShare = 0;
        MockExamJobsTest.readPart(first, 210, 42);
        AppRun.click(MockExamJobsTest.alert("漏读的字太多,请重新考试").getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(first.isFinishing());
        assertNull(AppRun.nextScreen(first));

        first = MockExamJobsTest.startExam(main);
        MockExamJobsTest.spokenShare = 1;
        MockExamJobsTest.readPart(first, 210, 42);
        TwoTestActivity two = MockExamJobsTest.next(first, TwoTestActivity.class);

        MockExamJobsTest.spokenShare = 0.2;
        MockExamJobsTest.readPart(two, 150, 50);
        AppRun.click(MockExamJobsTest.alert("漏读的字太多,请重新考试").getButton(AlertDialog.BUTTON_POSITIVE));
        TextView retry = two.findViewById(R.id.iv_controll);
        assertEquals("重新考试", retry.getText().toString());

        MockExamJobsTest.spokenShare = 0.4;
        retry.performClick();
        MockExamJobsTest.readPart(two, 150, 50);
        MockExamJobsTest.next(two, ThreeTestActivity.class);
    }

    /** A part sent back for too many missed characters asks for more reading when 下一题 is pressed before the retry. */
    @Test
    public void nextAfterARejectedPartAsksToKeepReading() throws IOException, JSONException {
        MainActivity main = AppRun.signIn("13800008102", "secret8");
        FirstQuestionActivity first = MockExamJobsTest.startExam(main);
        MockExamJobsTest.readPart(first, 210, 42);
        TwoTestActivity two = MockExamJobsTest.next(first, TwoTestActivity.class);

        MockExamJobsTest.spokenShare = 0.2;
        MockExamJobsTest.readPart(two, 150, 50);
        AppRun.click(MockExamJobsTest.alert("漏读的字太多,请重新考试").getButton(AlertDialog.BUTTON_POSITIVE));
        AppRun.expect("录音时长不够，请继续朗读", two, R.id.bt_next);
    }
}
