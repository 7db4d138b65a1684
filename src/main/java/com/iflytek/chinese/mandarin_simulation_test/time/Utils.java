package com.iflytek.chinese.mandarin_simulation_test.time;

import java.util.Locale;

/**
 * Formats the count-down clocks of the test and reading screens.
 */
public class Utils {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; e.g. 125000 gives "02:05".
     */
    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
