/*
 * Shows a back button and two practice entries, one for single characters and one for words. Each
 * entry picks three distinct pinyin parts at random from a fixed table and joins them with "|". It
 * passes that string, a title, a display style and a page id to StudyDetailSecondActivity. The
 * back button finishes the screen, and the generated view binder routes all three clicks to
 * buttonClick.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ComprehensivePracticeActivity extends BaseActivity {

    /**
     * Table of 59 distinct entries; generateParam relies on them being distinct, so removing a
     * picked value by equality drops exactly that one entry.
     */
    static String[] pArrays = {
            "b", "p", "m", "f",
            "z", "c", "s", "d", "t", "n", "l",
            "zh", "ch", "sh", "r", "j", "q", "x",
            "g", "k", "h",
            "a", "o", "e", "i", "u", "v",
            "iq", "ih", "er",
            "ai", "ei", "ao", "ou", "iu", "iao",
            "ui", "uai", "ia", "ie", "uo", "ua", "ve",
            "an", "en", "ian", "uan", "van", "in", "un", "vn",
            "ang", "eng", "iang", "uang", "ing", "ueng",
            "ong", "iong"
    };

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        // This layout must contain activity_back, rl_danzi and rl_ciyu, or the binder's required
        // lookups fail.
        return R.layout.study_zonghe_lianxi;
    }

    @Override
    protected void processBusiness() {

    }


    @OnClick({
            R.id.activity_back,
            R.id.rl_danzi,
            R.id.rl_ciyu
    })
    void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            // Braces give each case its own scope, so params and intent can be declared again in
            // the next case.
            case R.id.rl_danzi: {
                String params = generateParam();
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", params);
                intent.putExtra("title", "单字练习");
                // Style 1 here and 2 for words; the content string is built the same way for both
                // entries.
                intent.putExtra("showStyle", 1);
                intent.putExtra("pageID", "单字练习");
                intent.putExtra("canScoll", true);
                startActivity(intent);
            }

            break;


            case R.id.rl_ciyu: {
                String params = generateParam();
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", params);
                intent.putExtra("title", "词语练习");
                intent.putExtra("showStyle", 2);
                intent.putExtra("canScoll", true);
                intent.putExtra("pageID", "词语练习");
                startActivity(intent);
            }

            break;

            default:
                break;
        }
    }

    public static String generateParam() {
        // Arrays.asList returns a fixed-size view that rejects remove, so the items are copied
        // into an ArrayList before drawing.
        List<String> strings = Arrays.asList(pArrays);
        ArrayList<String> useList = new ArrayList<String>();
        useList.addAll(strings);

        Random ram = new Random();
        // Example: index 0 of 59 gives "b"; then index 0 of 58 gives "p"; then index 2 of the
        // remaining 57 (m, f, z, ...) gives "z", returning "b|p|z".
        int nextInt = ram.nextInt(useList.size());
        String need1 = useList.get(nextInt);
        useList.remove(need1);

        int nextInt1 = ram.nextInt(useList.size());
        String need2 = useList.get(nextInt1);
        useList.remove(need2);

        int nextInt2 = ram.nextInt(useList.size());
        // The third pick is not removed because no further draw follows.
        String need3 = useList.get(nextInt2);

        String s = need1 + "|" + need2 + "|" + need3;

        return s;
    }
}
