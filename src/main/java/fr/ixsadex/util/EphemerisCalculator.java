package fr.ixsadex.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provide helper method on moon rise/set, on sun rise/set
 * base on a call of static calculation with SunMoonCalculator.
 */
public class EphemerisCalculator {

    private final Date date;
    private final Date moonRise;
    private final Date moonSet;
    private final Date sunRise;
    private final Date sunSet;

    /**
     * Computes rise and set times once, for the given date and position in degrees. The getters
     * only return the stored values.
     */
    public EphemerisCalculator(Date selectedDate, double latitude, double longitude) throws Exception {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        day.setTime(selectedDate);
        SunMoonCalculator sunMoonCalculator;
        // Calendar months are 0-based, hence the +1. Coordinates are converted from degrees to
        // radians, with longitude passed before latitude.
        sunMoonCalculator = new SunMoonCalculator(
                day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH),
                day.get(Calendar.HOUR_OF_DAY),
                day.get(Calendar.MINUTE),
                day.get(Calendar.SECOND),
                longitude * (Math.PI / 180.0),
                latitude * (Math.PI / 180.0));

        sunMoonCalculator.setTwilight(SunMoonCalculator.TWILIGHT.HORIZON_34arcmin);

        sunMoonCalculator.calcSunAndMoon();

        int[] m_moonRise = SunMoonCalculator.getDate(sunMoonCalculator.moonRise);
        int[] m_moonSet = SunMoonCalculator.getDate(sunMoonCalculator.moonSet);
        int[] m_sunSet = SunMoonCalculator.getDate(sunMoonCalculator.sunSet);
        int[] m_sunRise = SunMoonCalculator.getDate(sunMoonCalculator.sunRise);

        this.date = selectedDate;
        this.moonRise = resultsToDate(m_moonRise);
        this.moonSet = resultsToDate(m_moonSet);
        this.sunRise = resultsToDate(m_sunRise);
        this.sunSet = resultsToDate(m_sunSet);
    }

    /**
     * Return the progress float value (0 before rise, 1 after set).
     * @param rise Date of rise
     * @param set Date of set
     * @return float progress
     */
    private float computeProgress(Date rise, Date set) {
        // Example: rise at 06:00, set at 18:00 and date at 12:00 give 6h / 12h = 0.5.
        if (isVisible(rise, set)) {
            final float v = (float) (date.getTime() - rise.getTime());
            final float w = (float) (set.getTime() - rise.getTime());
            return v / w;
        } else {
            // When set falls before rise, isVisible is false. Only a date after both gives 1; any
            // other date gives 0.
            if (date.after(set) && date.after(rise)) {
                return 1.0f;
            }
        }
        return 0.0f;
    }

    /**
     * Return true if the date lies between rise and set.
     * @param rise Rise date
     * @param set  Set date
     * @return true if visible
     */
    private boolean isVisible(Date rise, Date set) {
        // Both bounds are exclusive, so a date exactly at rise or set is not visible.
        return date.after(rise) && date.before(set);
    }

    /**
     * Convert the raw GMT date array (year, month, day, hour, minute, second) to a real Date.
     * @param array date values to be converted
     * @return Date
     */
    private Date resultsToDate(int[] array) {
        // Fields are read as GMT, and the month goes back to Calendar's 0-based form. Only the
        // fields set below replace the current instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(Calendar.YEAR, array[0]);
        calendar.set(Calendar.MONTH, array[1] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, array[2]);
        calendar.set(Calendar.HOUR_OF_DAY, array[3]);
        calendar.set(Calendar.MINUTE, array[4]);
        calendar.set(Calendar.SECOND, array[5]);
        return calendar.getTime();
    }


    /**
     * Getter for the computed Moon rise date
     *
     * @return Date of moon rise
     */
    public Date getMoonRise() {
        return moonRise;
    }


    /**
     * Getter for the computed Moon set date
     *
     * @return Date of moon set
     */
    public Date getMoonSet() {
        return moonSet;
    }


    /**
     * Getter for the computed Sun rise date
     *
     * @return Date of sun rise
     */
    public Date getSunRise() {
        return sunRise;
    }


    /**
     * Getter for the computed Sun set date
     *
     * @return Date of sun set
     */
    public Date getSunSet() {
        return sunSet;
    }

    /**
     * Return the moon progress float value (0 before rise, 1 after set).
     *
     * @return float progress.
     */
    public float moonProgress() {
        return computeProgress(this.moonRise, this.moonSet);
    }

    /**
     * Return the sun progress float value (0 before rise, 1 after set).
     */
    public float sunProgress() {
        return computeProgress(this.sunRise, this.sunSet);
    }

}
