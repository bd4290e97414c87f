/*
 * Holds a single mutable integer pen type that starts at zero.
 */
package com.qx.coach.signature;

public class PenType {
    private int type = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
