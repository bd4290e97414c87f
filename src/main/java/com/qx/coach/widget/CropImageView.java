/*
 * Shows a drawable fit-centred inside the view, with a white outlined box that the user can drag
 * but never outside the image's on-screen area. The box is built lazily in onDraw from the image
 * bounds, cleared whenever a new drawable is set, and moved by touch events. getCroppedBitmap maps
 * the box back through the inverse image matrix to cut the matching pixels from the source bitmap.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片上显示一个可拖动的裁剪框（初始为图片显示区域居中的80%），getCroppedBitmap取框内的原图部分
 */
public class CropImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropRect = new RectF();
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    /** 图片在视图中的显示区域 */
    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF();
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image matrix maps intrinsic drawable coordinates into the padded content area.
            // The padding offset then turns them into view coordinates, the same space that touch
            // events use.
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
        }
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty box is the signal to rebuild it. Insetting by 10% on each side keeps 80% of
        // each dimension. For example, image bounds from 0 to 500 across give a box from 50 to
        // 450.
        if (cropRect.isEmpty()) {
            RectF bounds = imageBounds();
            cropRect.set(bounds);
            cropRect.inset(bounds.width() * 0.1f, bounds.height() * 0.1f);
        }
        canvas.drawRect(cropRect, paint);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call setImageDrawable before this class's field
        // initialisers have run, so cropRect may still be null at that point.
        if (cropRect != null) {
            cropRect.setEmpty();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning false for a press outside the box declines the gesture, so the MOVE
                // events that follow are not delivered to this view.
                return cropRect.contains(lastX, lastY);
            case MotionEvent.ACTION_MOVE:
                RectF bounds = imageBounds();
                // Each step is clamped so the box stays within the image bounds. For example, with
                // the box left edge at 50, the bounds left edge at 0 and a finger move of -80, dx
                // becomes max(-50, -80) = -50.
                float dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, event.getX() - lastX));
                float dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, event.getY() - lastY));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || cropRect.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        // Inverting the image matrix takes view-space coordinates back to bitmap pixels. The
        // padding must be removed first, because the matrix does not include it.
        getImageMatrix().invert(inverse);
        RectF inImage = new RectF(cropRect);
        inImage.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(inImage);
        // The rectangle is clamped to the bitmap. Width and height are kept at least 1, because
        // createBitmap rejects sizes of zero or less.
        int left = Math.max(0, Math.round(inImage.left));
        int top = Math.max(0, Math.round(inImage.top));
        int width = Math.min(source.getWidth() - left, Math.round(inImage.width()));
        int height = Math.min(source.getHeight() - top, Math.round(inImage.height()));
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }
}
