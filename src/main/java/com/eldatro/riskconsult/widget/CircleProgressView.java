/*
 * The constructor fixes the paints. The setters clamp or null-check their value and then call
 * invalidate. onMeasure asks for a 140 dp square. onDraw fits a circle into the smaller side and
 * draws the track, the progress arc from the top, the percentage and the bottom text, in that
 * order.
 */
package com.eldatro.riskconsult.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring chart of the exam reports (CreateReportActivity, PaperDetailsActivity): a grey track, an arc
 * for currentProgress (a percentage, 0 to 100), the percentage in the middle and textBottom under it.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float currentProgress = 0f;
    private String textBottom = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The track and the arc share one stroke width, so the arc covers the track exactly.
        float stroke = dp(8);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E6ECF8"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#75A1F3"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(dp(22));
        textPaint.setFakeBoldText(true);
        bottomPaint.setTextAlign(Paint.Align.CENTER);
        bottomPaint.setColor(Color.parseColor("#999999"));
        bottomPaint.setTextSize(dp(12));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    /** Percentage shown by the arc and the middle text; values outside 0..100 are clamped. */
    public void setCurrentProgress(float progress) {
        // For example, 120 becomes 100 and -5 becomes 0, so the sweep below stays within 0..360
        // degrees.
        currentProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public String getTextBottom() {
        return textBottom;
    }

    public void setTextBottom(String text) {
        // Null becomes "", so onDraw never passes null to drawText.
        textBottom = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(140);
        // resolveSize keeps 140 dp unless the parent demands an exact size or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is inset by half the stroke, so the stroke is not clipped at the view edges.
        float half = arcPaint.getStrokeWidth() / 2f;
        float diameter = Math.min(getWidth(), getHeight()) - 2 * half;
        // A view too small to hold the stroke draws nothing.
        if (diameter <= 0) return;
        // Centres the circle when the view is not square.
        float left = (getWidth() - diameter) / 2f;
        float top = (getHeight() - diameter) / 2f;
        oval.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        // Starts at twelve o'clock and sweeps clockwise: 25 gives 90 degrees.
        canvas.drawArc(oval, -90f, 360f * currentProgress / 100f, false, arcPaint);
        // Two decimals with trailing zeros and a bare point stripped: 12.50 gives "12.5%", 40.00
        // gives "40%", 100.00 gives "100%".
        String percent = String.format("%.2f", currentProgress).replaceAll("\\.?0+$", "") + "%";
        // The centre is the text baseline, so the percentage sits just above the middle, and the
        // bottom text's baseline is 20 dp lower.
        canvas.drawText(percent, oval.centerX(), oval.centerY(), textPaint);
        canvas.drawText(textBottom, oval.centerX(), oval.centerY() + dp(20), bottomPaint);
    }
}
