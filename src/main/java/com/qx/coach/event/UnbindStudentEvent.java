/*
 * Holds nothing beyond its type; the constructor takes no arguments.
 */
package com.qx.coach.event;

public class UnbindStudentEvent {
	
	public UnbindStudentEvent() {
	}
}
