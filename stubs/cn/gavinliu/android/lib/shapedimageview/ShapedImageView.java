// Stand-in for gavinliu's ShapedImageView (cn.gavinliu.android.lib.shapedimageview.ShapedImageView): an ImageView clipped to a circle or rounded rectangle.
package cn.gavinliu.android.lib.shapedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapedImageView extends AppCompatImageView {
    public static final int SHAPE_MODE_ROUND_RECT = 1;
    public static final int SHAPE_MODE_CIRCLE = 2;

    private int shapeMode = SHAPE_MODE_CIRCLE;
    private float radius = 0f;
    private int strokeColor = 0x26000000;
    private float strokeWidth = 0f;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res-auto";
            shapeMode = attrs.getAttributeIntValue(ns, "shape_mode", SHAPE_MODE_CIRCLE);
            // Dimensions are parsed here from the raw attribute text, not resolved through styled
            // attributes as the library does. In this stub, a dimension resource reference, sp, or
            // any other unit comes out as 0.
            radius = dimension(attrs.getAttributeValue(ns, "round_radius"));
            strokeColor = attrs.getAttributeIntValue(ns, "stroke_color", strokeColor);
            strokeWidth = dimension(attrs.getAttributeValue(ns, "stroke_width"));
        }
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** Reads "12.0dip"-style values of a compiled layout; anything else counts as 0. */
    private float dimension(String value) {
        if (value == null) return 0f;
        float density = getResources().getDisplayMetrics().density;
        try {
            if (value.endsWith("dip") || value.endsWith("dp")) return Float.parseFloat(value.replaceAll("[a-z]+$", "")) * density;
            if (value.endsWith("px")) return Float.parseFloat(value.replace("px", ""));
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public void setShape(int shapeMode, float radius) {
        this.shapeMode = shapeMode;
        this.radius = radius;
        invalidate();
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
        invalidate();
    }

    public void setShapeRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStroke(int strokeColor, float strokeWidth) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    private void buildPath() {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (shapeMode == SHAPE_MODE_CIRCLE) {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildPath();
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (strokeWidth > 0f) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(clip, strokePaint);
        }
    }
}
