/*
 * Shows the brightness as a percentage in a plain text box while a brightness drag is under way,
 * and reads an activity's starting brightness. The player view creates one dialog when the drag
 * begins, calls updateBrightness on every move and dismisses it when the finger lifts.
 * getActivityBrightness gives a host a starting value on the same 0..255 scale that the dialog and
 * the player use, so the two can be matched before a drag.
 */
package com.dratetix.lib_aliplayer.gesturedialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Small box in the middle of the player showing the brightness while it is dragged.
 * Brightness values are 0..255 throughout.
 */
public class BrightnessDialog extends Dialog {

    private final TextView textView;

    public BrightnessDialog(Activity activity, int brightness) {
        super(activity);
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // The padding is 16 dp converted to pixels with the display density, so the box keeps the
        // same size across screens; at density 2 it is 32 px on each side.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setBackgroundColor(0xAA000000);
        setContentView(textView);
        Window window = getWindow();
        if (window != null) {
            // The window is checked for null before use. When it exists, its own background is
            // cleared and dimming is removed, so only the text box appears over the video.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        updateBrightness(brightness);
    }

    /**
     * Shows the brightness as a percentage (255 → "亮度 100%").
     */
    public void updateBrightness(int brightness) {
        // Input is clamped before the percentage is worked out, so 300 shows 100% and -5 shows 0%.
        int clamped = Math.max(0, Math.min(255, brightness));
        // Rounding example: 128 * 100 / 255 = 50.2, which is shown as 50%.
        textView.setText("亮度 " + Math.round(clamped * 100f / 255f) + "%");
    }

    /**
     * The activity's brightness, 0..255: the window's own setting when it has one, else the
     * system setting (128 when that can't be read either); 128 without an activity.
     */
    public static int getActivityBrightness(Activity activity) {
        if (activity == null) {
            return 128;
        }
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window brightness means the window follows the system, so the code falls
        // through to the system setting. Values above 1 are capped, and 0.5 gives round(127.5) =
        // 128.
        if (windowBrightness >= 0f) {
            return Math.round(Math.min(windowBrightness, 1f) * 255f);
        }
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 128;
        }
    }
}
