/*
 * Layers a MatrixImageView under a square frame overlay, both filling the layout. clip draws the
 * image view at its current transform into a bitmap the size of the view, then cuts out the square
 * given by the overlay's geometry methods. Because of this, the result is in on-screen pixels, not
 * source-image pixels.
 */
package com.qx.coach.widget.clipImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qx.coach.bill.view.MatrixImageView;

/**
 * 头像裁剪：可缩放拖动的图片上盖一个居中的正方形框，clip()取出框内的图
 */
public class ClipImageLayout extends RelativeLayout {

    private final MatrixImageView imageView;
    private final ClipFrameView frameView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new MatrixImageView(context, null);
        frameView = new ClipFrameView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The overlay is added second so it draws on top. Both views get the layout's full size,
        // which lets clip use the overlay's coordinates directly on the image view's bitmap.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** 框内的图，大小与框在屏幕上的大小相同 */
    public Bitmap clip() {
        // Both views must already be laid out, because createBitmap throws for a zero width or
        // height.
        Bitmap whole = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(whole));
        return Bitmap.createBitmap(whole, frameView.frameLeft(), frameView.frameTop(), frameView.frameSize(), frameView.frameSize());
    }

    /** 框外半透明遮罩，框为白边 */
    private static class ClipFrameView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int margin;

        ClipFrameView(Context context) {
            super(context);
            margin = (int) (20 * getResources().getDisplayMetrics().density);
        }

        int frameSize() {
            // The side of the square is the shorter dimension minus a margin on each side, and at
            // least 1. For example, a 1080 by 1920 view at density 3 has a 60-px margin and a
            // 960-px side, placed at left 60 and top 480.
            return Math.max(1, Math.min(getWidth(), getHeight()) - 2 * margin);
        }

        int frameLeft() {
            return (getWidth() - frameSize()) / 2;
        }

        int frameTop() {
            return (getHeight() - frameSize()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int left = frameLeft();
            int top = frameTop();
            int right = left + frameSize();
            int bottom = top + frameSize();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xaa000000);
            // Four bands shade the areas above, below, left and right of the frame, leaving the
            // inside of the frame clear.
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, getWidth(), bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
