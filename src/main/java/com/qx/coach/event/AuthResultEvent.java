/*
 * Carries no data; only the type of the object says anything.
 */
package com.qx.coach.event;

public class AuthResultEvent {
	
	public AuthResultEvent() {
	}
}
