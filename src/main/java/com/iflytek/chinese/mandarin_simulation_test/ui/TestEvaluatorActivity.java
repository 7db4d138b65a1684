/*
 * Records a spoken reading while it is evaluated, and saves the audio. The start button opens a
 * raw file named by timestamp under external storage, then starts the evaluation with this
 * activity as listener. onVolumeChanged appends each audio chunk to the shared stream dos.
 * onEndOfSpeech, onResult, onError and onStop each flush and close that stream, and onResult also
 * converts the raw file to a .wav beside it and parses the result according to eval_type.
 * resultWordRes turns parsed syllables for a word of one to four characters into a ZcPinyiRes.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.EvaluateParseResult;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Phone;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.ZcPinyiRes;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;
import com.iflytek.chinese.mandarin_simulation_test.usecallback.SpeechListenner;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.chinese.mandarin_simulation_test.utils.SpeechEvaluatingUtil;
import com.iflytek.cloud.SpeechError;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音评测
 */

public class TestEvaluatorActivity extends BaseActivity implements SpeechListenner {

    @Bind(R.id.bt_test_danzi)
    Button bt_test_danzi;


    /**
     * Set in processBusiness; buttonClick, onStop and the callbacks all dereference it, so they
     * rely on processBusiness having run first.
     */
    private SpeechEvaluatingUtil mSpeechUtil;
    NSharedPreferences shareSp;

    List<ZcPinyiRes> mTests = new ArrayList<>();

    /**
     * Passed unchanged as the text to evaluate on every start press.
     */
    String textContent = "学校操场北边墙上满是爬山虎我家也有爬山虎";

    /**
     * Chooses both the mode sent to the evaluator and which parsing branch onResult takes; only
     * "read_syllable" and "read_chapter" are handled there.
     */
    String eval_type = "read_syllable";

