package com.iflytek.chinese.mandarin_simulation_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.Context;
import android.support.v4.content.FileProvider;

import com.iflytek.chinese.mandarin_simulation_test.bean.User;
import com.iflytek.chinese.mandarin_simulation_test.dao.FileDao;
import com.iflytek.chinese.mandarin_simulation_test.loginchange.NewLoginActivity;
import com.iflytek.chinese.mandarin_simulation_test.service.PlayMusicService;
import com.iflytek.chinese.mandarin_simulation_test.utils.MyUtils;
import com.iflytek.chinese.mandarin_simulation_test.utils.NSharedPreferences;
import com.iflytek.cloud.SpeechEvaluator;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Runs the app under Robolectric against the server stand-in, as the tests and the start command need it. */
public final class AppRun {
    private static StandInServer server;
    private static final java.util.Set<String> USERS = new java.util.HashSet<>();
    /** Every data source a MediaPlayer was given since the process was last made fresh, in order (see playWhatExists). */
    public static final List<String> played = new ArrayList<>();
    private static ServiceController<PlayMusicService> music;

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
     * ButterKnife's click gate (left shut when a test ends right after a click), the media players'
     * data sources and the music service run for the last test.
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
        played.clear();
        music = null;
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
        NewLoginActivity login = follow(launch(), NewLoginActivity.class);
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
        return new JSONObject(getText(server().url() + "/psc/api/" + name + query));
    }

    /**
     * Calls an API of the server stand-in as the signed-in user: the token and user id the app saved
     * at login, then the parameters. An I/O error or a reply that is not JSON fails the test.
     */
    public static JSONObject apiAsUser(String name, String... params) {
        User user = MyUtils.getCurrentUser(RuntimeEnvironment.getApplication());
        List<String> all = new ArrayList<>(Arrays.asList("token", user.getToken(), "userId", user.getUserId()));
        all.addAll(Arrays.asList(params));
        try {
            return api(name, all.toArray(new String[0]));
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The user as the app saved it (its JSON under the user key), {} when none. */
    public static JSONObject savedUser() {
        try {
            String json = NSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).get(MyUtils.USER_KEY, "");
            return new JSONObject(json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** What a GET of the address answers, as UTF-8 text. */
    public static String getText(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The view of that id in an activity or below a view; fails where there is none. */
    public static View find(Object where, int id) {
        View view = where instanceof Activity ? ((Activity) where).findViewById(id) : ((View) where).findViewById(id);
        org.junit.Assert.assertNotNull("no view " + id, view);
        return view;
    }

    public static void type(Object where, int id, String text) {
        ((EditText) find(where, id)).setText(text);
    }

    public static void click(Object where, int id) {
        click(find(where, id));
    }

    public static void waitToast(String text) {
        waitUntil("the toast " + text, () -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the button and expects the toast, at once (a check the screen makes itself) or from the server. */
    public static void expect(String toast, Object where, int button) {
        org.robolectric.shadows.ShadowToast.reset();
        click(where, button);
        waitToast(toast);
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

    /** Runs the main looper for that much real time, while the app's worker threads (a recording, say) run. */
    public static void waitFor(String what, long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(what, () -> System.currentTimeMillis() >= end);
    }

    /**
     * Like waitUntil, but moves the main looper's clock on by the step before each look at the
     * condition (the screens' countdowns fall behind one long jump of the clock).
     */
    public static void passTime(String what, Duration step, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.getAsBoolean();
        });
    }

    /**
     * Moves the clock on by one frame and runs the main looper's messages then due one at a time (at
     * most 200): an animation that posts itself again until its time has passed, which a plain idle
     * would run forever at one instant, moves on as on a device.
     */
    public static void runOneFrame(Duration frame) {
        ShadowSystemClock.advanceBy(frame);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 200 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
    }

    /** Clicks the view and lets the main thread run (ButterKnife ignores a click until the last one is handled). */
    public static void click(View view) {
        view.performClick();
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
        return start(nextScreen(from), expected).get();
    }

    /**
     * Waits until the activity has asked for a screen of this app, then starts it as Android would
     * (it must be the expected one).
     */
    public static <T extends Activity> ActivityController<T> awaitScreen(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> (next[0] = nextScreen(from)) != null);
        return start(next[0], expected);
    }

    /** Launches the app as the launcher intent does; returns its start screen, MainActivity. */
    public static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), MainActivity.class).get();
    }

    /**
     * Starts the screen the request asks for, as Android would: one that finishes in onCreate is
     * destroyed, not started or resumed. It must be the expected one.
     */
    public static <T extends Activity> ActivityController<T> start(Intent request, Class<T> expected) {
        if (request == null || !expected.getName().equals(request.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + request);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, request).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts the screen with the intent's extras, as its caller would. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return start(extras.setClass(RuntimeEnvironment.getApplication(), screen), screen).get();
    }

    /**
     * Lets every MediaPlayer play what exists, a local file or a WAV file the server serves, as a
     * clip of that length (prepared after the delay); each data source it is given goes into played.
     */
    public static void playWhatExists(int durationMillis, int preparationDelayMillis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            played.add(path);
            return playable(path) ? new ShadowMediaPlayer.MediaInfo(durationMillis, preparationDelayMillis) : null;
        });
    }

    private static boolean playable(String path) {
        if (!path.startsWith("http")) {
            return new File(path).isFile();
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 && "RIFF".equals(new String(in.readNBytes(4), StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs PlayMusicService with each command the app sent it, as Android would. */
    public static void runMusicService() {
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (music == null) {
                music = Robolectric.buildService(PlayMusicService.class, i).create();
            }
            music.withIntent(i).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView of that id below the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView of that id. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The first TextView below the view (or the view itself) that shows the text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view shows the picture (as its background or, for an image view, its image). */
    public static boolean shows(View view, int picture, boolean background) {
        Drawable d = background ? view.getBackground() : ((ImageView) view).getDrawable();
        return d != null && d.getConstantState() == view.getContext().getDrawable(picture).getConstantState();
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
