// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView): the picker's frame (title bar, wheels row, dialog or overlay).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final Context context;
    protected final PickerOptions mPickerOptions;
    /** The picker's panel (title bar + wheels); callers may replace its layout params. */
    protected ViewGroup contentContainer;
    /** Overlay used when the picker is not a dialog. */
    private ViewGroup rootView;
    private ViewGroup dialogView;
    private Dialog mDialog;
    private boolean showing;
    private boolean dismissing;
    private OnDismissListener onDismissListener;
    private boolean keyBackCancelable = true;
    protected View clickView;

    protected TextView btnSubmit;
    protected TextView btnCancel;
    protected TextView tvTitle;
    /** Row the subclasses put their wheels in. */
    protected LinearLayout wheelsRow;

    public BasePickerView(Context context, PickerOptions options) {
        this.context = context;
        this.mPickerOptions = options;
    }

    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /** Builds the frame: title bar with cancel/title/submit and the (empty) wheels row. */
    protected void initViews() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(mPickerOptions.bgColorTitle);
        btnCancel = button(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel);
        btnSubmit = button(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm);
        tvTitle = new TextView(context);
        tvTitle.setText(mPickerOptions.textContentTitle);
        tvTitle.setTextColor(mPickerOptions.textColorTitle);
        tvTitle.setTextSize(mPickerOptions.textSizeTitle);
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44));
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(btnCancel, lpCancel);
        bar.addView(tvTitle, lpTitle);
        bar.addView(btnSubmit, lpSubmit);
        btnCancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) mPickerOptions.cancelListener.onClick(v);
            dismiss();
        });
        btnSubmit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        wheelsRow = new LinearLayout(context);
        wheelsRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelsRow.setBackgroundColor(mPickerOptions.bgColorWheel);
        wheelsRow.setGravity(Gravity.CENTER);
        panel.addView(wheelsRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = panel;
        if (isDialog()) {
            dialogView = new FrameLayout(context);
            dialogView.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = dp(30);
            lp.rightMargin = dp(30);
            dialogView.addView(panel, lp);
            createDialog();
            dialogView.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) dismiss();
            });
        } else {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(mPickerOptions.outSideColor);
            rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            rootView.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) dismiss();
            });
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing() && keyBackCancelable) {
                    dismiss();
                    return true;
                }
                return false;
            });
        }
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(mPickerOptions.textSizeSubmitCancel);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(15), 0, dp(15), 0);
        return b;
    }

    /** A wheel styled from the options. */
    protected WheelView newWheel() {
        WheelView w = new WheelView(context);
        w.setTextSize(mPickerOptions.textSizeContent);
        w.setTextColorCenter(mPickerOptions.textColorCenter);
        w.setTextColorOut(mPickerOptions.textColorOut);
        w.setDividerColor(mPickerOptions.dividerColor);
        w.setDividerType(mPickerOptions.dividerType);
        w.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        w.setItemsVisibleCount(mPickerOptions.itemsVisibleCount);
        w.setAlphaGradient(mPickerOptions.isAlphaGradient);
        w.isCenterLabel(mPickerOptions.isCenterLabel);
        w.setTypeface(mPickerOptions.font);
        w.setGravity(mPickerOptions.textGravity);
        wheelsRow.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return w;
    }

    private void createDialog() {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(mPickerOptions.cancelable);
        mDialog.setContentView(dialogView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setOnDismissListener(d -> {
            showing = false;
            if (onDismissListener != null) onDismissListener.onDismiss(BasePickerView.this);
        });
    }

    /** Subclasses report the picked value to their listener. */
    public void returnData() {
    }

    public void show() {
        if (isDialog()) {
            if (mDialog != null) mDialog.show();
            showing = true;
            return;
        }
        if (isShowing()) return;
        ViewGroup decor = mPickerOptions.decorView;
        if (decor == null && context instanceof Activity) {
            decor = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (decor == null) return;
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        showing = true;
    }

    /**
     * withAnim is ignored in this stub; in the library it decides whether the panel animates in.
     */
    public void show(boolean withAnim) {
        show();
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * withAnim is ignored here too, while the library keeps it for the show animation.
     */
    public void show(View v, boolean withAnim) {
        clickView = v;
        show();
    }

    public boolean isShowing() {
        if (isDialog()) return mDialog != null && mDialog.isShowing();
        return rootView != null && rootView.getParent() != null && showing;
    }

    /**
     * The overlay is removed at once with no exit animation; the library animates out first and
     * removes the view afterwards.
     */
    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null) mDialog.dismiss();
            showing = false;
            return;
        }
        if (dismissing) return;
        dismissing = true;
        if (rootView != null && rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        showing = false;
        dismissing = false;
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    /**
     * Same as dismiss() here; in the library this is the step that skips the exit animation.
     */
    public void dismissImmediately() {
        dismiss();
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void setKeyBackCancelable(boolean isCancelable) {
        keyBackCancelable = isCancelable;
        if (mDialog != null) mDialog.setCancelable(isCancelable);
    }

    public View findViewById(int id) {
        // Views here are made in code with no ids, so the library's layout ids, such as its submit
        // button's, find nothing.
        return contentContainer.findViewById(id);
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    /** The dialog (only when built with isDialog(true), else null). */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The panel holding the title bar and wheels; its layout params place it in the dialog. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void setTitleText(String text) {
        if (tvTitle != null) tvTitle.setText(text);
    }
}
