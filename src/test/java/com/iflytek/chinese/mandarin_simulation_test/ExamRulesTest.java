package com.iflytek.chinese.mandarin_simulation_test;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import com.iflytek.chinese.mandarin_simulation_test.ui.FirstQuestionActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.ThreeTestActivity;
import com.iflytek.chinese.mandarin_simulation_test.ui.TwoTestActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The rules the mock exam rests on: the missed-syllable limit of a part and the grade of a total score. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {
    @Before
    public void setUp() {
        MockExamJobsTest.prepare();
    }

    /**
     * A part fails only when more than 70% of its characters (the words' characters, without the
     * '|' separators) are missed: part 2 read for its first fifth is taken again, read for its first
     * two fifths it passes.
     */
    @Test
    public void partFailsOnlyAboveSeventyPercentMissed() throws IOException, JSONException {
        FirstQuestionActivity first = MockExamJobsTest.startExam("13800008101");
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

    @Test
    public void gradeBandsOfTheTotalScore() {
        List<String> grades = Arrays.asList("一级甲等", "一级乙等", "一级乙等", "二级甲等", "二级甲等", "二级乙等",
                "二级乙等", "三级甲等", "三级甲等", "三级乙等", "三级乙等", "不入级", "不入级");
        int[] scores = {97, 96, 92, 91, 87, 86, 80, 79, 70, 69, 60, 59, 0};
        for (int i = 0; i < scores.length; i++) {
            assertEquals("score " + scores[i], grades.get(i), MyUtils.getGrage(scores[i]));
        }
    }
}
