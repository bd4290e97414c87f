/*
 * Whether the web page can go back: 1 if it can, 0 if not.
 */
package com.qx.coach.event;

public class WebBackStateEvent {

	private int state;

	public WebBackStateEvent(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
