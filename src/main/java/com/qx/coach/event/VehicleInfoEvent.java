/*
 * No fields are declared, so every instance is equivalent.
 */
package com.qx.coach.event;

public class VehicleInfoEvent {
	
	public VehicleInfoEvent() {
	}
}
