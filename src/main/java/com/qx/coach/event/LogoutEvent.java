/*
 * Empty class; its type alone is the signal, with no data to carry.
 */
package com.qx.coach.event;

public class LogoutEvent {

}
