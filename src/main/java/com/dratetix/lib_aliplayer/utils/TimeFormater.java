/*
 * Turns milliseconds into clock text for the player's time label and drag message. Seconds are
 * truncated, not rounded, so 1999 ms shows "00:01". Locale.US keeps the digits ASCII.
 */
package com.dratetix.lib_aliplayer.utils;

import java.util.Locale;

/**
 * Play times as text.
 */
public class TimeFormater {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0.
     * Example: 75000 → "01:15", 3723000 → "1:02:03".
     */
    public static String formatMs(long ms) {
        long totalSeconds = Math.max(ms, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
