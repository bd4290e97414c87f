/*
 * Draggable on/off switch drawn from three bitmaps: an on track, an off track and a slider. The
 * view sizes itself to the on track. onTouch records the finger position and the dragging flag,
 * then invalidates so that onDraw repaints from that state. On release, the side of the track's
 * midpoint decides switchState, and the registered listener is told only when that state actually
 * changes.
 */
package com.rendatro.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendatro.R;

@SuppressLint({"DrawAllocation", "ClickableViewAccessibility"})
public class MySlipSwitch extends View implements View.OnTouchListener {

	private Bitmap onBitmap, offBitmap, sliderBitmap;
	private boolean dragging = false;
	private boolean switchState = false;
	private float touchX; // X触点坐标
	private float downX; // 按下时的X坐标
	private boolean hasListener = false;
	// Slider positions at the right and left ends of the off track, built once the bitmaps are
	// decoded.
	private Rect slideRightRect, slideLeftRect;

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		int onId = R.drawable.set_bg_open;
		int offId = R.drawable.set_bg_close;
		int sliderId = R.drawable.set_bg_btn;

		loadBitmaps(onId, offId, sliderId);
		this.setOnTouchListener(this);
	}

	protected void loadBitmaps(int onId, int offId, int sliderId) {
		onBitmap = BitmapFactory.decodeResource(getResources(), onId);
		offBitmap = BitmapFactory.decodeResource(getResources(), offId);
		sliderBitmap = BitmapFactory.decodeResource(getResources(), sliderId);
		slideRightRect = new Rect(offBitmap.getWidth() - sliderBitmap.getWidth(), 0, offBitmap.getWidth(),
				sliderBitmap.getHeight());
		slideLeftRect = new Rect(0, 0, sliderBitmap.getWidth(), sliderBitmap.getHeight());
	}

	public boolean getSwitchState() {
		return switchState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float realX;

		// The first track drawn follows the last touch position, not switchState: a touch left of
		// the midpoint shows the off track.
		if (touchX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		// While dragging, the slider is centred under the finger. Example with a 100 px track and
		// a 40 px slider: touchX 30 gives realX 10, and touchX 120 gives 60.
		if (dragging) {
			if (touchX > onBitmap.getWidth()) {
				realX = onBitmap.getWidth() - sliderBitmap.getWidth();
			} else {
				realX = touchX - (sliderBitmap.getWidth() / 2);
			}
		} else {
			if (switchState) {
				realX = slideRightRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				realX = slideLeftRect.left;
				canvas.drawBitmap(offBitmap, matrix, paint);
			}

		}
		// Clamps the slider to the track: with the same sizes, realX always ends within 0..60.
		if (realX < 0)
			realX = 0;
		else if (realX > onBitmap.getWidth() - sliderBitmap.getWidth())
			realX = onBitmap.getWidth() - sliderBitmap.getWidth();

		canvas.drawBitmap(sliderBitmap, realX, (onBitmap.getHeight() - sliderBitmap.getHeight()) / 2, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs, so the view is always exactly the size of the on-track
		// bitmap.
		setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press beyond the track's right or bottom edge returns at once, without starting a
			// drag or invalidating.
			if ((event.getX() > onBitmap.getWidth()) || (event.getY() > onBitmap.getHeight())) {
				return false;
			} else {
				dragging = true;
				downX = event.getX();
				touchX = downX;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			boolean preChecked = switchState;
			// Uses the release x, not the drag start: lifting at or past half the track width
			// turns the switch on.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				switchState = true;
			} else {
				switchState = false;
			}
			if (hasListener) {
				if (preChecked != switchState)// 状态发生变化时监听自动触发
					listener.onSwitchChanged(switchState);
			}
			break;
		default:
			break;
		}
		invalidate();

		return true;
	}

	private OnSwitchChangeListener listener;

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean switchState);
	}

	public void setOnSwitchListener(OnSwitchChangeListener listener) {
		this.listener = listener;
		hasListener = listener != null;
	}

	public void setSwitchState(boolean state) {
		switchState = state;
		invalidate();
	}
}
