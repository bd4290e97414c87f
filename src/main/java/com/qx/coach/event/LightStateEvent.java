/*
 * Carries no fields; only the class identifies what it stands for.
 */
package com.qx.coach.event;

public class LightStateEvent {

	public LightStateEvent() {
	}
	
}
