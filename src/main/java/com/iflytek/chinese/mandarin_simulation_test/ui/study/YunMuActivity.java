/*
 * Shows the Mandarin finals as 39 TextViews and opens a detail page when one is tapped.
 * processBusiness loads a font from the app assets and applies it to every final's view. It then
 * writes each label in code, several of them containing non-ASCII letters written as Unicode
 * escapes. buttonClick maps the tapped view's id to a content string and starts
 * StudyDetailActivity with that string and tvStyle 1. The views must be bound before
 * processBusiness runs, because it dereferences every field.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.chinese.mandarin_simulation_test.R;
import com.iflytek.chinese.mandarin_simulation_test.framework.BaseActivity;

/**
 * 韵母
 *
 */
public class YunMuActivity extends BaseActivity {
    /**
     * Each field holds the view whose resource id has the same name. The fields have no access
     * modifier so the binder in this package can assign and clear them. They are null before
     * binding and after unbinding.
     */
    @Bind(R.id.a)
    TextView a;
    @Bind(R.id.ai)
    TextView ai;
    @Bind(R.id.ao)
    TextView ao;
    @Bind(R.id.iao)
    TextView iao;
    @Bind(R.id.uai)
    TextView uai;
    @Bind(R.id.ia)
    TextView ia;
    @Bind(R.id.ua)
    TextView ua;
    @Bind(R.id.an)
    TextView an;
    @Bind(R.id.ian)
    TextView ian;
    @Bind(R.id.uan)
    TextView uan;
    @Bind(R.id.van)
    TextView van;
    @Bind(R.id.ang)
    TextView ang;
    @Bind(R.id.iang)
    TextView iang;
    @Bind(R.id.uang)
    TextView uang;
    @Bind(R.id.eng)
    TextView eng;
    @Bind(R.id.ing)
    TextView ing;
    @Bind(R.id.ueng)
    TextView ueng;
    @Bind(R.id.ong)
    TextView ong;
    @Bind(R.id.iong)
    TextView iong;
    @Bind(R.id.en)
    TextView en;
    @Bind(R.id.in)
    TextView in;
    @Bind(R.id.un)
    TextView un;
    @Bind(R.id.vn)
    TextView vn;
    @Bind(R.id.ie)
    TextView ie;
    @Bind(R.id.uo)
    TextView uo;
    @Bind(R.id.ve)
    TextView ve;
    /**
     * The iu, ui and un views show and send the full spellings iou, uei and uen, not their id
     * names. See processBusiness and buttonClick.
     */
    @Bind(R.id.iu)
    TextView iu;
    @Bind(R.id.ui)
    TextView ui;
    @Bind(R.id.ei)
    TextView ei;
    @Bind(R.id.ou)
    TextView ou;
    @Bind(R.id.o)
    TextView o;
    @Bind(R.id.e)
    TextView e;
    @Bind(R.id.i)
    TextView i;
    @Bind(R.id.u)
    TextView u;
    @Bind(R.id.v)
    TextView v;
    /**
     * iq and ih show labels that share a -i prefix and differ only in an escaped bracketed suffix.
     */
    @Bind(R.id.iq)
    TextView iq;
    @Bind(R.id.ih)
    TextView ih;
    @Bind(R.id.er)
    TextView er;
    /**
     * eq only displays text: it is missing from the click list below, so tapping it opens nothing.
     */
    @Bind(R.id.eq)
    TextView eq;
    /**
     * Set once in processBusiness and shared by every labeled view. It stays null until that
     * method runs.
     */
    Typeface typeface = null;

    /**
     * The layout returned here must contain every id the binder requires, including activity_back,
     * or binding fails when a lookup misses.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.study_yunmu;
    }

    /**
     * Only delegates to the base class, so the header color behaves exactly as in BaseActivity.
     */
    @Override
    protected void addActivityHeadColor() {
        super.addActivityHeadColor();
    }

    /**
     * Left empty, so nothing is restored from saved state. This is harmless because
     * processBusiness rebuilds every label from constants.
     */
    @Override
    protected void processSaveBundle(Bundle savedInstanceState) {

    }

