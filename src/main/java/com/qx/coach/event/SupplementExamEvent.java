/*
 * Empty marker type with a no-argument constructor and no state.
 */
package com.qx.coach.event;

public class SupplementExamEvent {
	
	public SupplementExamEvent() {
	}
}
