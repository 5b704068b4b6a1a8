/*
 * setImageCoordinates stores the areas and the picture size and asks for a new layout. onMeasure
 * then sets the height from the aspect ratio. scaleX and scaleY give view pixels per picture
 * pixel. onDraw multiplies the corners by them to outline the areas, and findItem divides the
 * touch point by them to test in picture pixels. A DOWN on an area claims the gesture. A matching
 * UP within a small slop makes that area the only current one and calls the listener.
 */
package com.eldatro.riskconsult.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a showroom picture scaled to the view's width (height follows the picture's aspect
 * ratio) with clickable areas on it. Each area is a quadrilateral given in picture pixels; a tap
 * inside one marks it current, outlines it and reports it to the {@link OnItemClickListener}.
 */
public class RoomImageView extends AppCompatImageView {

    /** One clickable area of the picture, its corners in picture pixels. */
    public interface ItemIm {
        String getImageUrl();

        PointF getTopLft();

        PointF getTopRight();

        PointF getBottomLeft();

        PointF getBottomRight();

        boolean isCurrent();

        void setCurrent(boolean current);
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull ItemIm data, int position);
    }

    private final List<ItemIm> items = new ArrayList<>();
    private int bmWidth;
    private int bmHeight;
    private OnItemClickListener listener;
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float downX;
    private float downY;

    public RoomImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoomImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_XY stretches the picture to the whole view, so it scales by the same factors as the
        // area corners.
        setScaleType(ScaleType.FIT_XY);
        float density = getResources().getDisplayMetrics().density;
        areaPaint.setStyle(Paint.Style.STROKE);
        areaPaint.setStrokeWidth(density);
        areaPaint.setColor(Color.parseColor("#99FFFFFF"));
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setStrokeWidth(2 * density);
        currentPaint.setColor(Color.parseColor("#75A1F3"));
    }

    public void loadImage(@Nullable String url) {
        Glide.with(this).load(url).into(this);
    }

    /**
     * @param list     the clickable areas
     * @param bmWidth  width of the picture the corners refer to, in pixels
     * @param bmHeight height of that picture
     */
    public void setImageCoordinates(@Nullable List<? extends ItemIm> list, int bmWidth, int bmHeight) {
        items.clear();
        // Only the references are copied, so setCurrent later changes the caller's own item
        // objects.
        if (list != null) items.addAll(list);
        this.bmWidth = bmWidth;
        this.bmHeight = bmHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when the height is not fixed. For example, width 1080 and picture 1920x1080 give
        // height 1080 * 1080 / 1920 = 607; the long product avoids int overflow.
        if (bmWidth > 0 && bmHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) ((long) width * bmHeight / bmWidth));
        }
    }

    private float scaleX() {
        // Until a picture size is set, the corners are taken as view pixels.
        return bmWidth > 0 ? (float) getWidth() / bmWidth : 1f;
    }

    private float scaleY() {
        return bmHeight > 0 ? (float) getHeight() / bmHeight : 1f;
    }

    private void buildPath(ItemIm item) {
        float sx = scaleX();
        float sy = scaleY();
        path.reset();
        // Corners are joined in the order top-left, top-right, bottom-right, bottom-left, the same
        // order findItem tests.
        path.moveTo(item.getTopLft().x * sx, item.getTopLft().y * sy);
        path.lineTo(item.getTopRight().x * sx, item.getTopRight().y * sy);
        path.lineTo(item.getBottomRight().x * sx, item.getBottomRight().y * sy);
        path.lineTo(item.getBottomLeft().x * sx, item.getBottomLeft().y * sy);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemIm item : items) {
            buildPath(item);
            // Current areas use the thicker paint from currentPaint, the rest the thin one.
            canvas.drawPath(path, item.isCurrent() ? currentPaint : areaPaint);
        }
    }

    /** Index of the area containing the view point (x, y), or -1. */
    public int findItem(float x, float y) {
        // The tap is scaled into picture pixels instead of scaling every polygon. For example, at
        // half scale a tap at x = 100 becomes 200.
        float px = x / scaleX();
        float py = y / scaleY();
        // Searched from the end, so when areas overlap, the one drawn last, on top, wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemIm item = items.get(i);
            PointF[] q = {item.getTopLft(), item.getTopRight(), item.getBottomRight(), item.getBottomLeft()};
            if (contains(q, px, py)) return i;
        }
        return -1;
    }

    /** Even-odd ray casting test of a point against a polygon. */
    private static boolean contains(PointF[] polygon, float x, float y) {
        boolean inside = false;
        // j trails i, so every edge is visited once, including the closing edge from the last
        // point to the first.
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            PointF a = polygon[i];
            PointF b = polygon[j];
            // The edge must cross the horizontal line through y. That also means a.y differs from
            // b.y, so the division is never by zero. The point must also lie left of the crossing.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming DOWN on an area makes sure UP arrives here. Elsewhere, the ImageView's
                // default handling decides.
                return findItem(downX, downY) >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // 10 dp of finger movement. Anything more counts as a drag, not a tap.
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    int index = findItem(event.getX(), event.getY());
                    if (index >= 0) {
                        // Marks exactly one area current and clears the flag on all the others.
                        for (int i = 0; i < items.size(); i++) items.get(i).setCurrent(i == index);
                        invalidate();
                        if (listener != null) listener.onItemClick(items.get(index), index);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
