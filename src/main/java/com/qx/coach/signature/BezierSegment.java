package com.qx.coach.signature;

public class BezierSegment {
	public TimedPoint p0, p1, p2, p3 ;
	public int steps = 10;
	public BezierSegment(TimedPoint p0, TimedPoint p1, TimedPoint p2, TimedPoint p3) {
		super();
		this.p0 = p0;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}

	/**
	 * Sums chord lengths over steps equal parts of t. With steps = 10 that is 11 samples and 10
	 * chords.
	 */
	public float arcLength() {
		double ax = 0.0, ay = 0.0, bx, by;
		// the length is truncated to an int after each step
		int length = 0;

		for (int i = 0; i <= steps; i++) {
			float t = ((float) i) / steps;
			bx = cubicAt(t, this.p0.x, this.p1.x, this.p2.x, this.p3.x);
			by = cubicAt(t, this.p0.y, this.p1.y, this.p2.y, this.p3.y);

			if (i > 0) {
				ax = bx - ax;
				ay = by - ay;

				length = (int) (length + Math.sqrt(ax * ax + ay * ay));
			}
			ax = bx;
			ay = by;
		}

		return length;
	}
	
	// Gets the x or y on a cubic polynomial at t.
	// v0,v1,v2,v3 are the either all x's or y's
	public double cubicAt(float t, float v0, float v1, float v2, float v3) {
		// Uniform cubic B-spline basis, not Bernstein. At t = 0 this gives (v0 + 4*v1 + v2) / 6,
		// so the curve does not pass through p0 or p3.
		return v0 * (1.0 - t) * (1.0 - t) * (1.0 - t) / 6.0 + v1 * (3 * t * t * t - 6 * t * t + 4) / 6.0
				+ v2 * (-3 * t * t * t + 3 * t * t + 3 * t + 1) / 6.0 + v3 * t * t * t / 6.0;
	}
}
