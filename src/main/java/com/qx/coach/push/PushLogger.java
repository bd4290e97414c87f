/*
 * Logging entry points for push code. Every method body is empty, so calls discard both the tag
 * and the message.
 */
package com.qx.coach.push;

public class PushLogger {
    public static void verbose(String tag, String log) {
    }

    public static void debug(String tag, String log) {
    }

    public static void info(String tag, String log) {
    }

    public static void warning(String tag, String log) {
    }
}
