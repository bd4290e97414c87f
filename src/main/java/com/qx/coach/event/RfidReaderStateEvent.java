/*
 * Marker class with no fields; instances differ only by identity.
 */
package com.qx.coach.event;

public class RfidReaderStateEvent {
	
	public RfidReaderStateEvent() {
	}
}
