/*
 * Maps weather pictogram codes to Android drawable resources. Each constant pairs one lowercase
 * code with an icon, a main background and a tab background, all given as R.drawable ids. Callers
 * pass a raw code to getByWsftCode in the companion. It lowercases the code, scans the constants
 * in declaration order and returns the first one whose code matches, or DEFAULT when none does.
 * The caller then reads whichever of the three drawables it needs from the returned constant. The
 * table holds no mutable state and imposes no call order.
 */
package fr.ixsadex.bean.enums

import fr.ixsadex.R

/**
 * Each constant takes four values in a fixed order: the code compared by getByWsftCode, the icon
 * drawable id, the background drawable id and the tab background drawable id. The two background
 * ids are equal in every constant except IC_P4_J, IC_P9, IC_P9_J, IC_P9_N and IC_P22. So choosing
 * associatedBackground over associatedBackgroundTab only changes the result for those five. Codes
 * are stored in lowercase because the lookup lowercases its input before comparing. A new constant
 * with an uppercase letter in its code could never be matched.
 */
enum class WeatherPictoType(
        val wsftCode: String,
        val icon: Int,
        val associatedBackground: Int,
        val associatedBackgroundTab: Int) {
    /**
     * Returned for null and unmatched codes, so small_default and bg_soleil are what the caller
     * gets when a code is not recognised. Its own code "default" can also be matched directly, and
     * so can "DEFAULT" after lowercasing.
     */
    DEFAULT("default", R.drawable.small_default , R.drawable.bg_soleil , R.drawable.bg_soleil),
    /**
     * Within each number the codes follow one pattern: a base code, optional bis, ter or quater
     * forms, and j and n suffixed variants of these. The icon resource is named exactly like the
     * code in every constant except DEFAULT.
     */
    IC_P1("p1", R.drawable.p1 , R.drawable.bg_soleil , R.drawable.bg_soleil),
    IC_P1_J("p1j", R.drawable.p1j , R.drawable.bg_soleil , R.drawable.bg_soleil),
    IC_P1_BIS("p1bis", R.drawable.p1bis , R.drawable.bg_soleil , R.drawable.bg_soleil),
    IC_P1_BIS_J("p1bisj", R.drawable.p1bisj , R.drawable.bg_soleil , R.drawable.bg_soleil),
    /**
     * First constant whose main background is not bg_soleil. The p1 n variants use bg_lune, and
     * from p2 through p4 the n variants use bg_lune_nuage instead of bg_soleil_nuage.
     */
    IC_P1_N("p1n", R.drawable.p1n , R.drawable.bg_lune , R.drawable.bg_lune),
    IC_P1_BIS_N("p1bisn", R.drawable.p1bisn , R.drawable.bg_lune , R.drawable.bg_lune),
    IC_P2("p2", R.drawable.p2 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P2_J("p2j", R.drawable.p2j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P2_BIS("p2bis", R.drawable.p2bis , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P2_BIS_J("p2bisj", R.drawable.p2bisj , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P2_N("p2n", R.drawable.p2n , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    IC_P2_BIS_N("p2bisn", R.drawable.p2bisn , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    IC_P3("p3", R.drawable.p3 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P3_J("p3j", R.drawable.p3j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P3_BIS("p3bis", R.drawable.p3bis , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P3_BIS_J("p3bisj", R.drawable.p3bisj , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P3_BIS_N("p3bisn", R.drawable.p3bisn , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    IC_P3_N("p3n", R.drawable.p3n , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    IC_P4("p4", R.drawable.p4 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    /**
     * One of the five constants whose two backgrounds differ. getByWsftCode("p4j") yields
     * bg_soleil_nuage as associatedBackground but bg_soleil as associatedBackgroundTab, while
     * plain p4 keeps bg_soleil_nuage for both.
     */
    IC_P4_J("p4j", R.drawable.p4j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil),
    IC_P4_N("p4n", R.drawable.p4n , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    /**
     * From p5 through p8 both backgrounds are bg_brouilard, with the p5 n variants as the only
     * exception.
     */
    IC_P5("p5", R.drawable.p5 , R.drawable.bg_brouilard ,R.drawable.bg_brouilard ),
    IC_P5_BIS("p5bis", R.drawable.p5bis , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P5_BIS_J("p5bisj", R.drawable.p5bisj , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P5_J("p5j", R.drawable.p5j , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    /**
     * Unlike every other constant from p5 to p8, the two p5 n variants take bg_lune_nuage, while
     * the p6, p7 and p8 n variants stay on bg_brouilard.
     */
    IC_P5_N("p5n", R.drawable.p5n , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    IC_P5_BIS_N("p5bisn", R.drawable.p5bisn , R.drawable.bg_lune_nuage , R.drawable.bg_lune_nuage),
    IC_P6("p6", R.drawable.p6 , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_BIS("p6bis", R.drawable.p6bis , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_BIS_J("p6bisj", R.drawable.p6bisj , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_BIS_N("p6bisn", R.drawable.p6bisn , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_J("p6j", R.drawable.p6j , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_N("p6n", R.drawable.p6n , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    /**
     * Ter forms appear for p6, p13, p14, p18, p20, p22 and p24, and quater forms only for p13, p14
     * and p22. Each comes with j and n variants that are matched as separate codes.
     */
    IC_P6_TER("p6ter", R.drawable.p6ter , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_TER_J("p6terj", R.drawable.p6terj , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P6_TER_N("p6tern", R.drawable.p6tern , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P7("p7", R.drawable.p7 , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P7_BIS("p7bis", R.drawable.p7bis , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P7_BIS_J("p7bisj", R.drawable.p7bisj , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P7_BIS_N("p7bisn", R.drawable.p7bisn , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P7_J("p7j", R.drawable.p7j , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P7_N("p7n", R.drawable.p7n , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P8("p8", R.drawable.p8 , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P8_BIS("p8bis", R.drawable.p8bis , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P8_BIS_J("p8bisj", R.drawable.p8bisj , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P8_BIS_N("p8bisn", R.drawable.p8bisn , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P8_J("p8j", R.drawable.p8j , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    IC_P8_N("p8n", R.drawable.p8n , R.drawable.bg_brouilard , R.drawable.bg_brouilard),
    /**
     * All three p9 constants use bg_pluie as the main background but bg_soleil as the tab
     * background. So getByWsftCode("P9J") gives a tab drawn on bg_soleil and a main view drawn on
     * bg_pluie. From p10 through p15 both backgrounds are bg_pluie.
     */
    IC_P9("p9", R.drawable.p9 , R.drawable.bg_pluie , R.drawable.bg_soleil),
    IC_P9_J("p9j", R.drawable.p9j , R.drawable.bg_pluie , R.drawable.bg_soleil),
    IC_P9_N("p9n", R.drawable.p9n , R.drawable.bg_pluie , R.drawable.bg_soleil),
    IC_P10("p10", R.drawable.p10 , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P10_BIS("p10bis", R.drawable.p10bis , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P10_BIS_J("p10bisj", R.drawable.p10bisj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P10_BIS_N("p10bisn", R.drawable.p10bisn , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P10_J("p10j", R.drawable.p10j , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P10_N("p10n", R.drawable.p10n , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P11("p11", R.drawable.p11 , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P11_J("p11j", R.drawable.p11j , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P11_N("p11n", R.drawable.p11n , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P12("p12", R.drawable.p12 , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P12_BIS("p12bis", R.drawable.p12bis , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P12_BIS_J("p12bisj", R.drawable.p12bisj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P12_BIS_N("p12bisn", R.drawable.p12bisn , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P12_J("p12j", R.drawable.p12j , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P12_N("p12n", R.drawable.p12n , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13("p13", R.drawable.p13 , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_BIS("p13bis", R.drawable.p13bis , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_BIS_J("p13bisj", R.drawable.p13bisj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_BIS_N("p13bisn", R.drawable.p13bisn , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_J("p13j", R.drawable.p13j , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_N("p13n", R.drawable.p13n , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_QUATER("p13quater", R.drawable.p13quater , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_QUATER_J("p13quaterj", R.drawable.p13quaterj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_QUATER_N("p13quatern", R.drawable.p13quatern , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_TER("p13ter", R.drawable.p13ter , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_TER_J("p13terj", R.drawable.p13terj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P13_TER_N("p13tern", R.drawable.p13tern , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14("p14", R.drawable.p14 , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_BIS("p14bis", R.drawable.p14bis , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_BIS_J("p14bisj", R.drawable.p14bisj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_BIS_N("p14bisn", R.drawable.p14bisn , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_J("p14j", R.drawable.p14j , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_N("p14n", R.drawable.p14n , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_QUATER("p14quater", R.drawable.p14quater , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_QUATER_J("p14quaterj", R.drawable.p14quaterj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_QUATER_N("p14quatern", R.drawable.p14quatern , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_TER("p14ter", R.drawable.p14ter , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_TER_J("p14terj", R.drawable.p14terj , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P14_TER_N("p14tern", R.drawable.p14tern , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P15("p15", R.drawable.p15 , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P15_J("p15j", R.drawable.p15j , R.drawable.bg_pluie , R.drawable.bg_pluie),
    IC_P15_N("p15n", R.drawable.p15n , R.drawable.bg_pluie , R.drawable.bg_pluie),
    /**
     * The p16 constants switch to bg_orage for both backgrounds. Then p17 through p23 use
     * bg_neige, apart from plain p22.
     */
    IC_P16("p16", R.drawable.p16 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P16_BIS("p16bis", R.drawable.p16bis , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P16_BIS_J("p16bisj", R.drawable.p16bisj , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P16_BIS_N("p16bisn", R.drawable.p16bisn , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P16_J("p16j", R.drawable.p16j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P16_N("p16n", R.drawable.p16n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P17("p17", R.drawable.p17 , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P17_BIS("p17bis", R.drawable.p17bis , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P17_BIS_J("p17bisj", R.drawable.p17bisj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P17_BIS_N("p17bisn", R.drawable.p17bisn , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P17_J("p17j", R.drawable.p17j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P17_N("p17n", R.drawable.p17n , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18("p18", R.drawable.p18 , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_BIS("p18bis", R.drawable.p18bis , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_BIS_J("p18bisj", R.drawable.p18bisj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_BIS_N("p18bisn", R.drawable.p18bisn , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_J("p18j", R.drawable.p18j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_N("p18n", R.drawable.p18n , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_TER("p18ter", R.drawable.p18ter , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_TER_J("p18terj", R.drawable.p18terj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P18_TER_N("p18tern", R.drawable.p18tern , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P19("p19", R.drawable.p19 , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P19_BIS("p19bis", R.drawable.p19bis , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P19_BIS_J("p19bisj", R.drawable.p19bisj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P19_BIS_N("p19bisn", R.drawable.p19bisn , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P19_J("p19j", R.drawable.p19j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P19_N("p19n", R.drawable.p19n , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20("p20", R.drawable.p20 , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_BIS("p20bis", R.drawable.p20bis , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_BIS_J("p20bisj", R.drawable.p20bisj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_BIS_N("p20bisn", R.drawable.p20bisn , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_J("p20j", R.drawable.p20j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_N("p20n", R.drawable.p20n , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_TER("p20ter", R.drawable.p20ter , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_TER_J("p20terj", R.drawable.p20terj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P20_TER_N("p20tern", R.drawable.p20tern , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P21("p21", R.drawable.p21 , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P21_BIS("p21bis", R.drawable.p21bis , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P21_BIS_J("p21bisj", R.drawable.p21bisj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P21_BIS_N("p21bisn", R.drawable.p21bisn , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P21_J("p21j", R.drawable.p21j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P21_N("p21n", R.drawable.p21n , R.drawable.bg_neige , R.drawable.bg_neige),
    /**
     * Plain p22 is the only constant from p17 to p23 whose backgrounds differ, with bg_pluie as
     * the main background and bg_neige as the tab background. Its bis, ter, quater, j and n forms
     * use bg_neige for both.
     */
    IC_P22("p22", R.drawable.p22 , R.drawable.bg_pluie , R.drawable.bg_neige),
    IC_P22_BIS("p22bis", R.drawable.p22bis , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_BIS_J("p22bisj", R.drawable.p22bisj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_BIS_N("p22bisn", R.drawable.p22bisn , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_J("p22j", R.drawable.p22j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_N("p22n", R.drawable.p22n , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_QUATER("p22quater", R.drawable.p22quater , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_QUATER_J("p22quaterj", R.drawable.p22quaterj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_QUATER_N("p22quatern", R.drawable.p22quatern , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_TER("p22ter", R.drawable.p22ter , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_TER_J("p22terj", R.drawable.p22terj , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P22_TER_N("p22tern", R.drawable.p22tern , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P23("p23", R.drawable.p23 , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P23_J("p23j", R.drawable.p23j , R.drawable.bg_neige , R.drawable.bg_neige),
    IC_P23_N("p23n", R.drawable.p23n , R.drawable.bg_neige , R.drawable.bg_neige),
    /**
     * The p24 group starts with its bis form. No constant carries the bare code "p24", so
     * getByWsftCode("p24") returns DEFAULT. From p24 through p30 both backgrounds are bg_orage.
     */
    IC_P24_BIS("p24bis", R.drawable.p24bis , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_BIS_J("p24bisj", R.drawable.p24bisj , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_BIS_N("p24bisn", R.drawable.p24bisn , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_J("p24j", R.drawable.p24j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_N("p24n", R.drawable.p24n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_TER("p24ter", R.drawable.p24ter , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_TER_J("p24terj", R.drawable.p24terj , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P24_TER_N("p24tern", R.drawable.p24tern , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P25("p25", R.drawable.p25 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P25_BIS("p25bis", R.drawable.p25bis , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P25_BIS_J("p25bisj", R.drawable.p25bisj , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P25_BIS_N("p25bisn", R.drawable.p25bisn , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P25_J("p25j", R.drawable.p25j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P25_N("p25n", R.drawable.p25n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P26("p26", R.drawable.p26 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P26_BIS("p26bis", R.drawable.p26bis , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P26_BIS_J("p26bisj", R.drawable.p26bisj , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P26_BIS_N("p26bisn", R.drawable.p26bisn , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P26_J("p26j", R.drawable.p26j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P26_N("p26n", R.drawable.p26n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P27("p27", R.drawable.p27 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P27_J("p27j", R.drawable.p27j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P27_N("p27n", R.drawable.p27n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P28("p28", R.drawable.p28 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P28_BIS("p28bis", R.drawable.p28bis , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P28_BIS_J("p28bisj", R.drawable.p28bisj , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P28_BIS_N("p28bisn", R.drawable.p28bisn , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P28_J("p28j", R.drawable.p28j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P28_N("p28n", R.drawable.p28n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P29("p29", R.drawable.p29 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P29_J("p29j", R.drawable.p29j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P29_N("p29n", R.drawable.p29n , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P30("p30", R.drawable.p30 , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P30_J("p30j", R.drawable.p30j , R.drawable.bg_orage , R.drawable.bg_orage),
    IC_P30_N("p30n", R.drawable.p30n , R.drawable.bg_orage , R.drawable.bg_orage),
    /**
     * From p31 through p34 every constant, n variants included, uses bg_soleil_nuage for both
     * backgrounds. This differs from p2 to p4, where the n variants switch to bg_lune_nuage.
     */
    IC_P31("p31", R.drawable.p31 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P31_J("p31j", R.drawable.p31j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P31_N("p31n", R.drawable.p31n , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P32("p32", R.drawable.p32 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P32_J("p32j", R.drawable.p32j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P32_N("p32n", R.drawable.p32n , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P33("p33", R.drawable.p33 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P33_J("p33j", R.drawable.p33j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P33_N("p33n", R.drawable.p33n , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P34("p34", R.drawable.p34 , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    IC_P34_J("p34j", R.drawable.p34j , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage),
    /**
     * The semicolon closes the constant list. values() returns the constants in this declaration
     * order, which is the order getByWsftCode scans.
     */
    IC_P34_N("p34n", R.drawable.p34n , R.drawable.bg_soleil_nuage , R.drawable.bg_soleil_nuage);

    /**
     * Holds the lookup so callers can use WeatherPictoType.getByWsftCode(code) without an
     * instance.
     */
    companion object {
        // Unknown or null codes fall back to DEFAULT
        fun getByWsftCode(code: String?): WeatherPictoType {
            // values() builds a new array on every call and find walks it linearly, stopping at
            // the first equal code. So each lookup costs one pass over up to every constant, and a
            // later constant that reused an earlier code would never be returned. When code is
            // null, the ?. call yields null, which equals no stored code, so find returns null and
            // the elvis operator supplies DEFAULT.
            return  WeatherPictoType.values().find { it.wsftCode == code?.toLowerCase() }?: DEFAULT
        }

    }
}
