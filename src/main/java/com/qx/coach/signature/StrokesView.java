/*
 * Turns touch input into a drawn signature by passing each touch sample to a StrokeRenderer, which
 * this view creates with its own StrokeSet and a shared PenType. onDraw hands the current view
 * size and paint to the renderer before asking it to draw. When the finger lifts, a one-second
 * timer starts, and a new touch-down cancels it. If the timer runs out, the registered listener is
 * told, so a pause after writing can end the signing.
 */
package com.qx.coach.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class StrokesView extends View {
	
	public interface TimeoutListener {
		public void onTimeout();
	}
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private StrokeRenderer renderer;
	private StrokeSet strokes;
	private int penWidth = 30;
	/**
	 * A Handler built with no arguments posts to the looper of the thread creating the view, so
	 * the timeout runs on that thread.
	 */
	Handler handler = new Handler();
	private TimeoutListener listener;
	
	Runnable timeoutRunnable = new Runnable() {	
		@Override
		public void run() {
			Log.e("签字", "超时已到");
			if (listener!=null) {
				listener.onTimeout();
			}
		}
	};
	private PenType penType;
	public StrokesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokes = new StrokeSet();
		renderer = new StrokeRenderer(this, strokes);
		renderer.setWidth(penWidth);
		penType = new PenType();
		penType.setType(0);
		renderer.setPenType(penType);
	}
	
	public void clear(){
		renderer.clear();
	}
	
	public Bitmap getBitmap(){
		return renderer.getBitmap();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer != null){
			// The size is pushed on every draw, so the renderer follows any layout change before
			// it paints.
			renderer.setSize(getWidth(), getHeight(), paint);
			renderer.draw(canvas, paint);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Cancels a pending timeout, so writing again within one second of lifting does not
			// count as finished.
			handler.removeCallbacks(timeoutRunnable);
			renderer.beginStroke(event.getX(), event.getY(),
					event.getPressure());
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Only the batched historical samples are read here; the event's current position is
			// not added on move.
			int net = event.getHistorySize();
			for (int i = 0; i < net; i++) {
				float x = event.getHistoricalX(i);
				float y = event.getHistoricalY(i);
				float pressure = event.getHistoricalPressure(i);
				// 与上一个点的二维距离
				double distance = Math.sqrt((x - renderer.points.get(renderer.points.size() - 1).getX()) * (x - renderer.points.get(renderer.points.size() - 1).getX())
						+ (y - renderer.points.get(renderer.points.size() - 1).getY()) * (y - renderer.points.get(renderer.points.size() - 1).getY()));
				// Points within 0.2 of the last kept point are dropped, for example a sample 0.1
				// away is skipped.
				if (renderer.points.size() > 0 && distance > 0.2) {
					renderer.addPoint(x, y, pressure, false);
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			renderer.addPoint(event.getX(), event.getY(), event.getPressure(), true);
			handler.postDelayed(timeoutRunnable, 1000);
		}
		// Redraws after every touch event, so the stroke appears while it is being drawn.
		invalidate();
		return true;
	}
	public void setListener(TimeoutListener listener) {
		this.listener = listener;
	}

	public void setPenType(int penType) {
		this.penType.setType(penType);
		// Only types 0 and 1 reapply the stored width; any other type leaves the renderer's width
		// unchanged.
		if(penType == 0|| penType == 1 ){
			renderer.setWidth(penWidth);
		}
	}
	public void setPenWidth(int width){
		// Only stores the width; the renderer receives it on the next setPenType call with 0 or 1.
		this.penWidth = width;
	}
}
