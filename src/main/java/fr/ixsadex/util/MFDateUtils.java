package fr.ixsadex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.apache.commons.lang.StringUtils;

/**
 * Classe utilitaire gérant les dates
 */
public final class MFDateUtils {

    /**
     * Method used to transform a time stamp in a readeable string
     */

    static public String formatHoursTimeStamp(final String dateAlrt, TimeZone tzn) {

        // dateAlrt is epoch milliseconds as a decimal string. A null or non-numeric value makes
        // Long.valueOf throw NumberFormatException.
        final DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(tzn);
        return format.format(Long.valueOf(dateAlrt));
    }

    /**
     * Same format, shown 5 minutes earlier. For example, a time of 14:03 in tzn is shown as 13:58,
     * and Calendar.add rolls back across hour and day boundaries.
     */
    static public String formatHoursTimeStampFixRain(final String dateAlrt, TimeZone tzn) {

        // Moving back 5min

        final Date fixedTime = new Date(Long.parseLong(dateAlrt));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tzn);
        calendar.setTime(fixedTime);
        calendar.add(Calendar.MINUTE, -5);

        final Date actualTime = calendar.getTime();

        final DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(tzn);
        return format.format(actualTime);
    }

    /**
     * Format date to human format
     */
    public static String formatDateHuman(final Date date, TimeZone tzn) {
        // Weekday and month names follow the device locale.
        final DateFormat format = new SimpleDateFormat("EEEE d MMMM", Locale.getDefault());
        format.setTimeZone(tzn);
        return format.format(date);
    }

    /**
     * A partir d'une date, on retourne une chaine de caractère de la date : "Jour dd Mois yyyy" en majuscule sur la première lettre de chaque mot.
     * 
     * @param date à laquelle on souhaite avoir la date
     */
    public static String formatAndCapitaliseDateAllDate(final Date date, TimeZone tzn) {
        // The locale text is lowercased and then each space-separated word is capitalised. "LLLL"
        // is the stand-alone month name.
        return capitalize(formatDateDay(date,"EEEE dd LLLL yyyy", tzn).toLowerCase(Locale.US), ' ');
    }

    /**
     * Format date hour
     */
    public static String formatDateHour(final Date date, TimeZone tzn) {
        return formatDateDay(date,"HH:mm", tzn);
    }

    /**
     * @param tzn timezone de la localisation de l'élement courant
     * @return String
     */
    public static String formatDayNameShort(final long time, TimeZone tzn) {
        return formatDayNameShort(new Date(time), tzn);
    }

    /**
     * Jour de la semaine de la date, au format "EEE"
     * 
     * @param tzn timezone de la localisation de l'élement courant
     * @return String
     */
    public static String formatDayNameShort(final Date date, TimeZone tzn) {
        // "EEE" gives the abbreviated weekday name in the device locale, as Android's "cc" does
        // ("lun."); java.text outside Android has no "c".
        return formatDateDay(date, "EEE", tzn);
    }

    /**
     * Jour du mois :
     * 21 december : return 21
     */
    public static String formatDayInMounth(final long time, TimeZone tzn) {
        return formatDayInMounth(new Date(time), tzn);
    }

    /**
     * Jour du mois :
     * 21 december : return 21
     * @return String
     */
    public static String formatDayInMounth(final Date date, TimeZone tzn) {
        return formatDateDay(date, "d", tzn);
    }

    /**
     * Jour de la semaine, au format "EEEE" (lundi), dans le fuseau du téléphone
     */
    public static String formatDateDayOfTheWeek(final long time) {
        return formatDateDay(new Date(time), "EEEE", null);
    }

    /** Format Date to String
     * @param date la date
     * @param dateFormat encoding pattern
     * @return a String representation of the date or "" if Date is null
     */
    public static String formatDateDay(final Date date, final String dateFormat, TimeZone tzn) {
        DateFormat format = new SimpleDateFormat( dateFormat, Locale
                .getDefault() );

        // A null timezone keeps the device default.
        if ( tzn != null ) format.setTimeZone(tzn);

        // A null date yields an empty string rather than an exception.
        return date != null ? format.format( date ) : "";
    }

    /**
     * static method that convert a String to a Date in the default time zone from the given type
     * @param date String
     * @param format type
     * @return Date
     * @throws ParseException if the format is incorrect
     */
    public static Date getDate(final String date, final String format) throws ParseException {
        final DateFormat df;
        df = new SimpleDateFormat(format, Locale.getDefault());
        // The text is parsed in the device time zone. DateFormat.parse throws when the start of
        // the text does not match, and ignores any trailing characters.
        df.setTimeZone(TimeZone.getDefault());
        return df.parse(date);
    }


    /**
     * <p>
     * Capitalizes the first character of each word separated by the given delimiters
     * (whitespace if delimiters is null).
     * </p>
     * 
     * @return the capitalized String
     */
    static public String capitalize(final String str, final char... delimiters) {
        // Null delimiters mean whitespace. An empty array, which is what a call with no delimiter
        // arguments passes, returns str unchanged.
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
                // Only the first character of each word changes; the rest of the word is kept as
                // is.
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    /**
     * function that check if both day are in the same day
     * 
     * @param date1
     *            : The first date
     * @param date2
     *            : The second date
     * @return true if day is the same
     */
    public static boolean isSameDay(final Date date1, final Date date2) {

        // Both dates are compared in the device default time zone, not in any tzn used by the
        // formatters.
        final Calendar calendar1 = Calendar.getInstance();
        final Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Écart en minutes entre les deux dates, ramené à un multiple de 5 (au minimum 5).
     * 
     * @return int
     */
    public static int getTimeDiffInMinRounded ( final Date d1, final Date d2 ) {
        // d1 is expected to be the later date. Dividing the minutes by 5 is integer division, so
        // 14 min gives 2, then 10. Anything under 5 min, or a negative gap, gives 5.
        final long interval = 1000 * 60; // 1 minute in millis
        final long timeDiff = d1.getTime() - d2.getTime();
        final long timeDiffInMins = timeDiff / interval; // break the difference into minutes
        int iPresentation = Math.round(timeDiffInMins / 5);
        // Vue qu'ici on travaille que sur le passé, il ne faut pas dépasser le passé.
        if (iPresentation < 1) {
            // On est dans la premiere tranche de 5min je la force à être à 5min
            iPresentation = 1;
        }
        iPresentation = iPresentation * 5;
        return iPresentation;
    }

    /**
     * <p>
     * Checks if the character is a delimiter.
     * </p>
     * 
     * @param ch
     *            the character to check
     * @param delimiters
     *            the delimiters
     * @return true if it is a delimiter
     */
    static private boolean isDelimiter(final char ch, final char[] delimiters) {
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
}
