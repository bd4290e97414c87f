/*
 * The number of orders loaded for the date tab at position.
 */
package com.qx.coach.event;

public class OrderCountEvent {

	private int position;
	private int count;

	public OrderCountEvent(int position, int count) {
		this.position = position;
		this.count = count;
	}

	public int getPosition() {
		return position;
	}

	public int getCount() {
		return count;
	}
}
