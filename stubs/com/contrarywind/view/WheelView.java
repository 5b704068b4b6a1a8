// Stand-in for Android-PickerView's wheelview (com.contrarywind.view.WheelView): a vertical scrolling wheel of items.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Draws the adapter's items in rows, the selected one in the middle between two divider lines.
 * Dragging or flinging moves the rows; when the wheel stops it snaps to the nearest row and
 * reports it to the {@link OnItemSelectedListener}.
 */
public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem = 0;
    /** Scroll offset in px relative to currentItem (positive = content moved up). */
    private float offset = 0f;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSizePx;
    private float lineSpacingMultiplier = 1.6f;
    private int itemsVisible = 7;
    private String label;
    private boolean centerLabel = true;
    private boolean alphaGradient = false;
    private int gravity = Gravity.CENTER;
    private DividerType dividerType = DividerType.FILL;

    private final GestureDetector gestures;
    private final OverScroller scroller;
    private boolean flinging = false;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintOuter.setColor(0xFFA8A8A8);
        paintCenter.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                flinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollBy(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                flinging = true;
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -100000, 100000);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on a row above or below the middle moves that row to the middle.
                float rows = (e.getY() - getHeight() / 2f) / itemHeight();
                int steps = Math.round(rows);
                if (steps != 0) {
                    offset += steps * itemHeight();
                    settle();
                }
                return true;
            }
        });
    }

    private void applyTextSize() {
        paintOuter.setTextSize(textSizePx);
        paintCenter.setTextSize(textSizePx);
    }

    private float itemHeight() {
        return textSizePx * lineSpacingMultiplier;
    }

    // ---------------------------------------------------------------- API

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        offset = 0f;
        int count = getItemsCount();
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int item) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else {
            currentItem = Math.max(0, Math.min(count - 1, item));
        }
        offset = 0f;
        scroller.forceFinished(true);
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        if (size > 0f) {
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setDividerWidth(int width) {
        paintDivider.setStrokeWidth(width);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0f) {
            lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
            requestLayout();
            invalidate();
        }
    }

    public void setItemsVisibleCount(int count) {
        if (count % 2 == 0) count += 1;
        itemsVisible = Math.max(3, count);
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        centerLabel = isCenterLabel;
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public final void setTypeface(Typeface font) {
        paintOuter.setTypeface(font);
        paintCenter.setTypeface(font);
        invalidate();
    }

    /** The text a wheel shows for an item: IPickerViewData's text, two-digit integers, else toString(). */
    public String getContentText(Object item) {
        if (item == null) return "";
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        if (item instanceof Integer) return String.format(java.util.Locale.getDefault(), "%02d", (Integer) item);
        return item.toString();
    }

    // ---------------------------------------------------------------- scrolling

    private void scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) return;
        offset += dy;
        if (!cyclic) {
            float min = -currentItem * itemHeight();
            float max = (count - 1 - currentItem) * itemHeight();
            offset = Math.max(min - itemHeight() / 2f, Math.min(max + itemHeight() / 2f, offset));
        }
        invalidate();
    }

    /** Snaps to the nearest row, makes it current and reports it. */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            offset = 0f;
            return;
        }
        int steps = Math.round(offset / itemHeight());
        int target = currentItem + steps;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
        }
        offset = 0f;
        currentItem = target;
        invalidate();
        // This stub calls the listener at once, inside settle(), while the library's WheelView
        // posts the call to a handler with a short delay.
        if (listener != null) listener.onItemSelected(currentItem);
    }

    @Override
    public void computeScroll() {
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                scrollBy(y - lastScrollerY);
                lastScrollerY = y;
                int count = getItemsCount();
                boolean atEnd = !cyclic && count > 0 && (currentItem * itemHeight() + offset <= -itemHeight() / 2f
                        || currentItem * itemHeight() + offset >= (count - 1) * itemHeight() + itemHeight() / 2f);
                if (atEnd) {
                    scroller.forceFinished(true);
                } else {
                    postInvalidateOnAnimation();
                    return;
                }
            }
            flinging = false;
            settle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * itemsVisible) + getPaddingTop() + getPaddingBottom();
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) h = MeasureSpec.getSize(heightMeasureSpec);
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - ih / 2f, bottom = centerY + ih / 2f;
        float left = 0f, right = getWidth();
        // CIRCLE gets no handling in this stub and draws full-width lines like FILL, while the
        // library draws a circle around the selected item for that type.
        if (dividerType == DividerType.WRAP) {
            left = getWidth() * 0.15f;
            right = getWidth() * 0.85f;
        }
        canvas.drawLine(left, top, right, top, paintDivider);
        canvas.drawLine(left, bottom, right, bottom, paintDivider);
        int count = getItemsCount();
        if (count == 0) return;
        int half = itemsVisible / 2 + 1;
        int shift = (int) Math.floor(offset / ih);
        float rest = offset - shift * ih;
        float x = gravity == Gravity.LEFT || gravity == Gravity.START ? getWidth() * 0.1f
                : gravity == Gravity.RIGHT || gravity == Gravity.END ? getWidth() * 0.9f : getWidth() / 2f;
        Paint.Align align = gravity == Gravity.LEFT || gravity == Gravity.START ? Paint.Align.LEFT
                : gravity == Gravity.RIGHT || gravity == Gravity.END ? Paint.Align.RIGHT : Paint.Align.CENTER;
        paintOuter.setTextAlign(align);
        paintCenter.setTextAlign(align);
        Rect bounds = new Rect();
        for (int i = -half; i <= half + 1; i++) {
            int index = currentItem + shift + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows here are drawn flat at evenly spaced heights, while the library scales and
            // squeezes each row by its angle so that the wheel looks like a turning drum.
            float rowCenter = centerY + i * ih - rest;
            String text = getContentText(adapter.getItem(index));
            boolean isCenter = Math.abs(rowCenter - centerY) < ih / 2f;
            // This stub appends the label to the middle row's text (or to every row when
            // centerLabel is off), while the library draws a centered label once, at a fixed place
            // near the right edge, and not after the item text.
            if (label != null && (!centerLabel || isCenter)) text = text + label;
            Paint p = isCenter ? paintCenter : paintOuter;
            if (alphaGradient && !isCenter) {
                float d = Math.min(1f, Math.abs(rowCenter - centerY) / (half * ih));
                p.setAlpha((int) (255 * (1f - d * 0.8f)));
            } else {
                p.setAlpha(255);
            }
            p.getTextBounds(text, 0, text.length(), bounds);
            canvas.drawText(text, x, rowCenter + bounds.height() / 2f, p);
        }
        paintOuter.setAlpha(255);
    }
}
