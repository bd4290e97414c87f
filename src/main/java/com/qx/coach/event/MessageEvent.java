/*
 * Empty class with a no-argument constructor and no fields.
 */
package com.qx.coach.event;

public class MessageEvent {

	public MessageEvent() {
	}	
}
