package com.iflytek.chinese.mandarin_simulation_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Context;
import android.support.v4.content.FileProvider;

import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.cloud.SpeechEvaluator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Runs the app under Robolectric against the server stand-in, as the tests and the start command need it. */
public final class AppRun {
    private static StandInServer server;
    private static final java.util.Set<String> USERS = new java.util.HashSet<>();

    private AppRun() {
    }

    /** The server stand-in of this test JVM; HttpUrl reads its address from mandarin.server.url. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("mandarin.server.url", server.url());
        }
        return server;
    }

    /**
     * Resets what outlives a test's application in this JVM, so each test starts as a fresh process:
     * the app's preferences and upload-table instances, FileProvider's roots, the image caches, the
     * event bus's subscribers, a recording the speech stand-in still runs, the microphone's source,
     * and ButterKnife's click gate (left shut when a test ends right after a click).
     */
    public static void freshProcess() {
        server();
        ReflectionHelpers.setStaticField(NSharedPreferences.class, "instance", null);
        ReflectionHelpers.setStaticField(FileDao.class, "instance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        ((List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "mRegistrations")).clear();
        SpeechEvaluator.createEvaluator(RuntimeEnvironment.getApplication(), null).cancel();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Buys a product (config.json chargeType; "1" is one test) for the signed-in user with the
     * recharge screen's order (prePayFor), and has the payment platform confirm it (markPaid).
     */
    public static String buy(Context context, String chargeType) throws IOException, JSONException {
        User user = MyUtils.getCurrentUser(context);
        String order = api("prePayFor", "appId", "YOUR_APP_ID", "channel", "alipay", "currency", "CNY",
                "chargeType", chargeType, "phoneNum", user.getTelePhone(), "token", user.getToken(),
                "userId", user.getUserId(), "macCode", MyUtils.getCollectUUID(context))
                .getJSONObject("data").getJSONObject("chargeRecord").getString("orderNo");
        server().markPaid(order);
        return order;
    }

    /**
     * Launches the app as the launcher does and, where it asks for a login, signs in on its own phone
     * login tab with a user the server stand-in creates for the phone; returns the MainActivity reached.
     */
    public static MainActivity signIn(String phone, String password) {
        if (USERS.add(phone)) {
            server().createUser(phone, password);
        }
        Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewLoginActivity login = follow(start, NewLoginActivity.class);
        View page = login.findViewById(R.id.bt_login).getRootView();
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.edit_pass)).setText(password);
        page.findViewById(R.id.bt_login).performClick();
        waitUntil("the login to end", () -> login.isFinishing());
        return follow(login, MainActivity.class);
    }

    /** Calls an API of the server stand-in as the test's own client (GET, parameters as name, value pairs). */
    public static JSONObject api(String name, String... params) throws IOException, JSONException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(server().url() + "/psc/api/" + name + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds; the app's network calls run on other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first screen of this app that the activity started (system requests such as permissions aside). */
    public static Intent nextScreen(Activity from) {
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextScreen(from);
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts of every shown TextView below the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