    /**
     * Every line dereferences a bound field, so calling this before binding, or after unbind has
     * nulled the fields, throws NullPointerException at the first setTypeface.
     */
    @Override
    protected void processBusiness() {
        // createFromAsset reads the font by its path relative to the app's assets folder. The
        // single resulting Typeface object is then applied to all 39 views below.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/simhei.ttf");
        // eq gets its font and text first. The other views get their font here and their text in
        // the block that follows.
        eq.setTypeface(typeface);
        eq.setText("\u00ea");
        o.setTypeface(typeface);
        e.setTypeface(typeface);
        i.setTypeface(typeface);
        u.setTypeface(typeface);
        v.setTypeface(typeface);
        iq.setTypeface(typeface);
        ih.setTypeface(typeface);
        er.setTypeface(typeface);
        iu.setTypeface(typeface);
        ui.setTypeface(typeface);
        ei.setTypeface(typeface);
        ou.setTypeface(typeface);
        eng.setTypeface(typeface);
        ing.setTypeface(typeface);
        ueng.setTypeface(typeface);
        ong.setTypeface(typeface);
        iong.setTypeface(typeface);
        en.setTypeface(typeface);
        in.setTypeface(typeface);
        un.setTypeface(typeface);
        vn.setTypeface(typeface);
        ie.setTypeface(typeface);
        uo.setTypeface(typeface);
        ve.setTypeface(typeface);
        a.setTypeface(typeface);
        ai.setTypeface(typeface);
        ao.setTypeface(typeface);
        iao.setTypeface(typeface);
        uai.setTypeface(typeface);
        ia.setTypeface(typeface);
        ua.setTypeface(typeface);
        an.setTypeface(typeface);
        ian.setTypeface(typeface);
        uan.setTypeface(typeface);
        van.setTypeface(typeface);
        ang.setTypeface(typeface);
        iang.setTypeface(typeface);
        uang.setTypeface(typeface);
        // Labels are set in code, so they replace whatever text the layout holds. A label can
        // differ from what buttonClick sends: id a shows a single escaped letter, while tapping it
        // sends content "a".
        a.setText("\u0251");
        ai.setText("\u0251i");
        ao.setText("\u0251o");
        iao.setText("i\u0251o");
        uai.setText("u\u0251i");
        ia.setText("i\u0251");
        ua.setText("u\u0251");
        an.setText("\u0251n");
        ian.setText("i\u0251n");
        uan.setText("u\u0251n");
        // van, vn, ve and v each use the same escaped letter in their labels, while buttonClick
        // sends their ASCII id names.
        van.setText("\u00fc\u0251n");
        ang.setText("\u0251n\u0261");
        iang.setText("i\u0251n\u0261");
        uang.setText("u\u0251n\u0261");
        // eng through iong end in an escaped letter. en, in and un below are plain ASCII.
        eng.setText("en\u0261");
        ing.setText("in\u0261");
        ueng.setText("uen\u0261");
        ong.setText("on\u0261");
        iong.setText("ion\u0261");
        en.setText("en");
        in.setText("in");
        // un shows uen, which is exactly the content buttonClick sends for it, not the id name.
        un.setText("uen");
        vn.setText("\u00fcn");
        ie.setText("ie");
        uo.setText("uo");
        ve.setText("\u00fce");
        // iu shows iou and ui shows uei. Both labels match the content strings buttonClick sends
        // for those ids.
        iu.setText("iou");
        ui.setText("uei");
        ei.setText("ei");
        ou.setText("ou");
        o.setText("o");
        e.setText("e");
        i.setText("i");
        u.setText("u");
        v.setText("\u00fc");
        // The two -i labels differ only in the escaped character inside the brackets. Their
        // content strings are the id names iq and ih.
        iq.setText("-i(\u524d)");
        ih.setText("-i(\u540e)");
        er.setText("er");
    }

