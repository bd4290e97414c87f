/*
 * Callers size the renderer and set the pen, then feed touches through beginStroke and addPoint,
 * which extend the last stroke's path in the shared StrokeSet. draw and getBitmap repaint every
 * stroke into one cached bitmap, and clear empties the set.
 */
package com.qx.coach.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Vector;

/**
 * Builds each stroke of a StrokeSet as a filled outline: a disc of the pen width at every pixel
 * along a B-spline through the touch points (pen type 1 scales the disc by the pressure), and
 * renders the set into a bitmap of the view's size.
 */
public class StrokeRenderer {

    /** The points of the stroke being drawn. */
    public final Vector<TimedPoint> points = new Vector<TimedPoint>();

    private final View view;
    private final StrokeSet strokes;
    private float width;
    private PenType penType;
    /**
     * Off-screen surface that is rebuilt only when the requested size changes; setSize always
     * replaces bitmapCanvas with it, so the canvas draws into this bitmap.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * The paint given to the last setSize call, which getBitmap renders with because it takes no
     * paint of its own.
     */
    private Paint lastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StrokeRenderer(View view, StrokeSet strokes) {
        this.view = view;
        this.strokes = strokes;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setPenType(PenType penType) {
        this.penType = penType;
    }

    public void setSize(int width, int height, Paint paint) {
        lastPaint = paint;
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // Each side is raised to at least 1 because Bitmap.createBitmap rejects a zero size,
            // as a view has before layout.
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    public void beginStroke(float x, float y, float pressure) {
        // Dropping the previous stroke's points keeps the spline from joining two strokes.
        points.clear();
        strokes.addStroke((int) x, (int) y);
        addPoint(x, y, pressure, false);
    }

    public void addPoint(float x, float y, float pressure, boolean last) {
        // With no stroke begun, for example after clear, the point is ignored.
        if (strokes.getStrokeCount() == 0) {
            return;
        }
        TimedPoint point = new TimedPoint(x, y);
        point.timestamp = System.currentTimeMillis();
        points.add(point);
        StrokeSet.Stroke stroke = strokes.getStrokes().lastElement();
        stroke.addRawPoint(point);
        stroke.addPressure(pressure);
        Path path = stroke.getPath();
        int n = points.size();
        // With fewer than four points there is no spline segment, so each point gets a single
        // disc.
        if (n < 4) {
            path.addCircle(x, y, radius(pressure), Path.Direction.CW);
        } else {
            BezierSegment segment = new BezierSegment(points.get(n - 4), points.get(n - 3), points.get(n - 2), points.get(n - 1));
            // One disc per unit of arc length: a length of 12.7 gives 12 steps and 13 discs, at t
            // = 0, 1/12, ..., 1.
            int steps = Math.max(1, (int) segment.arcLength());
            for (int i = 0; i <= steps; i++) {
                float t = (float) i / steps;
                float px = (float) segment.cubicAt(t, segment.p0.x, segment.p1.x, segment.p2.x, segment.p3.x);
                float py = (float) segment.cubicAt(t, segment.p0.y, segment.p1.y, segment.p2.y, segment.p3.y);
                path.addCircle(px, py, radius(pressure), Path.Direction.CW);
            }
        }
        if (last) {
            path.addCircle(x, y, radius(pressure), Path.Direction.CW);
        }
        stroke.addPoint(point);
    }

    private float radius(float pressure) {
        // Pen type 1 clamps pressure to 0.3..1, so width 8 at pressure 0.2 gives radius 1.2; any
        // other type gives 4. The radius is never below 1.
        float scale = penType != null && penType.getType() == 1 ? Math.max(0.3f, Math.min(1f, pressure)) : 1f;
        return Math.max(1f, width * scale / 2);
    }

    public void draw(Canvas canvas, Paint paint) {
        render(paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void render(Paint paint) {
        if (bitmap == null) {
            setSize(view.getWidth(), view.getHeight(), paint);
        }
        // Each render clears the bitmap and redraws every stroke from its path.
        bitmap.eraseColor(Color.TRANSPARENT);
        strokes.draw(bitmapCanvas, paint);
    }

    /** The strokes drawn so far, as a bitmap of the view's size. */
    public Bitmap getBitmap() {
        render(lastPaint);
        return bitmap;
    }

    public void clear() {
        strokes.getStrokes().clear();
        points.clear();
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        // The view redraws over the erased bitmap.
        view.invalidate();
    }
}
