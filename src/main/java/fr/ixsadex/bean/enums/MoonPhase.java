/*
 * Lists the eight lunar phases in cycle order, each with an index from 0 to 7, a string resource
 * for its name and a drawable for its icon. Callers turn a numeric phase index into a constant
 * through the lookup method.
 */
package fr.ixsadex.bean.enums;

import fr.ixsadex.R;

public enum MoonPhase {

    NEW_MOON(0, R.string.new_moon, R.drawable.ic_new_moon),
    WAXING_CRESCENT(1, R.string.waxing_crescent, R.drawable.waxing_crescent),
    FIRST_QUARTER(2, R.string.first_quarter, R.drawable.first_quarter),
    WAXING_GIBBOUS(3, R.string.waxing_gibbous, R.drawable.waxing_gibbous),
    FULL_MOON(4, R.string.full_moon, R.drawable.full_moon),
    WANING_GIBBOUS(5, R.string.waning_gibbous, R.drawable.waning_gibbous),
    THIRD_QUARTER(6, R.string.third_quarter, R.drawable.third_quarter),
    WANING_CRESCENT(7, R.string.waning_crescent, R.drawable.waning_crescent);

    private int phaseIndex;
    private int nameRes;
    private int drawableRes;

    MoonPhase(int phaseIndex, int nameRes, int drawableRes) {
        this.phaseIndex = phaseIndex;
        this.nameRes = nameRes;
        this.drawableRes = drawableRes;
    }

    /**
     * Scans the constants one by one; an index outside 0 to 7 throws IllegalArgumentException
     * instead of falling back to a default.
     */
    public static MoonPhase getMoonPhaseByIndex(int phaseIndex) {
        for (MoonPhase moonPhase : values()) {
            if (moonPhase.phaseIndex == phaseIndex) {
                return moonPhase;
            }
        }
        throw new IllegalArgumentException("this phaseIndex Doesn't exist");
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

}
