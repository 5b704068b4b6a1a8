/*
 * Draws a pie chart from the public items list, first sweeping the wedges in, then growing leader
 * lines with name and percent labels that fade in. onAttachedToWindow starts an animator whose
 * listener sets sweepAngle, progressRatio and textAlpha and requests a redraw. onDraw then runs
 * drawPie, which sets each item's angle and splits items into leftItems and rightItems, and after
 * a full sweep runs drawLabels, which reads those results. Geometry comes from onSizeChanged, and
 * one Paint, Path and set of reused points and rects are overwritten by each step.
 */
package com.solbelix.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
    /**
     * Set by onDraw each frame; drawPie returns early while it is null.
     */
    public Canvas canvas;
    public Paint mPaint;
    public Path mPath;

    public int width;
    public int height;
    /**
     * A quarter of the smaller side, so the pie spans half of it, leaving room for leader lines
     * and labels.
     */
    public int radius;
    public RectF pieBounds;
    public RectF arcRect;
    public Path segmentPath = new Path();
    public PathMeasure pathMeasure = new PathMeasure();
    public List<ItemType> items;
    /**
     * Gets slices whose middle lies left of center; their labels go on the left.
     */
    public List<ItemType> rightItems;
    /**
     * Gets slices whose middle lies right of center or on the vertical axis; their labels go on
     * the right.
     */
    public List<ItemType> leftItems;
    public List<Point> points;

    public Point arcPoint;
    public Point beginPoint;
    public Point elbowPoint;
    public Point endPoint;
    /**
     * Start edge of the first slice, kept for the closing separator line.
     */
    public Point firstPoint;

    /**
     * Separator stroke width in px; 0 disables separators, which are also skipped while exploded.
     */
    public int separatorWidth = 0;
    public float innerRadius = 0;
    /**
     * Degrees of pie drawn so far, 0 to 360; labels appear only at exactly 360.
     */
    public float sweepAngle = 0;
    public float progressRatio;
    public int textAlpha;
    /**
     * 背景色
     */
    public int backgroundColor = Color.WHITE;

    /**
     * Item 文字尺寸
     */
    public int itemTextSize = 30;

    /**
     * Content 内边距
     */
    public int textPadding = 8;

    /**
     * 起始位置
     */
    public int startAngle = -90;

    /**
     * 动画时长
     */
    public long animDuration = 1000;

    /**
     * 滑出距离,也就是每份离饼图中心的距离
     */
    public float explodeDistance;
    public ValueAnimator animator;

    public PieChartView(final Context context) {
        super(context);
        init();
    }

    public PieChartView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called by both constructors; these objects are reused by every draw.
     */
    public final void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPath = new Path();
        pieBounds = new RectF();
        arcRect = new RectF();
        beginPoint = new Point();
        elbowPoint = new Point();
        endPoint = new Point();
        arcPoint = new Point();
        items = new ArrayList<ItemType>();
        rightItems = new ArrayList<ItemType>();
        leftItems = new ArrayList<ItemType>();
        points = new ArrayList<Point>();
    }

    public final void drawPie() {
        if (canvas == null) {
            return;
        }
        canvas.drawColor(backgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        int total = 0;
        for (ItemType item : items) {
            total += item.value;
        }
        // With values 2, 3 and 5 the total is 10 and each unit spans 36 degrees.
        float degreesPerUnit = 360f / total;
        float currentStartAngle = startAngle;
        rightItems.clear();
        leftItems.clear();
        points.clear();
        float drawAngle = 0;
        for (ItemType item : items) {
            // angle holds the slice's sweep in degrees; for values 1 and 3 the total is 4 and the
            // slices get 90 and 270.
            item.angle = (degreesPerUnit * item.value);

            // Start angle plus 90, in radians, so sin and -cos below give the circle point at
            // canvas angle currentStartAngle; startAngle -90 gives arcPoint (cx, cy - radius), the
            // top.
            double currentStartAngleX = 2 * Math.PI * ((currentStartAngle + 90f) / 360.0);
            arcPoint.set((int) (width / 2 + radius * Math.sin(currentStartAngleX)),
                    (int) (height / 2 - radius * Math.cos(currentStartAngleX)));
            if (separatorWidth > 0 && currentStartAngle == startAngle) {
                firstPoint = new Point(arcPoint.x, arcPoint.y);
            }

            double midAngle = 2 * Math.PI * ((currentStartAngle + item.angle / 2) / 360.0);
            double midY = -Math.sin(midAngle);
            double midX = -Math.cos(midAngle);
            // midX is minus the cosine of the slice middle, so it is positive left of center; a
            // slice from -90 sweeping 90 has middle -45, a negative midX, and goes to leftItems.
            if (midX > 0) {
                rightItems.add(item);
            } else {
                leftItems.add(item);
            }
            drawAngle += Math.abs(item.angle);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(item.color);
            if (explodeDistance > 0) {
                // For slices 90 and 270 at sweep 200, the first is drawn whole and the second gets
                // 270 - 160 = 110 degrees, then the loop stops, leaving later items unsorted this
                // frame.
                if (drawAngle <= sweepAngle) {
                    // Moves the rect outward along the slice middle; with explodeDistance 10 and
                    // middle 0 degrees it shifts 10 px right.
                    arcRect.set(pieBounds.left - (float) (explodeDistance * midX),
                            pieBounds.top - (float) (explodeDistance * midY),
                            pieBounds.right - (float) (explodeDistance * midX),
                            pieBounds.bottom - (float) (explodeDistance * midY));
                    canvas.drawArc(arcRect, currentStartAngle, item.angle, true, mPaint);
                } else {
                    canvas.drawArc(arcRect, currentStartAngle,
                            item.angle - Math.abs(sweepAngle - drawAngle), true, mPaint);
                    break;
                }
            } else {
                if (drawAngle <= sweepAngle) {
                    canvas.drawArc(pieBounds, currentStartAngle, item.angle, true, mPaint);
                } else {
                    canvas.drawArc(pieBounds, currentStartAngle,
                            item.angle - Math.abs(sweepAngle - drawAngle), true, mPaint);
                    break;
                }
            }

            currentStartAngle += item.angle;

            // Drawn after the slice so the start-edge line lies over this wedge and the one before
            // it.
            if (separatorWidth > 0 && explodeDistance == 0) {
                mPaint.setColor(backgroundColor);
                mPaint.setStrokeWidth(separatorWidth);
                canvas.drawLine(getWidth() / 2, getHeight() / 2, arcPoint.x, arcPoint.y,
                        mPaint);
            }
        }
        // The last wedge ends on the first slice's start edge and paints over part of its line, so
        // that line is drawn again on top.
        if (separatorWidth > 0 && firstPoint != null && explodeDistance == 0) {
            mPaint.setColor(backgroundColor);
            mPaint.setStrokeWidth(separatorWidth);
            canvas.drawLine(getWidth() / 2, getHeight() / 2, firstPoint.x,
                    firstPoint.y, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(backgroundColor);
        // Radius 150 and innerRadius 0.5 give a hole of radius 75.
        if (innerRadius > 0 && explodeDistance == 0) {
            canvas.drawCircle(width / 2, height / 2, radius * innerRadius, mPaint);
        }
    }

    /**
     * Needs the angles and side lists that drawPie set this frame; each label is a line from the
     * circle to an elbow, then horizontally to the edge, cut to progressRatio, with name and
     * percent text.
     */
    public final void drawLabels() {
        resetPaint();
        float currentStartAngle = startAngle;
        int count = leftItems.size();
        // Elbows spread evenly over the pie's height: radius 150 and three items give y at cy -
        // 150, cy and cy + 150; a single item sits at cy - 150.
        int perSpacing = count > 1 ? radius * 2 / (count - 1) : radius;
        for (int i = 0; i < count; i++) {
            mPath.reset();
            ItemType item = leftItems.get(i);
            double midAngle = 2 * Math.PI * ((currentStartAngle + item.angle / 2) / 360.0);
            int startX = (int) (width / 2 + radius * Math.cos(midAngle));
            int startY = (int) (height / 2 + radius * Math.sin(midAngle));
            beginPoint.set(startX, startY);
            elbowPoint.set((int) (width / 2 + radius * 1.2f),
                    height / 2 - radius + perSpacing * i);
            endPoint.set((int) (width * 0.98f), elbowPoint.y);
            mPath.moveTo(beginPoint.x, beginPoint.y);
            mPath.lineTo(elbowPoint.x, elbowPoint.y);
            mPath.lineTo(endPoint.x, endPoint.y);
            // Clears the fill style, text settings and alpha left by the previous item's text.
            resetPaint();
            mPaint.setStrokeWidth(2);
            mPaint.setColor(item.color);
            mPaint.setStyle(Paint.Style.STROKE);
            pathMeasure.setPath(mPath, false);
            segmentPath.reset();
            // A progressRatio of 0 keeps nothing of the path and 1 keeps all of it.
            pathMeasure.getSegment(0, pathMeasure.getLength() * progressRatio, segmentPath, true);
            canvas.drawPath(segmentPath, mPaint);
            currentStartAngle += item.angle;

            if (textAlpha > 0) {
                mPaint.setTextSize(itemTextSize);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextAlign(Paint.Align.CENTER);
                // Set after setColor, which carries the color's own alpha, so this fade value
                // replaces it.
                mPaint.setAlpha(textAlpha);
                // With size 30 and padding 8, the name sits 8 px above the line and the 24 px
                // percent (30 + 8) * 4 / 5 = 30 px below it.
                canvas.drawText(item.type, elbowPoint.x + (endPoint.x - elbowPoint.x) / 2,
                        elbowPoint.y - textPadding, mPaint);
                mPaint.setTextSize(itemTextSize * 4 / 5);
                canvas.drawText(item.getPercent(),
                        elbowPoint.x + (endPoint.x - elbowPoint.x) / 2,
                        elbowPoint.y + (itemTextSize + textPadding) * 4 / 5, mPaint);
            }
        }

        count = rightItems.size();
        perSpacing = count > 1 ? radius * 2 / (count - 1) : radius;
        for (int i = 0; i < count; i++) {
            mPath.reset();
            ItemType item = rightItems.get(i);
            double midAngle = 2 * Math.PI * ((currentStartAngle + item.angle / 2) / 360.0);
            int startX = (int) (width / 2 + radius * Math.cos(midAngle));
            int startY = (int) (height / 2 + radius * Math.sin(midAngle));
            beginPoint.set(startX, startY);
            // Reversed so the first item gets the lowest elbow, since clockwise order on the left
            // half runs from bottom to top.
            elbowPoint.set((int) (width / 2 - radius * 1.2f),
                    height / 2 - radius + perSpacing * (count - 1 - i));
            endPoint.set((int) (width * 0.02f), elbowPoint.y);
            mPath.moveTo(beginPoint.x, beginPoint.y);
            mPath.lineTo(elbowPoint.x, elbowPoint.y);
            mPath.lineTo(endPoint.x, endPoint.y);
            resetPaint();
            mPaint.setStrokeWidth(2);
            mPaint.setColor(item.color);
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            pathMeasure.setPath(mPath, false);
            segmentPath.reset();
            pathMeasure.getSegment(0, pathMeasure.getLength() * progressRatio, segmentPath, true);
            canvas.drawPath(segmentPath, mPaint);
            currentStartAngle += item.angle;

            if (textAlpha > 0) {
                mPaint.setTextSize(itemTextSize);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setAlpha(textAlpha);
                canvas.drawText(item.type, elbowPoint.x + (endPoint.x - elbowPoint.x) / 2,
                        elbowPoint.y - textPadding, mPaint);
                mPaint.setTextSize(itemTextSize * 4 / 5);
                canvas.drawText(item.getPercent(),
                        elbowPoint.x + (endPoint.x - elbowPoint.x) / 2,
                        elbowPoint.y + (itemTextSize + textPadding) * 4 / 5, mPaint);
            }
        }

        if (textAlpha == 1) {
            items.clear();
            rightItems.clear();
            leftItems.clear();
            points.clear();
        }
    }

    /**
     * Re-applies the anti-alias and dither flags that init gave the constructor, since reset()
     * restores defaults.
     */
    public void resetPaint() {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setAlpha(256);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first half sweeps the pie, the second half grows lines and fades text; at 1000 ms
        // the pie completes at 500 ms and text starts at 750 ms.
        animator = ValueAnimator.ofFloat(0, 720);
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                if (value < 360) {
                    sweepAngle = value;
                    progressRatio = 0;
                    textAlpha = 0;
                } else if (value >= 360) {
                    sweepAngle = 360;
                    // Value 630 gives progressRatio 0.75 and textAlpha 0.5 * 255 truncated to 127.
                    progressRatio = (value - 360) / 360;
                    if (progressRatio > 0.5f) {
                        textAlpha = (int) ((progressRatio - 0.5f) / 0.5f * 255);
                    } else {
                        textAlpha = 0;
                    }
                } else if (value == 720) {
                    sweepAngle = 360;
                    progressRatio = 1;
                    textAlpha = 255;
                }
                postInvalidate();
            }
        });
        // Built on every attach, so the chart replays each time.
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        try {
            this.canvas = canvas;
            drawPie();
            // During the sweep drawPie stops early and leaves the side lists incomplete.
            if (sweepAngle == 360) {
                drawLabels();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // An 800 x 600 view gives radius 150 and pieBounds (250, 150, 550, 450).
        radius = Math.min(width, height) / 4;
        pieBounds.set(width / 2 - radius, height / 2 - radius,
                width / 2 + radius, height / 2 + radius);
    }

    /**
     * 设置动画时长,默认为1秒
     */
    public void setAnimDuration(long duration) {
        // Read only on attach, so a change applies from the next attach.
        animDuration = duration;
    }

    /**
     * 设置背景页面背景色
     */
    public void setBackGroundColor(int color) {
        // Also paints separators and the center hole.
        this.backgroundColor = color;
    }

    /**
     * 饼状图隔断
     */
    public void setCell(int cell) {
        this.separatorWidth = cell;
    }

    /**
     * 设置圆心有一个空心圆效果,区域[0,1]
     * 如果出现比空心圆更大的内容,会被遮盖掉
     */
    public void setInnerRadius(float rate) {
        // A rate of 1.5 becomes 1, which hides a non-exploded pie behind a full-size hole.
        if (rate > 1f) {
            rate = 1f;
        } else if (rate < 0f) {
            rate = 0f;
        }
        this.innerRadius = rate;
    }

    /**
     * Item 文字高度,默认为30px
     */
    public void setItemTextSize(int size) {
        this.itemTextSize = size;
    }

    @Deprecated
    public void setPieCell(int cell) {
        this.separatorWidth = cell;
    }

    /**
     * 饼图文字内容底边距,默认为8px(图文位于底边)
     */
    public void setTextPadding(int padding) {
        this.textPadding = padding;
    }

    /**
     * value is the caller's input, angle is set by drawPie, and color paints the wedge, leader
     * line and text.
     */
    public static class ItemType {
        public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.0%");
        /**
         * 份量
         */
        public int value;
        /**
         * 类型名称
         */
        public String type;
        /**
         * 角度,标示该板块角度大小
         */
        public float angle;
        /**
         * 颜色
         */
        public int color;

        /**
         * The percent pattern multiplies by 100 and keeps one decimal: 120 degrees gives 33.3%.
         */
        public String getPercent() {
            // angle is the slice sweep in degrees, so 90 formats as 25.0%.
            return PERCENT_FORMAT.format(angle / 360);
        }
    }
}
