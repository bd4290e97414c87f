/*
 * Holds one int value given at construction and readable only through getValue.
 */
package com.qx.coach.event;

public class NumberBox {

	private int value;
	
	public NumberBox(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
