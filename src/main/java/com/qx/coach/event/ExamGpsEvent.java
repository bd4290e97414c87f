/*
 * Stateless class; its type is the only information an instance carries.
 */
package com.qx.coach.event;

public class ExamGpsEvent {
	
	public ExamGpsEvent() {
	}
}
