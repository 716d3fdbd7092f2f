/*
 * Finds the rise and set times of the Sun and the Moon over one UT day at a place. The constructor
 * fixes the Julian day at 0h UT. calcSunAndMoon then scans that day with events, which calls
 * altitude at each sample, and stores the results in the public fields. Those fields stay -1 until
 * calcSunAndMoon has run, or when a body has no rising or setting that day. getDate turns any of
 * these Julian days back into calendar fields.
 */
package fr.ixsadex.util;

/**
 * Rise and set times of the Sun and the Moon over one day (UT) at a place, from low-precision
 * positions of both bodies. Times are Julian days; getDate turns one into calendar fields (UT).
 */
public class SunMoonCalculator {

    public enum TWILIGHT {
        /** Upper limb on the horizon, refraction of 34 arc minutes. */
        HORIZON_34arcmin
    }

    private static final double DEG = Math.PI / 180.0;
    /**
     * One tenth of an hour is too fine here: 1/144 of a day is 10 minutes, so 144 samples cover
     * the day.
     */
    private static final double STEP = 1.0 / 144.0;

    /** Julian days of the events, or -1 when the body does not rise or set that day. */
    public double sunRise = -1, sunSet = -1, moonRise = -1, moonSet = -1;

    private final double dayStart;
    private final double longitude;
    private final double latitude;
    /**
     * The Sun's horizon is -50 arc minutes, about -0.01454 rad, so a rise is counted once the
     * centre climbs above that altitude.
     */
    private double sunHorizon = -50.0 / 60.0 * DEG;

    /**
     * Longitude (east positive) and latitude in radians; the day is the one of the given date.
     */
    public SunMoonCalculator(int year, int month, int day, int hour, int minute, int second,
                             double longitude, double latitude) throws Exception {
        // Only the month and day are range-checked. The hour, minute and second do not change
        // dayStart, so the scanned day always runs from 0h to 24h UT.
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            throw new Exception("invalid date");
        }
        // The epoch of the scan: for 2000-01-01 it is 2451544.5, that day's midnight.
        this.dayStart = julianDay(year, month, day);
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void setTwilight(TWILIGHT twilight) {
        sunHorizon = -50.0 / 60.0 * DEG;
    }

    public void calcSunAndMoon() {
        double[] sun = events(true, sunHorizon);
        sunRise = sun[0];
        sunSet = sun[1];
        // The Moon's parallax lifts its apparent horizon by about 0.7 degree.
        double[] moon = events(false, 0.125 * DEG);
        moonRise = moon[0];
        moonSet = moon[1];
    }

    /**
     * Calendar fields year, month, day, hour, minute, second (UT) of a Julian day.
     */
    public static int[] getDate(double jd) {
        // Julian days start at noon, so adding 0.5 puts the day boundary at midnight. z is then
        // the integer day and f the fraction of the day since 0h.
        double z = Math.floor(jd + 0.5);
        double f = jd + 0.5 - z;
        // alpha and a undo the Gregorian leap-year rule so that the later steps can count in
        // Julian 365.25-day years.
        double alpha = Math.floor((z - 1867216.25) / 36524.25);
        double a = z + 1 + alpha - Math.floor(alpha / 4);
        double b = a + 1524;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        int day = (int) (b - d - Math.floor(30.6001 * e));
        // Months are counted from March here, so e of 14 or 15 maps to January or February, which
        // belong to the following year.
        int month = (int) (e < 14 ? e - 1 : e - 13);
        int year = (int) (month > 2 ? c - 4716 : c - 4715);
        // A fraction of 0.5, as for jd 2451545.0, gives 43200 s, which is 12:00:00.
        int seconds = (int) Math.round(f * 86400.0);
        // Rounding a fraction just under 1 gives 86400, which would read as 24:00:00. It is
        // clamped to 23:59:59 so that the fields stay on the same date.
        if (seconds >= 86400) {
            seconds = 86399;
        }
        return new int[]{year, month, day, seconds / 3600, seconds / 60 % 60, seconds % 60};
    }

