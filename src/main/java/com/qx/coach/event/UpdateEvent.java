/*
 * Carries no state; the class itself is the only information.
 */
package com.qx.coach.event;

public class UpdateEvent {
}
