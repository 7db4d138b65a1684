package com.iflytek.chinese.mandarin_simulation_test;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Activity screen = AppRun.launch();
        Intent next = AppRun.nextScreen(screen);
        while (next != null) {
            screen = AppRun.start(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class)).get();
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
