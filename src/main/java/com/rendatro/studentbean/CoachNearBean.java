/*
 * Public-field record of a cid, a PointBean position and a long radius.
 */
package com.rendatro.studentbean;

public class CoachNearBean {
	public long cid;
	public PointBean realPoint;
	public long radius;
}
