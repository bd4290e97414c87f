/*
 * Shows an image through one Matrix that pinch and drag gestures edit in place. fitImage resets
 * the matrix and records the fitting scale as baseScale whenever a drawable or the view size
 * changes. Pinches then scale the same matrix around the fingers, and drags translate it.
 * onTouchEvent routes every event to the scale detector, and passes events to the drag detector
 * only while no pinch is in progress.
 */
package com.qx.coach.bill.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片：图片先等比居中铺满，放大不超过maxZoom倍，不小于铺满时的大小
 */
public class MatrixImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float baseScale = 1f;
    private float maxZoom = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps the requested scale, then applies only the ratio. Example: baseScale 0.5,
                // maxZoom 3, current 1.2 and factor 1.5 request 1.8, which is clamped to 1.5, so
                // postScale uses 1.5 / 1.2 = 1.25.
                float target = Math.max(baseScale, Math.min(baseScale * maxZoom, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the old position minus the new one, so it is negated to
                // make the image follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Takes effect on the next pinch; a zoom already above the new limit is not reduced.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales are ever applied, so the x scale is the zoom level.
        return values[Matrix.MSCALE_X];
    }

    /** 等比缩放使图片完整显示并居中 */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Returns until both a drawable and a laid-out size exist; onSizeChanged calls again once
        // layout gives a size.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 1080x1920 view with a 2000x1000 image gives min(0.54, 1.92) = 0.54, then a y
        // offset of (1920 - 540) / 2 = 690.
        baseScale = Math.min((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
        // setScale replaces the whole matrix, discarding earlier zoom and drag.
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((width - drawable.getIntrinsicWidth() * baseScale) / 2,
                (height - drawable.getIntrinsicHeight() * baseScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // super runs first so getDrawable returns the new drawable inside fitImage.
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the whole gesture stream coming to this view.
        return true;
    }
}
