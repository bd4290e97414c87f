/*
 * Draws an ImageView with chosen corners cut to quarter-ellipse curves. It renders the normal view
 * into an offscreen bitmap, erases the corner areas outside each curve, then copies the bitmap
 * onto the real canvas. Corner radii come from two dimension attributes, and an integer style,
 * read from XML or set with setCircleStyle, picks the corners again on each draw. Both paints are
 * built once in initAttributes and reused every frame.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.rendatro.ResourceIds;

/**
 * 类名:TopCircleImageView
 * <p/>
 * 功能:顶部圆角的ImageView
 */
public class TopCircleImageView extends ImageView {
    /**
     * Horizontal corner radius in pixels. Without the XML attribute, 5 is used as raw pixels; it
     * is scaled by density only when attrs is null.
     */
    private int cornerWidth = 5;

    private int cornerHeight = 5;

    private Paint bitmapPaint;

    /**
     * Erasing paint applied to each corner path in draw.
     */
    private Paint maskPaint;

    /**
     * These flags are reset and recomputed from circleStyle on every draw, so values set anywhere
     * else have no effect.
     */
    private Boolean roundTopLeft = false;
    private Boolean roundBottomLeft = false;
    private Boolean roundTopRight = false;
    private Boolean roundBottomRight = false;

    /**
     * Stays 0 (STYLE_NONE) unless set, which rounds the two top corners.
     */
    private int circleStyle;

    public TopCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TopCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.eighthAttrs);
            cornerWidth = a.getDimensionPixelSize(ResourceIds.eighthAttrsIndex0, cornerWidth);
            cornerHeight = a.getDimensionPixelSize(ResourceIds.eighthAttrsIndex1, cornerHeight);
            circleStyle = a.getInt(ResourceIds.eighthAttrsIndex2, CircleStyle.STYLE_NONE);
            a.recycle();
        } else {
            // For example, density 3.0 turns 5 into 15 px for each radius.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            cornerWidth = (int) (cornerWidth * metrics.density);
            cornerHeight = (int) (cornerHeight * metrics.density);
        }
        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent. The opaque white
        // path therefore clears the pixels under it; only its alpha matters, not its colour.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // createBitmap throws for a zero width or height, which is the case before layout, so the
        // view is drawn unmasked then.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // A new ARGB_8888 bitmap is made each frame at 4 bytes per pixel, for example 80,000 bytes
        // for 200x100. It starts transparent, so cleared corners show whatever is behind the view.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Background and image both go into the bitmap, so the mask cuts both.
        super.draw(bitmapCanvas);
        roundTopLeft = false;
        roundBottomLeft = false;
        roundTopRight = false;
        roundBottomRight = false;
        // 0 rounds top-left and top-right, 6 rounds top-left and bottom-left, and 8 rounds all
        // four. Any other value cuts nothing and copies the bitmap unchanged.
        if(circleStyle == CircleStyle.STYLE_NONE) {
            roundTopLeft = true;
            roundTopRight = true;
        } else if (circleStyle == CircleStyle.STYLE_TOP_LEFT_RIGHT) {
            roundTopLeft = true;
            roundBottomLeft = true;
        } else if (circleStyle == CircleStyle.STYLE_ALL_CORNERS) {
            roundTopLeft = true;
            roundBottomLeft = true;
            roundTopRight = true;
            roundBottomRight = true;
        }
        if (roundTopLeft) {
            drawTopLeftCorner(bitmapCanvas);
        }

        if (roundTopRight) {
            drawTopRightCorner(bitmapCanvas);
        }

        if (roundBottomLeft) {
            drawBottomLeftCorner(bitmapCanvas);
        }

        if (roundBottomRight) {
            drawBottomRightCorner(bitmapCanvas);
        }
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    /**
     * Arc angles are in degrees clockwise from the positive x axis, with y pointing down. With
     * radii 5 the path runs (0,5), (0,0), (5,0), then along oval (0,0,10,10) from its top point
     * counter-clockwise to its left point (0,5), enclosing the corner sliver that gets erased.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, cornerHeight);
        path.lineTo(0, 0);
        path.lineTo(cornerWidth, 0);
        path.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * The arc starts at -90, the oval's top point (width minus cornerWidth, 0), and sweeps
     * clockwise to 0, its right point (width, cornerHeight), where the path began.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerWidth, 0);
        path.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * The arc runs from 90, the bottom point (cornerWidth, height), to 180, the left point (0,
     * height minus cornerHeight).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerHeight);
        path.lineTo(0, getHeight());
        path.lineTo(cornerWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * The arc runs from 0, the right point (width, height minus cornerHeight), to 90, the bottom
     * point (width minus cornerWidth, height).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerHeight);
        path.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * The new style is read in draw, so it appears the next time the view draws.
     */
    public void setCircleStyle(int circleStyle) {
        this.circleStyle = circleStyle;
    }

    public static class CircleStyle {
        public static int STYLE_NONE = 0;
        public static int STYLE_TOP_LEFT_RIGHT = 6;
        public static int STYLE_ALL_CORNERS = 8;
    }

}
