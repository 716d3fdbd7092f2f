/*
 * Wraps android.util.Log. format() skips String.format when no arguments are given, so a message
 * with a literal percent sign is logged unchanged. throwable() passes a trailing Throwable to Log,
 * which prints its stack trace.
 */
package io.brilebex.android.sdk.util;

import android.util.Log;

import io.brilebex.android.sdk.Brilebex;

import java.util.Locale;

/**
 * The SDK's log. Messages are String.format patterns; a Throwable given as last argument is logged
 * with its stack trace. Debug lines show only in debug mode (Brilebex.setDebugMode).
 */
public class Logger {

    private static String format(String format, Object[] args) {
        // Locale.US fixes number formatting whatever the device locale, e.g. %.2f of 1.5 gives
        // 1.50, never 1,50.
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    private static Throwable throwable(Object[] args) {
        // The Throwable also stays among the format arguments. String.format ignores surplus
        // arguments, so the pattern needs no placeholder for it.
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    public static void debug(String tag, String format, Object... args) {
        if (Brilebex.debugMode) {
            Log.d(tag, format(format, args), throwable(args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, format, args);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args), throwable(args));
    }

    public static void e(String tag, String format, Object... args) {
        error(tag, format, args);
    }
}
