/*
 * Carries one int count, fixed at construction and only read afterwards.
 */
package com.qx.coach.event;

public class CountBox {

	private int count;

	public CountBox(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
}
