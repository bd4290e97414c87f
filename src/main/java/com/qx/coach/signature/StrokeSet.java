/*
 * Keeps the strokes of a drawing in insertion order. Each stroke has its own sample points, raw
 * points, pressures and an outline path. The set paints those outlines onto a canvas. Two more
 * stroke lists, history and pending, are kept alongside but are only created, cleared or exposed
 * here.
 */
package com.qx.coach.signature;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Vector;

public class StrokeSet {
	public class Stroke {
		private Vector<TimedPoint> points;
		private Vector<Float> pressures;
		private Vector<TimedPoint> rawPoints;
		private Path path;

		public Stroke(int x, int y) {
			path = new Path();
			points = new Vector<TimedPoint>();
			pressures = new Vector<Float>();
			rawPoints = new Vector<TimedPoint>();
		}

		public void addRawPoint(TimedPoint point) {
			rawPoints.add(point);
		}

		public void addPressure(float f) {
			pressures.add(f);
		}

		public void addPoint(TimedPoint point) {
			points.add(point);
		}

		public Vector<TimedPoint> getRawPoints() {
			return rawPoints;
		}

		public Vector<TimedPoint> getPoints() {
			return points;
		}

		public Path getPath() {
			return path;
		}
		
		public void setPath(Path path){
			// Stores a copy, so later edits to the caller's Path do not alter the stroke's
			// outline.
			this.path = new Path(path);
		}
	}

	private Vector<StrokeSet.Stroke> strokes= null;
	private Vector<StrokeSet.Stroke> history= null;
	private Vector<StrokeSet.Stroke> pending= null;


	public StrokeSet() {
		strokes = new Vector<StrokeSet.Stroke>();
		history = new Vector<StrokeSet.Stroke>();
		pending = new Vector<StrokeSet.Stroke>();
	}

	public void addStroke(int x, int y) {
		Stroke stroke = new Stroke(x, y);
		// New strokes go at the end, so draw paints them last and on top of earlier strokes.
		strokes.add(stroke);
	}

	public void ensurePending() {
		// Recreates the list only when it is null, so clearPending never hits a null list.
		if (pending == null)
			pending = new Vector<StrokeSet.Stroke>();
	}

	public void clearPending() {
		ensurePending();
		pending.clear();
	}

	public void draw(Canvas canvas, Paint paint) {
		// Paths are filled rather than outlined, so the visible width of a stroke comes from the
		// shape of its closed outline.
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < strokes.size() && strokes.size() != 0; i++) {
			Path p = strokes.elementAt(i).getPath();
			// Strokes whose path has not been set yet stay empty and are skipped.
			if (!p.isEmpty()) {
				canvas.drawPath(p, paint);
			}
		}
	}

	public Vector<StrokeSet.Stroke> getStrokes() {
		return strokes;
	}

	public int getStrokeCount() {
		return strokes.size();
	}

	public Vector<StrokeSet.Stroke> getHistory() {
		return history;
	}

	public int getHistoryCount() {
		return history.size();
	}
}
