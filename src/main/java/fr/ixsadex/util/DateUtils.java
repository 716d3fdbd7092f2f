/*
 * Formats dates and times as strings and parses them back, using either the device locale and time
 * zone or a French locale with Paris time. Most overloads turn a long of milliseconds into a Date
 * and end in formatDateDay. The class also title-cases words, records once-a-day events in the
 * default shared preferences, and computes a Paris-based midnight instant.
 */
package fr.ixsadex.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.ixsadex.MeteoFranceApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.apache.commons.lang.StringUtils;

import timber.log.Timber;

public final class DateUtils {

    public static String formatHoursTimeStamp(final String aTimeStamp) {
        // The string must hold epoch milliseconds, or Long.valueOf throws NumberFormatException;
        // the output uses the device locale and time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(Long.valueOf(aTimeStamp));
    }

    public static String formatDateDayOfTheWeek(final long aDate, final boolean isForFrance) {
        return formatDateDayOfTheWeek(new Date(aDate), isForFrance);
    }


    public static String formatDateDayOfTheWeek(final long aDate) {
        return formatDateDayOfTheWeek(aDate, false);
    }

    public static String formatDateDayOfTheWeek(final Date aDate, final boolean isForFrance) {
        return formatDateDay(aDate, "cccc", isForFrance);
    }


    public static String formatAndCapitaliseDateAllDate(final Date aDate, final boolean isForFrance) {
        // Lowercasing first leaves only the first letter of each space-separated word in upper
        // case, so "lundi 05 janvier 2015" becomes "Lundi 05 Janvier 2015"; Locale.US keeps the
        // lowercasing free of locale-specific rules.
        return capitalize(formatDateDay(aDate, "EEEE dd LLLL yyyy", isForFrance).toLowerCase(Locale.US), ' ');
    }

    public static String formatAndCapitaliseDateAllDate(final Date aDate) {
        return formatAndCapitaliseDateAllDate(aDate, false);
    }


    public static String formatDateHour(final Date aDate, final boolean isForFrance) {
        return formatDateDay(aDate, "HH:mm", isForFrance);
    }

    public static String formatDateHour(final Date aDate) {
        return formatDateHour(aDate, false);
    }


    public static String formatDayNameShort(final long aDate, final boolean isForFrance) {
        return formatDayNameShort(new Date(aDate), isForFrance);
    }


    public static String formatDayNameShort(final long aDate) {
        return formatDayNameShort(aDate, false);
    }


    public static String formatDayNameShort(final Date aDate, final boolean isForFrance) {
        return formatDateDay(aDate, "cc", isForFrance);
    }


    public static String formatDayInMounth(final long aDate, final boolean isForFrance) {
        return formatDayInMounth(new Date(aDate), isForFrance);
    }


    public static String formatDayInMounth(final Date aDate, final boolean isForFrance) {
        return formatDateDay(aDate, "d", isForFrance);
    }

    public static String formatDateDay(final long aDate, final String aPattern, final boolean isForFrance) {
        return formatDateDay(new Date(aDate), aPattern, isForFrance);
    }


    public static String formatDateDay(final long aDateOnLong, final String aPattern) {
        return formatDateDay(aDateOnLong, aPattern, false);
    }

    public static String formatDateDay(final Date aDateOnLong, final String aPattern, final boolean isForFrance) {
        // isForFrance picks Locale.FRANCE and the Europe/Paris zone together; false uses the
        // device defaults for both.
        final SimpleDateFormat sdf = new SimpleDateFormat(aPattern, isForFrance ? Locale.FRANCE : Locale.getDefault());
        sdf.setTimeZone(isForFrance ? TimeZone.getTimeZone("Europe/Paris") : TimeZone.getDefault());
        return sdf.format(aDateOnLong);
    }

    public static Date getDate(final String aDate, final String aPattern) throws ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat(aPattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        // Reads the text in the device locale and time zone and throws ParseException when it does
        // not match the pattern.
        return sdf.parse(aDate);
    }

    /**
     * <p>Capitalizes the first letter of each word in a String.
     * Words are separated by the given delimiters, or by whitespace
     * (as defined by {@link Character#isWhitespace(char)}) when delimiters is {@code null}.
     * A {@code null} or empty input, or an empty delimiter array, returns the input unchanged.</p>
     */
    public static String capitalize(final String str, final char... delimiters) {
        // Null delimiters become -1 rather than 0, so they skip the early return and fall through
        // to whitespace splitting in isDelimiter.
        final int delimLen = delimiters == null ? -1 : delimiters.length;
        if (StringUtils.isEmpty(str) || delimLen == 0) {
            return str;
        }
        final char[] buffer = str.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            final char ch = buffer[i];
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // Only the first character after a delimiter changes: in "a 05b" the flag is spent
                // on '0', so 'b' stays lower case.
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    /**
     * <p>Is the character a delimiter?</p>
     *
     * @param ch         the character to check
     * @param delimiters the delimiters
     * @return true if it is a delimiter
     */
    private static boolean isDelimiter(final char ch, final char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (final char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }


    public static boolean checkIsntAlreadySentToday(final String aSharedPrefCons) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext());
        // A missing key yields 0, which no day of the month (1 to 31) equals, so the first call
        // for a key returns true.
        final int lastDay = sharedPreferences.getInt(aSharedPrefCons, 0);
        final int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        boolean isntAlreadySentToday = false;

        // Only the day of the month is compared, so a stored 5 from one month also matches the 5th
        // of the next month and returns false there.
        if (currentDay != lastDay) {
            MFLog.d(aSharedPrefCons + " sent");
            // The day is written before returning true, so a second call on the same day returns
            // false; each call counts as a send.
            sharedPreferences.edit().putInt(aSharedPrefCons, currentDay).apply();
            isntAlreadySentToday = true;
        } else {
            MFLog.d(aSharedPrefCons + " already sent");
        }

        return isntAlreadySentToday;
    }

    public static long getDate12h(final long aDateInMilli) {
        final Calendar cal = new GregorianCalendar();
        final TimeZone frTz = TimeZone.getTimeZone("Europe/Paris");
        cal.setTimeZone(frTz);
        // DST savings are added whether or not daylight time is in effect: a device in
        // Europe/Paris gives 3600000 + 3600000 = 7200000, while a UTC device gives 0.
        final int dfTZOff = TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings();
        cal.setTimeInMillis(aDateInMilli);
        // Midnight in Paris time, moved to the next day when the device offset is not ahead of Paris
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.MILLISECOND, 00);
        // Compared with Paris's raw offset of 3600000 ms, the UTC device (0) gets the next day's
        // midnight and the Paris device (7200000) keeps the same day. Setting DAY_OF_YEAR one past
        // the year's last day relies on the lenient calendar rolling into the next year.
        if (dfTZOff <= frTz.getRawOffset()) {
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
        }

        Timber.tag("newDateChange").w(" getRawOffset " + TimeZone.getDefault().getRawOffset() + " getDSTSavings " + TimeZone.getDefault().getDSTSavings());
        Timber.tag("newDateChange").w(" from " + aDateInMilli + " & " + new Date(aDateInMilli));
        Timber.tag("newDateChange").w(" to " + cal.getTimeInMillis() + " & " + new Date(cal.getTimeInMillis()));

        return cal.getTimeInMillis();
    }

}
