/*
 * Defines nine observation levels, each pairing the score needed to unlock it with a string
 * resource for its title, with scores rising from 10 to 600.
 */
package fr.ixsadex.bean.enums;

import fr.ixsadex.R;

/**
 * Enum of all achievements value, with the level, score to unlock it and the title
 */
public enum ObservationAchievements {

    LVL1(10, R.string.ObservationAchievements_obsCiel),
    LVL2(20, R.string.ObeservationAchievements_obsCloud),
    LVL3(40, R.string.ObeservationAchievements_obsConfirmed),
    LVL4(60, R.string.ObeservationAchievements_chiefObs),
    LVL5(90, R.string.ObeservationAchievements_cloudHunter),
    LVL6(150, R.string.ObeservationAchievements_stormHunter),
    LVL7(250, R.string.ObeservationAchievements_ambassadeurCiel),
    LVL8(400, R.string.ObeservationAchievements_ambassadeurNuages),
    LVL9(600, R.string.ObeservationAchievements_ambassadeurMeteo);

    /**
     * These constants repeat the scores passed to the constants above, so changing one threshold
     * means changing it in both places.
     */
    public static final int LVL1_SCORE = 10;
    public static final int LVL2_SCORE = 20;
    public static final int LVL3_SCORE = 40;
    public static final int LVL4_SCORE = 60;
    public static final int LVL5_SCORE = 90;
    public static final int LVL6_SCORE = 150;
    public static final int LVL7_SCORE = 250;
    public static final int LVL8_SCORE = 400;
    public static final int LVL9_SCORE = 600;

    public int score;
    /**
     * title holds a string resource id, not text.
     */
    public int title;

    ObservationAchievements(int score, int title) {
        this.score = score;
        this.title = title;
    }
}
