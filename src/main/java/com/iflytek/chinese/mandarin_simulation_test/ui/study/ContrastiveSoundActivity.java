/*
 * Presents a back button and eighteen rows, each naming a pair of easily confused pinyin sounds.
 * Tapping a row opens StudyDetailSecondActivity with a fixed "content" string holding the two
 * sounds joined by "|", plus a "title" for display. The back button finishes the screen. Unlike
 * the comprehensive practice screen, nothing is random, so a row always sends the same pair, and
 * no showStyle, pageID or canScoll extras are set.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

public class ContrastiveSoundActivity extends BaseActivity {

    @Override
    protected void processSaveBundle(Bundle bundle) {

    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        // The generated binder looks up all nineteen ids in this layout, so each of them must
        // exist in it.
        return R.layout.study_duibiyin;
    }

    @Override
    protected void processBusiness() {

    }

    /**
     * This id list must match both the lookups in the generated binder and the cases below; an id
     * listed without a case falls to default and does nothing.
     */
    @OnClick({
            R.id.activity_back,
            R.id.rl_z_zh,
            R.id.rl_c_ch,
            R.id.rl_s_sh,
            R.id.rl_q_ch,
            R.id.rl_x_sh,
            R.id.rl_j_zh,
            R.id.rl_n_l,
            R.id.rl_h_f,
            R.id.rl_r_l,
            R.id.rl_r_i,
            R.id.rl_an_ang,
            R.id.rl_en_eng,
            R.id.rl_in_ing,
            R.id.rl_uan_uang,
            R.id.rl_un_ueng_ong,
            R.id.rl_o_e,
            R.id.rl_i_v,
            R.id.rl_ai_ei

    })
    void buttonClick(View view) {
        // Branches on the id of the view the binder passed in; each case builds its own intent
        // inside braces so the local name can repeat.
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.rl_z_zh: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                // content separates the sounds with "|" while title uses "-"; the two strings are
                // independent, so the display text can differ from the content sent.
                intent.putExtra("content", "z|zh");
                intent.putExtra("title", "z-zh");
                startActivity(intent);
            }

            break;

            case R.id.rl_c_ch: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "c|ch");
                intent.putExtra("title", "c-ch");
                startActivity(intent);
            }

            break;
            case R.id.rl_s_sh: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "s|sh");
                intent.putExtra("title", "s-sh");
                startActivity(intent);
            }

            break;
            // q and x pair with ch and sh here, while j pairs with zh below; each pair is its own
            // fixed string.
            case R.id.rl_q_ch: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "q|ch");
                intent.putExtra("title", "q-ch");
                startActivity(intent);
            }

            break;
            case R.id.rl_x_sh: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "x|sh");
                intent.putExtra("title", "x-sh");
                startActivity(intent);
            }

            break;
            case R.id.rl_j_zh: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "j|zh");
                intent.putExtra("title", "j-zh");
                startActivity(intent);
            }

            break;
            case R.id.rl_n_l: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "n|l");
                intent.putExtra("title", "n-l");
                startActivity(intent);
            }

            break;
            case R.id.rl_h_f: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "h|f");
                intent.putExtra("title", "h-f");
                startActivity(intent);
            }

            break;

            case R.id.rl_r_l: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "r|l");
                intent.putExtra("title", "r-l");
                startActivity(intent);
            }

            break;

            // Same initial r as the row above, contrasted this time with i.
            case R.id.rl_r_i: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "r|i");
                intent.putExtra("title", "r-i");
                startActivity(intent);
            }

            break;


            // title uses the character ɑ rather than a, while content keeps a plain "an|ang"; only
            // the title differs.
            case R.id.rl_an_ang: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "an|ang");
                intent.putExtra("title", "ɑn-ɑng");
                startActivity(intent);
            }

            break;

            case R.id.rl_en_eng: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "en|eng");
                intent.putExtra("title", "en-eng");
                startActivity(intent);
            }

            break;

            case R.id.rl_in_ing: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "in|ing");
                intent.putExtra("title", "in-ing");
                startActivity(intent);
            }

            break;

            case R.id.rl_uan_uang: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "uan|uang");
                intent.putExtra("title", "uɑn-uɑng");
                startActivity(intent);
            }

            break;

            // The row id lists three sounds, but content carries the two written forms un and ong;
            // the title shows uen and ueng with ong as the alternative.
            case R.id.rl_un_ueng_ong: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "un|ong");
                intent.putExtra("title", "uen(un)-ueng(或ong)");
                startActivity(intent);
            }

            break;

            case R.id.rl_o_e: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "o|e");
                intent.putExtra("title", "o-e");
                startActivity(intent);
            }

            break;

            case R.id.rl_i_v: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                // content writes ü as v, matching the v entries in the comprehensive practice
                // table, while title shows ü.
                intent.putExtra("content", "i|v");
                intent.putExtra("title", "i-ü");
                startActivity(intent);
            }

            break;

            case R.id.rl_ai_ei: {
                Intent intent = new Intent(getMyActivity(), StudyDetailSecondActivity.class);
                intent.putExtra("content", "ai|ei");
                // Last row; like every row here it sets only content and title before starting the
                // activity.
                intent.putExtra("title", "ɑi-ei");
                startActivity(intent);
            }

            break;


            // Unmatched ids are ignored; every id in the @OnClick list has its own case above.
            default:
                break;
        }
    }
}