    private static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before, so a leap day falls
        // at the end of the counted year.
        if (month <= 2) {
            year--;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        // b is the Gregorian correction. For 2000-01-01, year becomes 1999 and month 13, so a = 19
        // and b = -13. The total is 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * First rising and first setting over the day: the altitude is sampled every 10 minutes and
     * each crossing of the horizon is refined by bisection.
     */
    private double[] events(boolean sun, double horizon) {
        // Slot 0 holds the rise and slot 1 holds the set; either stays -1 when no crossing is
        // found.
        double[] found = {-1, -1};
        double previous = altitude(sun, dayStart) - horizon;
        // The 1e-9 margin keeps the last sample at dayStart + 1, even when repeatedly adding STEP
        // falls slightly short.
        for (double t = dayStart + STEP; t <= dayStart + 1 + 1e-9; t += STEP) {
            double current = altitude(sun, t) - horizon;
            // A change from below to above the horizon is a rise (0), and from above to below is a
            // set (1). With no sign change the value is -1.
            int index = previous < 0 && current >= 0 ? 0 : previous >= 0 && current < 0 ? 1 : -1;
            // Only the first rise and the first set of the day are kept; later crossings are
            // skipped.
            if (index >= 0 && found[index] < 0) {
                double low = t - STEP, high = t;
                // Twenty halvings of a 10-minute bracket narrow the crossing to about 600 s /
                // 2^20, roughly 0.6 ms.
                for (int i = 0; i < 20; i++) {
                    double middle = (low + high) / 2;
                    boolean above = altitude(sun, middle) - horizon >= 0;
                    // For a rise, being above the horizon at the middle means the crossing is
                    // earlier, so the upper bound moves down. For a set it is the other way round.
                    if (above == (index == 0)) {
                        high = middle;
                    } else {
                        low = middle;
                    }
                }
                found[index] = (low + high) / 2;
            }
            previous = current;
        }
        return found;
    }

    private double altitude(boolean sun, double jd) {
        // Days since 2451545.0; every mean angle below grows linearly from that epoch.
        double n = jd - 2451545.0;
        double obliquity = (23.439 - 0.0000004 * n) * DEG;
        double lambda;
        double beta;
        // The Sun's ecliptic latitude is taken as zero, and its longitude is the mean longitude
        // plus a two-term correction from the mean anomaly g.
        if (sun) {
            double l = 280.460 + 0.9856474 * n;
            double g = (357.528 + 0.9856003 * n) * DEG;
            lambda = (l + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)) * DEG;
            beta = 0;
        } else {
            // The Moon keeps only the main periodic term in longitude and in latitude, which fits
            // the low precision of this class.
            double l = 218.316 + 13.176396 * n;
            double m = (134.963 + 13.064993 * n) * DEG;
            double f = (93.272 + 13.229350 * n) * DEG;
            lambda = (l + 6.289 * Math.sin(m)) * DEG;
            beta = 5.128 * Math.sin(f) * DEG;
        }
        // Ecliptic coordinates become right ascension and declination through the obliquity. atan2
        // keeps the right ascension in the right quadrant.
        double rightAscension = Math.atan2(Math.sin(lambda) * Math.cos(obliquity) - Math.tan(beta) * Math.sin(obliquity), Math.cos(lambda));
        double declination = Math.asin(Math.sin(beta) * Math.cos(obliquity) + Math.cos(beta) * Math.sin(obliquity) * Math.sin(lambda));
        double siderealTime = (280.46061837 + 360.98564736629 * n) * DEG;
        // Longitude is added, so it must be east-positive and in radians, like the sidereal time.
        double hourAngle = siderealTime + longitude - rightAscension;
        // This gives the altitude in radians from sin(alt) = sin(lat) sin(dec) + cos(lat) cos(dec)
        // cos(H). events compares it with the horizon values.
        return Math.asin(Math.sin(latitude) * Math.sin(declination) + Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle));
    }
}
