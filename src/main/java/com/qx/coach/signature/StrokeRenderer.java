package com.qx.coach.signature;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the touch points of each stroke into a filled outline in the StrokeSet: every four points
 * make a B-spline segment, sampled into round pen dabs. Pen type 1 scales the dab by the touch
 * pressure; type 0 keeps the set width. The strokes are drawn black on a transparent bitmap.
 */
public class StrokeRenderer {
	private final View view;
	private final StrokeSet strokes;
	/** The points of the stroke being drawn. */
	public final List<TimedPoint> points = new ArrayList<TimedPoint>();
	private final List<Float> pressures = new ArrayList<Float>();
	private float width;
	private PenType penType;
	private Bitmap bitmap;

	public StrokeRenderer(View view, StrokeSet strokes) {
		this.view = view;
		this.strokes = strokes;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setPenType(PenType penType) {
		this.penType = penType;
	}

	public void setSize(int width, int height, Paint paint) {
		if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
			bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		}
		paint.setColor(Color.BLACK);
	}

	public void draw(Canvas canvas, Paint paint) {
		strokes.draw(canvas, paint);
	}

	public void beginStroke(float x, float y, float pressure) {
		strokes.addStroke((int) x, (int) y);
		points.clear();
		pressures.clear();
		addPoint(x, y, pressure, false);
	}

	/**
	 * Adds a point to the current stroke. Once four points are known the segment they span is
	 * drawn; the last point of a stroke too short for a segment leaves a dab at each point.
	 */
	public void addPoint(float x, float y, float pressure, boolean last) {
		if (strokes.getStrokeCount() == 0) {
			return;
		}
		TimedPoint point = new TimedPoint(x, y);
		point.timestamp = System.currentTimeMillis();
		points.add(point);
		pressures.add(pressure);
		StrokeSet.Stroke stroke = strokes.getStrokes().lastElement();
		stroke.addRawPoint(point);
		stroke.addPressure(pressure);
		Path path = new Path(stroke.getPath());
		int n = points.size();
		if (n >= 4) {
			BezierSegment segment = new BezierSegment(points.get(n - 4), points.get(n - 3), points.get(n - 2), points.get(n - 1));
			for (int i = 0; i <= segment.steps; i++) {
				float t = ((float) i) / segment.steps;
				float px = (float) segment.cubicAt(t, segment.p0.x, segment.p1.x, segment.p2.x, segment.p3.x);
				float py = (float) segment.cubicAt(t, segment.p0.y, segment.p1.y, segment.p2.y, segment.p3.y);
				path.addCircle(px, py, radius(pressures.get(n - 3) + t * (pressures.get(n - 2) - pressures.get(n - 3))), Path.Direction.CW);
			}
		} else if (last) {
			for (int i = 0; i < n; i++) {
				path.addCircle(points.get(i).x, points.get(i).y, radius(pressures.get(i)), Path.Direction.CW);
			}
		}
		stroke.addPoint(point);
		stroke.setPath(path);
	}

	private float radius(float pressure) {
		float scale = penType != null && penType.getType() == 1 ? Math.min(1f, Math.max(0.2f, pressure)) : 1f;
		return width * scale / 2;
	}

	public void clear() {
		strokes.getStrokes().clear();
		points.clear();
		pressures.clear();
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		view.invalidate();
	}

	/**
	 * The strokes drawn so far, black on transparent, at the size of the view's canvas.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		strokes.draw(canvas, paint);
		return bitmap;
	}
}
