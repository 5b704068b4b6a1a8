// Stand-in for Tencent LiteAV (com.tencent.rtmp.ui.TXCloudVideoView): the view a TRTC video stream is rendered into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Without the native renderer no frames are drawn; the view shows which stream is bound to it
 * (set by the TRTCCloud stand-in) on a dark background, or nothing when none is.
 */
public class TXCloudVideoView extends FrameLayout {
    private final TextView label;
    private String userId;
    private int fillMode;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds a stream (null unbinds): the label shows it. */
    public void setStream(String userId, String description) {
        this.userId = userId;
        label.setText(userId == null ? "" : description);
        setBackgroundColor(userId == null ? Color.TRANSPARENT : 0xFF202020);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void onDestroy() {
        setStream(null, null);
    }
}
