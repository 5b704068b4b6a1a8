/*
 * Shows a cancelable dialog whose one text view displays the string passed to the constructor,
 * using the library's dialog styles.
 */
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.luck.picture.lib.R;

/**
 * 自定义文字对话框
 */
public class PictureDialog2 extends Dialog {
    public String text;


    public PictureDialog2(Context context, String text) {
        super(context, R.style.picture_alert_dialog);
        // Copied into the view only in onCreate, so changing this field after the dialog is
        // created does not update it.
        this.text = text;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.DialogWindowStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_alert_dialog2);
        ((TextView)findViewById(R.id.mTextView)).setText(this.text);
    }


}
