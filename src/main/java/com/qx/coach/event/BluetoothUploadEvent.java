/*
 * Contains no data; an instance is just a value of this type.
 */
package com.qx.coach.event;

public class BluetoothUploadEvent {
	
	public BluetoothUploadEvent() {
	}
}
