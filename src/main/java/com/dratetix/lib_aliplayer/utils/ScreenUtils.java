/*
 * Reads the display metrics of the context's resources, so width and height swap when the device
 * rotates; the player uses the width to size its 16:9 portrait height.
 */
package com.dratetix.lib_aliplayer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for the current orientation.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
