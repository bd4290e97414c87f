/*
 * Public-field record linking id, cid and impressId with click counts.
 */
package com.rendatro.studentbean;

public class CoachImpressionBean{
	public long id;
	public long cid;
	public  long impressId;
	public int clicks;
	public int isClicked;   
}