    /**
     * Opened anew for each evaluation in buttonClick, written in onVolumeChanged and closed by the
     * ending callbacks; each close is wrapped in a catch that only prints the stack trace.
     */
    DataOutputStream dos = null;//write pcm
    /**
     * Kept between buttonClick and onResult so the result step can find the same raw file to
     * convert.
     */
    String rawName;//保存pcm名字
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.test_evaluator;
    }

    @Override
    protected void processBusiness() {
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Both buttons share this handler, and the view id picks the branch.
     */
    @OnClick({R.id.bt_cancel, R.id.bt_test_danzi})
    void buttonClick(View v) {
        switch (v.getId()){
            case R.id.bt_cancel:
                // Cancelling stops the session but leaves dos open; closing the file is left to
                // the callbacks.
                mSpeechUtil.stopEvaluating();
                break;
            case R.id.bt_test_danzi:
                //保存pcm
                String rawNanme1 = String.valueOf(System.currentTimeMillis());
                rawName = rawNanme1 + ".raw";
                File wavPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
                if (!wavPath.exists()) {

                    // The result of mkdirs is not checked; if the directory cannot be made,
                    // opening the file below fails with FileNotFoundException.
                    wavPath.mkdirs();
                }
                File mAudioFile = new File(wavPath, rawName);
                try {
                    // The stream is opened before evaluation starts, so the first onVolumeChanged
                    // chunk already has somewhere to go.
                    dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mAudioFile)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Returning here skips startEvaluating, so no callbacks run against a stream
                    // that failed to open.
                    return;
                }
                // Passing this as the listener is what routes the volume, end, result and error
                // callbacks below to this activity.
                mSpeechUtil.startEvaluating(textContent, eval_type, "", this);

                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops an evaluation still running once the activity is no longer visible; cancel gives
        // no callback, so the raw file is closed here.
        mSpeechUtil.getmSpeechEvaluator().cancel();
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {

        // Stops the session when speech stops so the result still arrives, then closes the raw
        // file so no more chunks are added.
        mSpeechUtil.stopEvaluating();

        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // The whole chunk is written with no header, so the raw file holds bare audio bytes;
        // onResult converts it to .wav afterwards.
        int length = data.length;
        try {
            dos.write(data, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String results) {

        // Flushing and closing first puts every buffered chunk on disk before copyWaveFile reads
        // the raw file.
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //转成wav
        File wavPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek_madenWav/");
        // Rebuilds the same directory path and rawName used in buttonClick to locate the
        // recording; the .wav gets its own millisecond name in the same folder.
        File mAudioFilePCM = new File(wavPath, rawName);
        String wavNameTwo = System.currentTimeMillis() + ".wav";
        File mAudioFileWAV = new File(wavPath, wavNameTwo);
        String pcmString = mAudioFilePCM.getAbsolutePath();
        String pcmWAVS = mAudioFileWAV.getAbsolutePath();
        MyUtils.copyWaveFile(pcmString, pcmWAVS);
        if("read_syllable".equals(eval_type)){
            //音节评测------------------------------
            EvaluateParseResult mResult = MyUtils.ParseEvaluateSylls(results, eval_type);

            //总体评测结果
            String totalScorString = mResult.getDimenResult().toString();
            //具体到每个字
            ArrayList<Syll> sylls = mResult.getUseList();
            int number = 0;
            // judgeCategory is called on each syllable before its evaluate style is read, and
            // number counts the syllables whose style is 1. Neither number nor totalScorString is
            // used after this point in the method.
            for (Syll syll : sylls) {
                syll.judgeCategory();
                int cat = syll.getEvaluateStyle();
                if (cat == 1) {
                    number++;
                }
            }
        }else if("read_chapter".equals(eval_type)){
            // In the chapter mode only the total score string is read from the parsed dimension
            // result.
            EvaluateParseResult mResult = MyUtils.ParseEvaluateSylls(results, eval_type);
            String totalScorString = mResult.getDimenResult().getTotal_score();
        }
    }

    @Override
    public void onToReadResult(ArrayList<Unit> units) {
    }

    @Override
    public void onError(SpeechError speechError) {
        int errorNo = speechError.getErrorCode();
        // Closes the file before cancelling, so the bytes recorded up to the error stay in the raw
        // file.
        try {
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSpeechUtil.getmSpeechEvaluator().cancel();
    }

    @Override
    public String onEvent(String msg) {
        return null;
    }

    /**
     * The length of content picks how many syllables are read, from one to four. Syllables with a
     * null symbol are dropped first, and the i-th remaining syllable is matched to the i-th
     * character. If the filtered list is shorter than content, or a syllable has fewer than two
     * phones, the get calls throw IndexOutOfBoundsException. For any other length only word and
     * flag are set, and pinyin stays unset.
     */
    private ZcPinyiRes resultWordRes(ArrayList<Syll> listResResult,String content){

        ZcPinyiRes zcPinyiRes = new ZcPinyiRes();
        zcPinyiRes.setWord(content);
        zcPinyiRes.setFlag(true);
        ArrayList<Phone> phones;
        switch (content.length()){
            case 1:
                ArrayList<Syll> oneZiList = new ArrayList<>();
                // Filters out entries without a symbol so that the list indices line up with the
                // characters of content.
                for (int j = 0; j < listResResult.size(); j++) {
                    Syll syll = listResResult.get(j);
                    if(syll.getSymbol() != null){
                        oneZiList.add(syll);
                    }
                }

                Syll syllFirstResult = oneZiList.get(0);
                phones = syllFirstResult.getPhones();

                // Phone 0 feeds the SM fields and phone 1 the YM fields, and the symbol is split
                // by MyUtils into the SM, YM and match texts.
                zcPinyiRes.setFirstSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(MyUtils.getSFromText(syllFirstResult.getSymbol()).trim());
                zcPinyiRes.setFirstYM(MyUtils.getYFromText(syllFirstResult.getSymbol()).trim());
                // The two spaces appended here are removed by the trim on the next line, so a
                // one-character pinyin is just the trimmed match text.
                String onePinyin = MyUtils.getMatchFromText(syllFirstResult.getSymbol()).trim() + "  ";
                onePinyin = onePinyin.trim();
                zcPinyiRes.setPinyin(onePinyin);
                // The state is set to 16 only when both phones report 16; otherwise it keeps
                // whatever ZcPinyiRes holds by default.
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setFirstState(16);
                }
                break;
            case 2:
                ArrayList<Syll> twoZiList = new ArrayList<>();
                for (int j = 0; j < listResResult.size(); j++) {
                    Syll syll = listResResult.get(j);
                    if(syll.getSymbol() != null){
                        twoZiList.add(syll);
                    }
                }
                StringBuilder twoWordPinyinSB = new StringBuilder();

                Syll syllFirstZiResult = twoZiList.get(0);
                phones = syllFirstZiResult.getPhones();

                zcPinyiRes.setFirstSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(MyUtils.getSFromText(syllFirstZiResult.getSymbol()).trim());
                zcPinyiRes.setFirstYM(MyUtils.getYFromText(syllFirstZiResult.getSymbol()).trim());
                twoWordPinyinSB.append(MyUtils.getMatchFromText(syllFirstZiResult.getSymbol()).trim());
                // Pieces are joined with two spaces, for example "a" and "b" give "a  b  ", and
                // the final trim leaves "a  b".
                twoWordPinyinSB.append("  ");

                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setFirstState(16);
                }

                Syll syllSecondZiResult = twoZiList.get(1);
                phones = syllSecondZiResult.getPhones();


                // The second state is first taken from dp_message, and the check below then
                // overwrites it with 16 when both phones are 16, so this order decides which value
                // wins.
                zcPinyiRes.setSecondState(syllSecondZiResult.getDp_message());
                zcPinyiRes.setSecondSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setSecondYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setSecondSM(MyUtils.getSFromText(syllSecondZiResult.getSymbol()).trim());
                zcPinyiRes.setSecondYM(MyUtils.getYFromText(syllSecondZiResult.getSymbol()).trim());
                twoWordPinyinSB.append(MyUtils.getMatchFromText(syllSecondZiResult.getSymbol()).trim());
                twoWordPinyinSB.append("  ");

                String twoPinyin = twoWordPinyinSB.toString();
                twoPinyin = twoPinyin.trim();
                zcPinyiRes.setPinyin(twoPinyin);
                // phones now refers to the second syllable, so this check applies to the second
                // character.
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setSecondState(16);
                }
                break;
            case 3:
                ArrayList<Syll> threeZiList = new ArrayList<>();
                for (int j = 0; j < listResResult.size(); j++) {
                    Syll syll = listResResult.get(j);
                    if(syll.getSymbol() != null){
                        threeZiList.add(syll);
                    }
                }
                StringBuilder threeWordPinyinSB = new StringBuilder();
                Syll syllFirstZiResult1 = threeZiList.get(0);
                phones = syllFirstZiResult1.getPhones();
                zcPinyiRes.setFirstSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(MyUtils.getSFromText(syllFirstZiResult1.getSymbol()).trim());
                zcPinyiRes.setFirstYM(MyUtils.getYFromText(syllFirstZiResult1.getSymbol()).trim());
                threeWordPinyinSB.append(MyUtils.getMatchFromText(syllFirstZiResult1.getSymbol()).trim());
                threeWordPinyinSB.append("  ");
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setFirstState(16);
                }

                Syll syllSecondZiResult1 = threeZiList.get(1);
                phones = syllSecondZiResult1.getPhones();

                // In this three-character branch the second state comes only from the 16 check
                // below, and dp_message is not read.
                zcPinyiRes.setSecondSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setSecondYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setSecondSM(MyUtils.getSFromText(syllSecondZiResult1.getSymbol()).trim());
                zcPinyiRes.setSecondYM(MyUtils.getYFromText(syllSecondZiResult1.getSymbol()).trim());
                threeWordPinyinSB.append(MyUtils.getMatchFromText(syllSecondZiResult1.getSymbol()).trim());
                threeWordPinyinSB.append("  ");
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setSecondState(16);
                }

                Syll syllThirdZiResult1 = threeZiList.get(2);
                phones = syllThirdZiResult1.getPhones();

                zcPinyiRes.setThirdSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setThirdYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setThirdSM(MyUtils.getSFromText(syllThirdZiResult1.getSymbol()).trim());
                zcPinyiRes.setThirdYM(MyUtils.getYFromText(syllThirdZiResult1.getSymbol()).trim());
                threeWordPinyinSB.append(MyUtils.getMatchFromText(syllThirdZiResult1.getSymbol()).trim());
                threeWordPinyinSB.append("  ");

                String threePinyin = threeWordPinyinSB.toString();
                threePinyin = threePinyin.trim();
                zcPinyiRes.setPinyin(threePinyin);
                // phones still holds the third syllable here, so only the third state can change.
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setThirdState(16);
                }
                break;
            case 4:
                ArrayList<Syll> fourZiList = new ArrayList<>();
                for (int j = 0; j < listResResult.size(); j++) {
                    Syll syll = listResResult.get(j);
                    if(syll.getSymbol() != null){
                        fourZiList.add(syll);
                    }
                }
                StringBuilder fourWordPinyinSB = new StringBuilder();


                Syll syllFirstZiResult2 = fourZiList.get(0);
                phones = syllFirstZiResult2.getPhones();

                zcPinyiRes.setFirstSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setFirstYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setFirstSM(MyUtils.getSFromText(syllFirstZiResult2.getSymbol()).trim());
                zcPinyiRes.setFirstYM(MyUtils.getYFromText(syllFirstZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append(MyUtils.getMatchFromText(syllFirstZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append("  ");
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setFirstState(16);
                }

                Syll syllSecondZiResult2 = fourZiList.get(1);
                phones = syllSecondZiResult2.getPhones();


                // As in the two-character branch, dp_message sets the second state first and the
                // 16 check may override it.
                zcPinyiRes.setSecondState(syllSecondZiResult2.getDp_message());
                zcPinyiRes.setSecondSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setSecondYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setSecondSM(MyUtils.getSFromText(syllSecondZiResult2.getSymbol()).trim());
                zcPinyiRes.setSecondYM(MyUtils.getYFromText(syllSecondZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append(MyUtils.getMatchFromText(syllSecondZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append("  ");

                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setSecondState(16);
                }

                Syll syllThirdZiResult2 = fourZiList.get(2);
                phones = syllThirdZiResult2.getPhones();

                zcPinyiRes.setThirdSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setThirdYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setThirdSM(MyUtils.getSFromText(syllThirdZiResult2.getSymbol()).trim());
                zcPinyiRes.setThirdYM(MyUtils.getYFromText(syllThirdZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append(MyUtils.getMatchFromText(syllThirdZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append("  ");
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setThirdState(16);
                }

                Syll syllFourZiResult2 = fourZiList.get(3);
                phones = syllFourZiResult2.getPhones();
                zcPinyiRes.setFourSMState(phones.get(0).getPerr_msg());
                zcPinyiRes.setFourYMState(phones.get(1).getPerr_msg());
                zcPinyiRes.setFourSM(MyUtils.getSFromText(syllFourZiResult2.getSymbol()).trim());
                zcPinyiRes.setFourdYM(MyUtils.getYFromText(syllFourZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append(MyUtils.getMatchFromText(syllFourZiResult2.getSymbol()).trim());
                fourWordPinyinSB.append("  ");
                if (phones.get(0).getPerr_msg() == 16 && phones.get(1).getPerr_msg() == 16) {
                    zcPinyiRes.setFourState(16);
                }
                // Trimming removes the trailing two-space separator left after the fourth piece.
                String fourPinyin = fourWordPinyinSB.toString();
                fourPinyin = fourPinyin.trim();
                zcPinyiRes.setPinyin(fourPinyin);
                break;
        }

        String pinyin = zcPinyiRes.getPinyin();
        // The caller gets the filled object; the pinyin read just above does not affect the return
        // value.
        return zcPinyiRes;
    }
}
