/*
 * No fields or methods besides the empty constructor shown.
 */
package com.qx.coach.event;

public class ExamBluetoothEvent {
	
	public ExamBluetoothEvent() {
	}
}
