/*
 * Wraps android.util.Log: each public e, w, d, i and v method, with or without a Throwable, passes
 * a fixed level to a private log method. That method writes only when MNGConstants.DEBUG_MODE or
 * the flag set through setDebugEevent is true, picks the matching Log call, and prefixes the tag
 * through getTag.
 */
package com.soltebex.util;

import android.util.Log;

import com.soltebex.global.MNGConstants;

public class MNGDebugLog {

    /**
     * Internal codes chosen by the public methods, not Log priority values; a level outside 0 to 4
     * matches no case and nothing is written.
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_VERBOSE = 4;
    /**
     * Turns logging on even while DEBUG_MODE is false; changed only by setDebugEevent.
     */
    private static boolean mDebugEvent = false;

    private static void log(final int level, final String tag, final String msg) {
        // With both flags false the message is dropped before the prefixed tag is built.
        if (MNGConstants.DEBUG_MODE || mDebugEvent) {
            String fullTag = getTag(tag);
            switch(level) {
                case LEVEL_ERROR:
                    Log.e(fullTag, msg);
                    break;
                case LEVEL_WARN:
                    Log.w(fullTag, msg);
                    break;
                case LEVEL_DEBUG:
                    Log.d(fullTag, msg);
                    break;
                case LEVEL_INFO:
                    Log.i(fullTag, msg);
                    break;
                case LEVEL_VERBOSE:
                    Log.v(fullTag, msg);
                    break;
            }
        }
    }

    /**
     * Same dispatch as the overload above, but hands the Throwable to Log so its stack trace is
     * written too.
     */
    private static void log(final int level, final String tag,final String msg, final Throwable throwable) {
        if (MNGConstants.DEBUG_MODE || mDebugEvent) {
            String fullTag = getTag(tag);
            switch(level) {
                case LEVEL_ERROR:
                    Log.e(fullTag, msg, throwable);
                    break;
                case LEVEL_WARN:
                    Log.w(fullTag, msg, throwable);
                    break;
                case LEVEL_DEBUG:
                    Log.d(fullTag, msg, throwable);
                    break;
                case LEVEL_INFO:
                    Log.i(fullTag, msg, throwable);
                    break;
                case LEVEL_VERBOSE:
                    Log.v(fullTag, msg, throwable);
                    break;
            }
        }
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        log(LEVEL_ERROR, tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        log(LEVEL_WARN, tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        log(LEVEL_DEBUG, tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        log(LEVEL_INFO, tag, msg, throwable);
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        log(LEVEL_VERBOSE, tag, msg, throwable);
    }

    /**
     * Prepends the SDK prefix to the given 'tag'
     * @param tag a string to append
     * @return string containing "MNG-Ads-SDK-v2.2: " + tag
     */
    private static String getTag(String tag) {
        // Example: tag "Net" is logged as "MNG-Ads-SDK-v2.2: Net".
        String fullTag = "MNG-Ads-SDK-v2.2: " + tag;
        return fullTag;
    }

    /**
     * The flag is static, so it applies to every later log call; false leaves DEBUG_MODE as the
     * only switch.
     */
    public static void setDebugEevent(boolean debugEevent) {
        mDebugEvent = debugEevent;
    }
}
