/*
 * Empty class; creating one records nothing beyond its type.
 */
package com.qx.coach.event;

public class SkipEvaluationEvent {
	
	public SkipEvaluationEvent() {
	}
}