    // Opens the detail page for the tapped final, or closes on back.
    @OnClick({R.id.activity_back, R.id.a, R.id.o, R.id.e,
            R.id.i, R.id.u, R.id.v, R.id.iq, R.id.ih, R.id.er, R.id.ai, R.id.ei, R.id.ao, R.id.ou, R.id.ia, R.id.ie, R.id.ua, R.id.uo,
            R.id.ve, R.id.iao, R.id.iu, R.id.uai, R.id.ui, R.id.an, R.id.en, R.id.in, R.id.vn, R.id.ian, R.id.uan,
            R.id.van, R.id.un, R.id.ang, R.id.eng, R.id.ing, R.id.ong, R.id.iang, R.id.iong, R.id.uang,
            R.id.ueng})
    void buttonClick(View view) {
        // Dispatches on the clicked view's resource id. Each case for a final builds a new Intent
        // to StudyDetailActivity with the extra content, a String, and the extra tvStyle, the int
        // 1 in every case. It then calls startActivity without waiting for a result.
        switch (view.getId()) {
            // Back only closes this screen; it starts nothing and leaves the finals' views to
            // unbinding.
            case R.id.activity_back:
                finish();
                break;
            // For most finals the content string equals the id name. For example, tapping R.id.a
            // sends content "a" with tvStyle 1.
            case R.id.a:
                Intent aintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                aintent.putExtra("content", "a");
                aintent.putExtra("tvStyle", 1);
                startActivity(aintent);
                break;
            case R.id.o:
                Intent ointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ointent.putExtra("content", "o");
                ointent.putExtra("tvStyle", 1);
                startActivity(ointent);
                break;
            case R.id.e:
                Intent eintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                eintent.putExtra("content", "e");
                eintent.putExtra("tvStyle", 1);
                startActivity(eintent);
                break;
            case R.id.i:
                Intent iintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iintent.putExtra("content", "i");
                iintent.putExtra("tvStyle", 1);
                startActivity(iintent);
                break;
            case R.id.u:
                Intent uintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uintent.putExtra("content", "u");
                uintent.putExtra("tvStyle", 1);
                startActivity(uintent);
                break;
            // v sends the ASCII "v" although its label uses an escaped letter, so the receiving
            // activity is keyed on the id form.
            case R.id.v:
                Intent vintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                vintent.putExtra("content", "v");
                vintent.putExtra("tvStyle", 1);
                startActivity(vintent);
                break;
            // iq and ih are passed as their id names, so the detail page receives "iq" or "ih",
            // not the labels shown.
            case R.id.iq:
                Intent iqintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iqintent.putExtra("content", "iq");
                iqintent.putExtra("tvStyle", 1);
                startActivity(iqintent);
                break;
            case R.id.ih:
                Intent ihintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ihintent.putExtra("content", "ih");
                ihintent.putExtra("tvStyle", 1);
                startActivity(ihintent);
                break;
            case R.id.er:
                Intent erintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                erintent.putExtra("content", "er");
                erintent.putExtra("tvStyle", 1);
                startActivity(erintent);
                break;
            case R.id.ai:
                Intent aiintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                aiintent.putExtra("content", "ai");
                aiintent.putExtra("tvStyle", 1);
                startActivity(aiintent);
                break;
            case R.id.ei:
                Intent einintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                einintent.putExtra("content", "ei");
                einintent.putExtra("tvStyle", 1);
                startActivity(einintent);
                break;
            case R.id.ao:
                Intent aointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                aointent.putExtra("content", "ao");
                aointent.putExtra("tvStyle", 1);
                startActivity(aointent);
                break;
            case R.id.ou:
                Intent ouintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ouintent.putExtra("content", "ou");
                ouintent.putExtra("tvStyle", 1);
                startActivity(ouintent);
                break;
            case R.id.ia:
                Intent iaintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iaintent.putExtra("content", "ia");
                iaintent.putExtra("tvStyle", 1);
                startActivity(iaintent);
                break;
            case R.id.ie:
                Intent ieintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ieintent.putExtra("content", "ie");
                ieintent.putExtra("tvStyle", 1);
                startActivity(ieintent);
                break;
            case R.id.ua:
                Intent uaintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uaintent.putExtra("content", "ua");
                uaintent.putExtra("tvStyle", 1);
                startActivity(uaintent);
                break;
            case R.id.uo:
                Intent uointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uointent.putExtra("content", "uo");
                uointent.putExtra("tvStyle", 1);
                startActivity(uointent);
                break;
            case R.id.ve:
                Intent veintent = new Intent(getMyActivity(), StudyDetailActivity.class);
                veintent.putExtra("content", "ve");
                veintent.putExtra("tvStyle", 1);
                startActivity(veintent);
                break;
            case R.id.iao:
                Intent iaointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iaointent.putExtra("content", "iao");
                iaointent.putExtra("tvStyle", 1);
                startActivity(iaointent);
                break;
            // Here the content differs from the id: R.id.iu sends "iou", so the detail page never
            // receives the string "iu".
            case R.id.iu:
                Intent iuointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iuointent.putExtra("content", "iou");
                iuointent.putExtra("tvStyle", 1);
                startActivity(iuointent);
                break;
            case R.id.uai:
                Intent uaiointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uaiointent.putExtra("content", "uai");
                uaiointent.putExtra("tvStyle", 1);
                startActivity(uaiointent);
                break;
            // R.id.ui sends "uei", matching its label rather than its id name.
            case R.id.ui:
                Intent uiointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uiointent.putExtra("content", "uei");
                uiointent.putExtra("tvStyle", 1);
                startActivity(uiointent);
                break;
            case R.id.an:
                Intent anointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                anointent.putExtra("content", "an");
                anointent.putExtra("tvStyle", 1);
                startActivity(anointent);
                break;
            case R.id.en:
                Intent enointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                enointent.putExtra("content", "en");
                enointent.putExtra("tvStyle", 1);
                startActivity(enointent);
                break;
            case R.id.in:
                Intent iinointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iinointent.putExtra("content", "in");
                iinointent.putExtra("tvStyle", 1);
                startActivity(iinointent);
                break;
            // vn keeps the ASCII id name as its content, unlike its label.
            case R.id.vn:
                Intent vnointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                vnointent.putExtra("content", "vn");
                vnointent.putExtra("tvStyle", 1);
                startActivity(vnointent);
                break;
            case R.id.ian:
                Intent ianointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ianointent.putExtra("content", "ian");
                ianointent.putExtra("tvStyle", 1);
                startActivity(ianointent);
                break;
            case R.id.uan:
                Intent uanointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uanointent.putExtra("content", "uan");
                uanointent.putExtra("tvStyle", 1);
                startActivity(uanointent);
                break;
            case R.id.van:
                Intent vanointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                vanointent.putExtra("content", "van");
                vanointent.putExtra("tvStyle", 1);
                startActivity(vanointent);
                break;
            // R.id.un sends "uen", the third case where the content string is not the id name.
            case R.id.un:
                Intent unointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                unointent.putExtra("content", "uen");
                unointent.putExtra("tvStyle", 1);
                startActivity(unointent);
                break;
            case R.id.ang:
                Intent angointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                angointent.putExtra("content", "ang");
                angointent.putExtra("tvStyle", 1);
                startActivity(angointent);
                break;
            case R.id.eng:
                Intent engointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                engointent.putExtra("content", "eng");
                engointent.putExtra("tvStyle", 1);
                startActivity(engointent);
                break;
            case R.id.ing:
                Intent ingointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ingointent.putExtra("content", "ing");
                ingointent.putExtra("tvStyle", 1);
                startActivity(ingointent);
                break;
            case R.id.ong:
                Intent ongointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                ongointent.putExtra("content", "ong");
                ongointent.putExtra("tvStyle", 1);
                startActivity(ongointent);
                break;
            case R.id.iang:
                Intent iangointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iangointent.putExtra("content", "iang");
                iangointent.putExtra("tvStyle", 1);
                startActivity(iangointent);
                break;
            case R.id.iong:
                Intent iongointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                iongointent.putExtra("content", "iong");
                iongointent.putExtra("tvStyle", 1);
                startActivity(iongointent);
                break;
            case R.id.uang:
                Intent uangointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uangointent.putExtra("content", "uang");
                uangointent.putExtra("tvStyle", 1);
                startActivity(uangointent);
                break;
            // ueng is the last case. Together the cases cover all 38 final ids listed in the click
            // annotation plus activity_back.
            case R.id.ueng:
                Intent uengointent = new Intent(getMyActivity(), StudyDetailActivity.class);
                uengointent.putExtra("content", "ueng");
                uengointent.putExtra("tvStyle", 1);
                startActivity(uengointent);
                break;
            // Every id wired to this method has its own case above, so default simply ignores any
            // other id.
            default:
                break;
        }
    }
}
