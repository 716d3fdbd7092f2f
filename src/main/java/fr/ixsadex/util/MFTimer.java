/*
 * Measures elapsed wall-clock milliseconds per integer slot. startTimer records the current time,
 * and stopAndGetTime returns the difference and clears the slot, all through one static map shared
 * by every caller.
 */
package fr.ixsadex.util;

import java.util.Date;
import java.util.HashMap;

public class MFTimer {
    private static final HashMap<Integer, Long> timers = new HashMap<Integer, Long>();

    public static void startTimer(int timer_index) {
        long lDate = new Date().getTime();
        timers.put(timer_index, lDate);
    }

    public static long stopAndGetTime(int timer_index) {
        long lDateStart;
        long lDateStop;
        long lDiff = 0;
        // An index never started, or already stopped, yields 0.
        if (timers.get(timer_index) != null) {
            lDateStop = new Date().getTime();
            lDateStart = timers.get(timer_index);
            timers.remove(timer_index);
            lDiff = lDateStop - lDateStart;
            // A clock set backwards makes the difference negative, so it is clamped to 0.
            return (lDiff > 0) ? lDiff : 0;
        } else
            return 0;
    }

}
