/*
 * A point with a timestamp that gives its straight-line distance and speed relative to another
 * point.
 */
package com.qx.coach.signature;

public class TimedPoint {
	// x,y are the cartesian coordinates of each point
	public float x, y;
	public long timestamp;

	public TimedPoint() {

	}

	public TimedPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float distanceTo(TimedPoint end) {
		return (float) Math.sqrt(Math.pow(end.x - this.x, 2) + Math.pow(end.y - this.y, 2));
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float velocityTo(TimedPoint end) {
		// The distance is divided by this timestamp minus the other; for example, 10 apart over 5
		// gives 2.
		return distanceTo(end) / (this.timestamp - end.timestamp);
	}
}
