package com.iflytek.chinese.mandarin_simulation_test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the server stand-in, launches the app as the launcher intent
 * would, prints the texts of the screen it reaches and writes a PNG of it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + AppRun.server().url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = AppRun.nextScreen(screen);
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = AppRun.nextScreen(screen);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        AppRun.screenshot(screen, "target/start-screen.png");
        System.out.println("Picture: target/start-screen.png");
    }
}
