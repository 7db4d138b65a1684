/*
 * Connects YunMuActivity to its views through Butter Knife. bind looks up 39 TextViews by resource
 * id and stores each in the target field of the same name. All of them except eq also get a
 * debouncing click listener that passes the tapped view to target.buttonClick. The back control,
 * activity_back, gets the same listener but no field. unbind clears every field that bind set, so
 * the fields are readable only between the two calls, and buttonClick, shared by all listeners,
 * can tell taps apart only by view id.
 */
package com.iflytek.chinese.mandarin_simulation_test.ui.study;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.chinese.mandarin_simulation_test.R;

/**
 * The type bound lets the same binder serve YunMuActivity and any subclass. It writes the target's
 * fields directly, which works because those fields have no access modifier and this class is in
 * the same package.
 */
public class YunMuActivity$$ViewBinder<T extends YunMuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener calls target.buttonClick with the
    // clicked view it is given, not with this local, so reassigning the local never changes which
    // view a later click reports.
    View view;
    // findRequiredView does not return null when the id is absent from the source; it fails with
    // an error that includes this description. A layout without an a view therefore stops binding
    // here, and the message names both the field and the method that depend on it.
    view = finder.findRequiredView(source, R.id.a, "field 'a' and method 'buttonClick'");
    // castView converts to the field's type, TextView, inferred from the assignment. A view of
    // another class fails here, and the error names field 'a'.
    target.a = finder.castView(view, R.id.a, "field 'a'");
    // The debouncing listener forwards to doClick only the taps it does not treat as repeats of a
    // recent one. Rapid double taps therefore reach buttonClick at most once while debouncing is
    // in effect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, the same object just stored in target.a. buttonClick
        // switches on its id to choose what to open.
        target.buttonClick(p0);
      }
    });
    // Each following block repeats the same find, cast and listen steps for one more id. Every
    // lookup must succeed for bind to return, so the order only decides which missing view is
    // reported first.
    view = finder.findRequiredView(source, R.id.ai, "field 'ai' and method 'buttonClick'");
    target.ai = finder.castView(view, R.id.ai, "field 'ai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ao, "field 'ao' and method 'buttonClick'");
    target.ao = finder.castView(view, R.id.ao, "field 'ao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // For iao, buttonClick sends the content string "iao", which matches the id name, as it does
    // for most finals.
    view = finder.findRequiredView(source, R.id.iao, "field 'iao' and method 'buttonClick'");
    target.iao = finder.castView(view, R.id.iao, "field 'iao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The uai view is wired like the rest. Its listener is independent of the others, but all
    // listeners end in the one buttonClick method.
    view = finder.findRequiredView(source, R.id.uai, "field 'uai' and method 'buttonClick'");
    target.uai = finder.castView(view, R.id.uai, "field 'uai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // ia follows the pattern. Adding a new final means adding a block here, a field, a line in
    // unbind and a case in buttonClick, or the tap is ignored.
    view = finder.findRequiredView(source, R.id.ia, "field 'ia' and method 'buttonClick'");
    target.ia = finder.castView(view, R.id.ia, "field 'ia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ua, "field 'ua' and method 'buttonClick'");
    target.ua = finder.castView(view, R.id.ua, "field 'ua'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.an, "field 'an' and method 'buttonClick'");
    target.an = finder.castView(view, R.id.an, "field 'an'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ian, "field 'ian' and method 'buttonClick'");
    target.ian = finder.castView(view, R.id.ian, "field 'ian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.uan, "field 'uan' and method 'buttonClick'");
    target.uan = finder.castView(view, R.id.uan, "field 'uan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // van is bound and listened to like the others. buttonClick passes "van" as content even
    // though the activity labels it with an escaped letter.
    view = finder.findRequiredView(source, R.id.van, "field 'van' and method 'buttonClick'");
    target.van = finder.castView(view, R.id.van, "field 'van'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ang, "field 'ang' and method 'buttonClick'");
    target.ang = finder.castView(view, R.id.ang, "field 'ang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iang, "field 'iang' and method 'buttonClick'");
    target.iang = finder.castView(view, R.id.iang, "field 'iang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.uang, "field 'uang' and method 'buttonClick'");
    target.uang = finder.castView(view, R.id.uang, "field 'uang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // eng starts the group of finals whose labels end in an escaped letter. Binding is unaffected,
    // since only the id matters here.
    view = finder.findRequiredView(source, R.id.eng, "field 'eng' and method 'buttonClick'");
    target.eng = finder.castView(view, R.id.eng, "field 'eng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ing, "field 'ing' and method 'buttonClick'");
    target.ing = finder.castView(view, R.id.ing, "field 'ing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ueng, "field 'ueng' and method 'buttonClick'");
    target.ueng = finder.castView(view, R.id.ueng, "field 'ueng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ong, "field 'ong' and method 'buttonClick'");
    target.ong = finder.castView(view, R.id.ong, "field 'ong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iong, "field 'iong' and method 'buttonClick'");
    target.iong = finder.castView(view, R.id.iong, "field 'iong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.en, "field 'en' and method 'buttonClick'");
    target.en = finder.castView(view, R.id.en, "field 'en'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.in, "field 'in' and method 'buttonClick'");
    target.in = finder.castView(view, R.id.in, "field 'in'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // For un, buttonClick sends "uen" rather than the id name, so the id and the content string
    // differ for this view.
    view = finder.findRequiredView(source, R.id.un, "field 'un' and method 'buttonClick'");
    target.un = finder.castView(view, R.id.un, "field 'un'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // vn keeps its ASCII id name as the content string, although its label uses an escaped letter.
    view = finder.findRequiredView(source, R.id.vn, "field 'vn' and method 'buttonClick'");
    target.vn = finder.castView(view, R.id.vn, "field 'vn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ie, "field 'ie' and method 'buttonClick'");
    target.ie = finder.castView(view, R.id.ie, "field 'ie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.uo, "field 'uo' and method 'buttonClick'");
    target.uo = finder.castView(view, R.id.uo, "field 'uo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ve, "field 've' and method 'buttonClick'");
    target.ve = finder.castView(view, R.id.ve, "field 've'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // For iu, buttonClick sends "iou", which differs from the id name.
    view = finder.findRequiredView(source, R.id.iu, "field 'iu' and method 'buttonClick'");
    target.iu = finder.castView(view, R.id.iu, "field 'iu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // For ui, buttonClick sends "uei", again not the id name.
    view = finder.findRequiredView(source, R.id.ui, "field 'ui' and method 'buttonClick'");
    target.ui = finder.castView(view, R.id.ui, "field 'ui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ei, "field 'ei' and method 'buttonClick'");
    target.ei = finder.castView(view, R.id.ei, "field 'ei'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ou, "field 'ou' and method 'buttonClick'");
    target.ou = finder.castView(view, R.id.ou, "field 'ou'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The single-letter finals from here on are bound the same way. Their fields have one-letter
    // names matching their ids.
    view = finder.findRequiredView(source, R.id.o, "field 'o' and method 'buttonClick'");
    target.o = finder.castView(view, R.id.o, "field 'o'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.e, "field 'e' and method 'buttonClick'");
    target.e = finder.castView(view, R.id.e, "field 'e'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.i, "field 'i' and method 'buttonClick'");
    target.i = finder.castView(view, R.id.i, "field 'i'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.u, "field 'u' and method 'buttonClick'");
    target.u = finder.castView(view, R.id.u, "field 'u'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // v is sent as "v" by buttonClick, while the activity displays it with an escaped letter.
    view = finder.findRequiredView(source, R.id.v, "field 'v' and method 'buttonClick'");
    target.v = finder.castView(view, R.id.v, "field 'v'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // iq and ih are two separate views. buttonClick passes their ids unchanged as content.
    view = finder.findRequiredView(source, R.id.iq, "field 'iq' and method 'buttonClick'");
    target.iq = finder.castView(view, R.id.iq, "field 'iq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ih, "field 'ih' and method 'buttonClick'");
    target.ih = finder.castView(view, R.id.ih, "field 'ih'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // er is the last final that gets a click listener.
    view = finder.findRequiredView(source, R.id.er, "field 'er' and method 'buttonClick'");
    target.er = finder.castView(view, R.id.er, "field 'er'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // eq is bound as a field only. Its description names no method and no listener is set, so a
    // tap on it is never passed to buttonClick.
    view = finder.findRequiredView(source, R.id.eq, "field 'eq'");
    target.eq = finder.castView(view, R.id.eq, "field 'eq'");
    // activity_back is looked up only to attach a listener and is never stored, which is why
    // unbind has no line for it. buttonClick finishes the activity for this id.
    view = finder.findRequiredView(source, R.id.activity_back, "method 'buttonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Sets all 39 fields that bind assigned back to null, so the target stops holding the views. The
   * listeners attached in bind stay on the views, and any field read after this returns null.
   */
  @Override
  public void unbind(T target) {
    target.a = null;
    target.ai = null;
    target.ao = null;
    target.iao = null;
    target.uai = null;
    target.ia = null;
    target.ua = null;
    target.an = null;
    target.ian = null;
    target.uan = null;
    target.van = null;
    target.ang = null;
    target.iang = null;
    target.uang = null;
    target.eng = null;
    target.ing = null;
    target.ueng = null;
    target.ong = null;
    target.iong = null;
    target.en = null;
    target.in = null;
    target.un = null;
    target.vn = null;
    target.ie = null;
    target.uo = null;
    target.ve = null;
    target.iu = null;
    target.ui = null;
    target.ei = null;
    target.ou = null;
    target.o = null;
    target.e = null;
    target.i = null;
    target.u = null;
    target.v = null;
    target.iq = null;
    target.ih = null;
    target.er = null;
    // eq is cleared like the rest even though it has no listener, because unbind mirrors each
    // field assignment in bind, not each lookup.
    target.eq = null;
  }
}
