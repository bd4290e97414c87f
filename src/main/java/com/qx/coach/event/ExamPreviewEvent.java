/*
 * Holds nothing; every instance is interchangeable with any other.
 */
package com.qx.coach.event;

public class ExamPreviewEvent {
	
	public ExamPreviewEvent() {
	}
}
