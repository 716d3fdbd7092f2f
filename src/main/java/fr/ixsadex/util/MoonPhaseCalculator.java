/*
 * Computes a moon phase index from 0 to 7 for a calendar date, using the day of the year and the
 * year's epact. The calendar is read on each getPhaseIndex call, not at construction.
 */
package fr.ixsadex.util;

import java.util.Calendar;

public class MoonPhaseCalculator {

    public final static int[] mvec = { 0, 31, 59, 90, 120, 151, 181, 212, 243,
            273, 304, 334 };
    public static final int[] greg = { 1582, 10, 5, 14 };

    private Calendar _curCal;

    public MoonPhaseCalculator(Calendar cal) {
        _curCal = cal;
    }

    /**
     * Calculates the moon phase index (0 - 7)
     *
     * @param cal
     * @return index
     */
    private static int computePhaseIndex(Calendar cal) {

        // Days before each 1-based month, minus one, so time becomes the zero-based day of the
        // year; for March 1, 1 + 58 = 59.
        int[] phasedays = { -1, -1, 30, 58, 89, 119, 150, 180, 211, 241, 272,
                303, 333 };
        int year_index, month_index, phase_index;
        int epact;
        double time;

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        time = day + hour / 24 + minute / (24 * 60) + second / (24 * 60 * 60);

        // Any month outside 1..12 uses index 0, the -1 entry.
        month_index = month < 0 || month > 12 ? 0 : month;
        time += phasedays[month_index];

        if (month > 2 && isLeapYearP(year))
            ++time; // Leap adjust

        // For 2024 this gives 1 + 20 = 21.
        year_index = 1 + year / 100;
        // For 2024: golden number 2024 % 19 + 1 = 11, and 121 + 20 + 6 - 5 - 3 = 139, so the epact
        // is 139 % 30 = 19.
        epact = (11 * (year % 19 + 1) + 20 + (8 * year_index + 5) / 25 - 5
                - (3 * year_index / 4 - 12))
                % 30;
        // Java's % can give zero or a negative value here, so the epact is brought into 1..30.
        if (epact <= 0)
            epact += 30;

        if ((epact == 25 && (year % 19 + 1) > 11) || epact == 24)
            ++epact;

        // For March 1, 2024, time 60 with epact 19 gives 79 * 6 + 11 = 485, 485 % 177 = 131, 131 /
        // 22 = 5; at most 176 / 22 = 8, which & 7 turns into 0.
        phase_index = (((int) time + epact) * 6 + 11) % 177 / 22 & 7;
        return phase_index;
    }

    /**
     * Tells the leap year
     *
     * @param year
     * @return TRUE if it's a leap year
     */
    private static boolean isLeapYearP(int year) {
        // Gregorian rule: 2000 is a leap year, 1900 is not.
        return (year % 4 == 0) && (year % 400 == 0 || (year % 100 != 0));
    }

    public int getPhaseIndex() {
        return computePhaseIndex(_curCal);
    }

}
