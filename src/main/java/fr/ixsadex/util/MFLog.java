package fr.ixsadex.util;

import android.util.Log;

public class MFLog {

    /**
     * Starts at 0 (NONE), so nothing is logged until setLevel is called.
     */
    static private int mValue;

    /**
     * A null or unknown name falls back to DEFAULT (4). At that level info and error are logged;
     * debug and verbose are not.
     */
    public static void setLevel(final String level) {
        if (level != null) {
            final MFlogLvl loglevel = MFlogLvl.fromName(level);
            if (loglevel != null)
                mValue = loglevel.mValue;
            else
                mValue = MFlogLvl.DEFAULT.mValue;
        } else {
            mValue = MFlogLvl.DEFAULT.mValue;
        }
    }

    /**
     * Print verbose log in TAG + msg
     *
     * @param msg message
     */
    static public void v(final String msg) {
        // A message is logged when the current level is at least its own. For example, "debug" (5)
        // prints d, i and e but not v.
        if (mValue >= MFlogLvl.VERBOSE.mValue) {
            // A null message is logged as an empty string.
            Log.v("### MF - " + getCallerName(), (msg == null ? "" : msg));
        }
    }

    /**
     * Print info log in TAG + msg
     *
     * @param msg message
     */
    static public void i(final String msg) {
        if (mValue >= MFlogLvl.INFO.mValue) {
            Log.i("### MF - " + getCallerName(), (msg == null ? "" : msg));
        }
    }

    /**
     * Print debug log in TAG + msg
     *
     * @param msg message
     */
    static public void d(final String msg) {
        if (mValue >= MFlogLvl.DEBUG.mValue) {
            Log.d("### MF - " + getCallerName(), (msg == null ? "" : msg));
        }
    }

    /**
     * Print warning log in TAG + msg
     *
     * @param msg message
     */
    static public void w(final String msg) {
        if (mValue >= MFlogLvl.WARN.mValue) {
            Log.w("### MF - " + getCallerName(), (msg == null ? "" : msg));
        }
    }

    /**
     * Print error log in TAG + msg
     *
     * @param msg message
     */
    static public void e(final String msg) {
        if (mValue >= MFlogLvl.ERROR.mValue) {
            Log.e("### MF - " + getCallerName(), (msg == null ? "" : msg));
        }
    }

    /**
     * Returns className of the latest caller via a StackTrace.
     *
     * @return className
     */
    private static String getCallerName() {
        Throwable t = new Throwable();
        StackTraceElement[] e = t.getStackTrace();
        // Index 0 is this method, 1 is v/i/d/e, and 2 is the caller's class. This holds only when
        // this method is called directly from those methods.
        return e[2].getClassName();
    }

    /**
     * Log level enums
     */
    public enum MFlogLvl {
        /**
         * NONE -> 0
         */
        NONE(0, "none"),
        /**
         * WTF -> 1
         */
        WTF(1, "wtf"),
        /**
         * Error -> 2
         */
        ERROR(2, "error"),
        /**
         * WARNING -> 3
         */
        WARN(3, "warn"),
        /**
         * INFO -> 4
         */
        INFO(4, "info"),
        /**
         * DEFAULT -> 4
         */
        DEFAULT(4, "default"),
        /**
         * DEBUG -> 5
         */
        DEBUG(5, "debug"),
        /**
         * VERBOSE -> 6
         */
        VERBOSE(6, "verbose"),
        /**
         * ALL -> 7
         */
        ALL(7, "all");

        /**
         * level value
         */
        public final int mValue;
        /**
         * level in string
         */
        public final String mLevel;

        /**
         * @param value the value
         * @param level the level
         */
        MFlogLvl(final int value, final String level) {
            mValue = value;
            mLevel = level;
        }

        /**
         * Get MFlogLvl corresponding to params
         *
         * @param name level identifier
         * @return MFlogLvl
         */
        static public MFlogLvl fromName(final String name) {
        	// Matching is case-insensitive. name must not be null; setLevel checks this before
        	// calling.
        	for (final MFlogLvl value : values()) {
        		if (value.mLevel.equals(name.toLowerCase())) 
        			return value;
        	}
        	return null;
        }
    }
}
