/*
 * Runs the letter study screen: it supplies the study_shengmu layout to BaseActivity and handles
 * the taps routed to buttonClick. The back button finishes the activity, while each tv_ view
 * starts StudyDetailActivity with its matching letter string in the content extra. processBusiness
 * separately draws three different entries from pArrays at random and joins them with vertical
 * bars. No saved state is restored, and the pArrays table is the only state kept between calls.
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

/**
 * 字母学习
 */

public class ShengMuActivity extends BaseActivity{

    /**
     * The returned layout must contain activity_back and every tv_ id handled below, since binding
     * requires each of them.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.study_shengmu;
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }
    /**
     * Empty: the screen keeps no instance state, so a recreated activity starts the same way as a
     * fresh one.
     */
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }
    /**
     * 59 distinct strings. The first 21 follow the same order as the tv_ cases in buttonClick, and
     * the rest have no case there. Because no string repeats, removing one by value takes out
     * exactly that draw.
     */
    String pArrays[] = {"b", "p", "m", "f",
            "z", "c", "s",
            "d", "t", "n", "l",
            "zh", "ch", "sh", "r",
            "j", "q", "x",
            "g", "k", "h",
            "a", "o", "e", "i", "u", "v",
            "iq","ih","er",
            "ai", "ei", "ao", "ou", "iu", "iao", "ui", "uai","ia","ie","uo","ua","ve",
            "an", "en", "ian", "uan", "van", "in", "un", "vn", "ang", "eng", "iang", "uang", "ing", "ueng",
            "ong", "iong"};

    @Override
    protected void processBusiness() {

        //随机抽取三个不同的字母
        List<String> strings = Arrays.asList(pArrays);
        // Arrays.asList returns a fixed-size view of the array, so removing from it would throw
        // UnsupportedOperationException; copying into an ArrayList allows removal and leaves
        // pArrays untouched.
        ArrayList<String> useList = new ArrayList<>();
        useList.addAll(strings);
        Random ram = new Random();
        // nextInt(size) returns 0 to size-1, so the three draws range over 59, 58 and 57 entries;
        // for example, index 0 first picks b, after which p moves to index 0.
        int index = ram.nextInt(useList.size());
        String need1 = useList.get(index);
        // need1 is a String, so this calls remove(Object) and drops the first equal entry, which
        // keeps need2 and need3 from repeating need1.
        useList.remove(need1);
        int index2 = ram.nextInt(useList.size());
        String need2 = useList.get(index2);
        useList.remove(need2);
        int index3 = ram.nextInt(useList.size());
        // The last pick is not removed because no later draw could repeat it.
        String need3 = useList.get(index3);
        if (1 == 1) {
            //用 | 拼接三个字母
            StringBuilder sb = new StringBuilder();
            // With picks zh, ang and b the built text reads zh|ang|b.
            sb.append(need1).append("|").append(need2).append("|").append(need3);
        }
    }

    /**
     * The id list matches the 22 views wired in ShengMuActivity$$ViewBinder, which forwards every
     * tap here.
     */
    @OnClick({R.id.activity_back, R.id.tv_b, R.id.tv_p, R.id.tv_m, R.id.tv_f, R.id.tv_z, R.id.tv_c, R.id.tv_s, R.id.tv_d, R.id.tv_t, R.id.tv_n, R.id.tv_l, R.id.tv_zh, R.id.tv_ch, R.id.tv_sh, R.id.tv_r, R.id.tv_j, R.id.tv_q, R.id.tv_x, R.id.tv_g, R.id.tv_k, R.id.tv_h})
    void buttonClick(View v) {
        Intent intent;
        // An id with no case does nothing, since there is no default branch.
        switch (v.getId()) {
            // Back only closes this screen; no Intent is built on this path.
            case R.id.activity_back:
                finish();
                break;
            case R.id.tv_b:
                 // A new Intent is made on each tap with getMyActivity() as its context, and the
                 // content extra carries the same string as the tapped view's id suffix.
                 intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "b");
                startActivity(intent);
                break;
            case R.id.tv_p:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "p");
                startActivity(intent);
                break;
            case R.id.tv_m:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "m");
                startActivity(intent);
                break;
            case R.id.tv_f:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "f");
                startActivity(intent);

                break;
            case R.id.tv_z:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "z");
                startActivity(intent);
                break;
            case R.id.tv_c:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "c");
                startActivity(intent);
                break;
            case R.id.tv_s:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "s");
                startActivity(intent);
                break;
            case R.id.tv_d:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "d");
                startActivity(intent);
                break;
            case R.id.tv_t:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "t");
                startActivity(intent);
                break;
            case R.id.tv_n:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "n");
                startActivity(intent);

                break;
            case R.id.tv_l:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "l");
                startActivity(intent);
                break;
            // Two-letter entries pass both letters as one string, zh, rather than z and h
            // separately.
            case R.id.tv_zh:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "zh");
                startActivity(intent);
                break;
            case R.id.tv_ch:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "ch");
                startActivity(intent);
                break;
            case R.id.tv_sh:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "sh");
                startActivity(intent);
                break;
            case R.id.tv_r:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "r");
                startActivity(intent);
                break;
            case R.id.tv_j:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "j");
                startActivity(intent);
                break;
            case R.id.tv_q:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "q");
                startActivity(intent);
                break;
            case R.id.tv_x:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "x");
                startActivity(intent);
                break;
            case R.id.tv_g:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "g");
                startActivity(intent);
                break;
            case R.id.tv_k:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "k");
                startActivity(intent);
                break;
            // Last case; a new tv_ view needs an entry here, in the @OnClick list and in the
            // binder before it can open its detail screen.
            case R.id.tv_h:
                intent = new Intent(getMyActivity(), StudyDetailActivity.class);
                intent.putExtra("content", "h");
                startActivity(intent);
                break;
        }
    }
}
