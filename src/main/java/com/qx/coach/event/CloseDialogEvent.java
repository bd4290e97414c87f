/*
 * Holds no fields; any two instances carry the same information.
 */
package com.qx.coach.event;

public class CloseDialogEvent {
	
	public CloseDialogEvent() {
	}
}
