/*
 * Holder for one boolean; the public flag field stays writable after construction.
 */
package com.qx.coach.event;

public class BooleanBox {
	
	public boolean flag;
	
	public BooleanBox(boolean flag) {
		this.flag = flag;
	}
}
