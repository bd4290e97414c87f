/*
 * Immutable holder for one int value, set once in the constructor.
 */
package com.qx.coach.event;

public class IntBox {
	
	private int value;
	
	public IntBox(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
