/*
 * Stateless marker; instances hold nothing but their type.
 */
package com.qx.coach.event;

public class CheckBluetoothEvent {
	
	public CheckBluetoothEvent() {
	}
}
