/*
 * ImageView that clips its drawing to an oval or a rounded rectangle, chosen by a styled shape
 * attribute. The path is rebuilt from the current size on every draw, so it follows layout
 * changes.
 */
package com.qx.coach.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.qx.coach.R;

public class RoundImageView extends AppCompatImageView {

    private Paint paint;
    /**
     * initAttrs overwrites this, and a missing attribute yields 0, so an image without the
     * attribute draws unclipped.
     */
    private int shapeType=2; // 0-无，1-圆形，2-圆角
    /**
     * Field initializers run after the super constructor, so getResources is available; the
     * default corner is 10 dp in pixels.
     */
    private int radius = dpToPx(10);

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        initPaint();
    }



    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaint() {
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        shapeType = attributes.hasValue(1) ? attributes.getInt(1, 0) : 0;
        radius = attributes.hasValue(0) ? attributes.getDimensionPixelSize(0, radius) : radius;
        attributes.recycle();
    }

    @SuppressLint("DrawAllocation") @Override protected void onDraw(Canvas canvas) {
        Path path = null;
        if (shapeType == 0) {
            super.onDraw(canvas);
            return;
        }
        //形状
        path = new Path();
        // Type 1 uses half the width and height as radii, so a 100 x 60 view clips to a 100 x 60
        // ellipse and a square to a circle; other nonzero types use radius.
        if (shapeType == 1) {
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), getWidth() / 2, getHeight() / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        }

        // Clipping comes before super.onDraw so the image itself is drawn inside the path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public void setRadius(int radiusDp) {
        this.radius = dpToPx(radiusDp);
    }
}
