// Stand-in for PictureSelector 2.x (com.luck.picture.lib.dialog.PictureDialog): a small loading dialog with a spinner.
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PictureDialog extends Dialog {
    public PictureDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (80 * density);
        FrameLayout box = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        ProgressBar progress = new ProgressBar(context);
        int p = (int) (40 * density);
        box.addView(progress, new FrameLayout.LayoutParams(p, p, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(size, size);
            window.setGravity(Gravity.CENTER);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
