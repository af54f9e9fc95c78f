/*
 * Logging entry points used throughout the helpers. Every body is empty, so each message, tag and
 * exception passed in is discarded and nothing is written anywhere.
 */
package com.ixrenix.monster.helper;

public class Logger {
    public static void logException(Exception e) {
    }

    public static void logVerbose(String message) {
    }

    public static void logTagged(String tag, String message) {
    }

    public static void logTaggedError(String tag, String message, Throwable e) {
    }

    public static void logDebug(String message) {
    }

    public static void logDebugTagged(String tag, String message) {
    }

    public static void logInfo(String message) {
    }

    public static void logInfoTagged(String tag, String message) {
    }

    public static void logError(String message) {
    }
}
