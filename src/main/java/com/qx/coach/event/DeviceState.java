/*
 * Pairs a connection flag with a BlueToothBean device; both are set only in the constructor and
 * read back through getters.
 */
package com.qx.coach.event;

import com.qx.coach.bean.BlueToothBean;

public class DeviceState {
	
	private boolean connected;
	
	public DeviceState(boolean connected, BlueToothBean device) {
		this.connected = connected;
		this.device = device;
	}

	private BlueToothBean device;
	
	
	public BlueToothBean getDevice() {
		return device;
	}
	
	public boolean isConnected() {
		return connected;
	}
}
