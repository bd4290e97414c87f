/* Stand-in for the scanner module's ViewfinderView (private module com.zxing, not served): dims the preview outside the scan frame and draws the frame's corners and scan line as set. */
package com.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean showScanLine = true;
    boolean showCorners = true;
    boolean dimBackground = true;
    ScanStyle scanStyle = ScanStyle.DEFAULT;
    float verticalOffset;
    float areaPercent = 70;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The square the codes are read in: areaPercent of the narrower side, centred, moved up by verticalOffset dp. */
    Rect frame() {
        int side = (int) (Math.min(getWidth(), getHeight()) * Math.min(areaPercent, 100) / 100);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2 - (int) (verticalOffset * getResources().getDisplayMetrics().density);
        return new Rect(left, Math.max(top, 0), left + side, Math.max(top, 0) + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scanStyle == ScanStyle.NONE) return;
        Rect frame = frame();
        if (dimBackground) {
            paint.setColor(0x60000000);
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        }
        paint.setColor(Color.GREEN);
        if (showCorners) {
            int len = frame.width() / 10, w = 6;
            canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
            canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
            canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
            canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
            canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);
        }
        if (showScanLine) {
            int y = frame.top + (int) (System.currentTimeMillis() / 8 % Math.max(frame.height(), 1));
            canvas.drawRect(frame.left, y, frame.right, y + 3, paint);
            postInvalidateDelayed(16, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
