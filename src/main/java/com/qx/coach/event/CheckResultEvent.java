/*
 * Has only a no-argument constructor and holds no state at all.
 */
package com.qx.coach.event;

public class CheckResultEvent {
	
	public CheckResultEvent() {
	}
}
