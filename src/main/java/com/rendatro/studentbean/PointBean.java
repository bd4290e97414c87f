/*
 * Two double coordinates, used as CoachNearBean's realPoint.
 */
package com.rendatro.studentbean;

public class PointBean {
	public double x;
	public double y;
}
