/*
 * Holds two mutable static int state values, zero until assigned.
 */
package com.rendatro.constant;

public class Constants {
    public static int pendingState;
    public static int runningState;
}
