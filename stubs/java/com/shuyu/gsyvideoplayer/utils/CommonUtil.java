package com.shuyu.gsyvideoplayer.utils;

import java.util.Locale;

/**
 * Stand-in for the player library's helpers: the time text of the progress bar.
 */
public class CommonUtil {

    /**
     * "mm:ss", or "h:mm:ss" from an hour on; negative times read as 0.
     */
    public static String stringForTime(int timeMs) {
        // Nothing is capped here, while the library shows a day or more as 00:00.
        int seconds = Math.max(timeMs, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
