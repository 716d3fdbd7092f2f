/*
 * Catalogues phenomena, each with a unique numeric id, a listId that groups it for display, a day
 * picture, a night picture, a background and a display-name string. The companion object finds
 * entries by id or by listId. It also gives the fixed display order for list ids 0 and 1 and
 * checks that order against the listId column. It maps each expert grade (list ids 3 to 7) back to
 * the main-list entry it refines. Instance methods pick the day or night picture from the current
 * time in the Paris time zone, and they resolve strings and drawables through the application
 * context.
 */
package fr.ixsadex.bean.enums

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.R
import fr.ixsadex.util.getNow
import fr.ixsadex.util.isWeatherDayTimeInFrance
import fr.ixsadex.util.toYearMoment
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

// Used for first order of display, ie the most noticeable ones
private const val MAIN_LIST_ID = 0

// Used for second order of display, ie the more rare ones
private const val SECONDARY_LIST_ID = 1

// Used for expert details display
private const val RAIN_EXPERT_LIST_ID = 3
/**
 * isExpert treats exactly these five ids as expert lists. Each one holds finer grades of a single
 * main-list entry. List id 2 has no named constant and appears only as a literal in the table.
 */
private const val SNOW_GROUND_EXPERT_LIST_ID = 4
private const val HAIL_EXPERT_LIST_ID = 5
private const val SNOW_FALL_EXPERT_LIST_ID = 6
private const val STRONG_WIND_EXPERT_LIST_ID = 7

/**
 * Centralized list of observable phenomena
 */
@Keep
enum class ObservablePhenomena(val id: Int, private val listId: Int, @DrawableRes val dayRes: Int, @DrawableRes private val nightPicto: Int, @DrawableRes val resBackground: Int, @StringRes val displayName: Int) {

    /**
     * Constructor arguments in order are id, listId, day picture, night picture, background and
     * display-name string. Ids are unique across the table, so getById finds at most one entry.
     * Expert grades take ids just after their parent's id, for example 171 to 180 after
     * NEIGE_AU_SOL's 170. An entry whose two pictures are the same looks identical by day and by
     * night.
     */
    SOLEIL(0, MAIN_LIST_ID, R.drawable.large_0_a, R.drawable.large_0_b, R.drawable.bg_soleil, R.string.observablePhenomena_sun),
    ECLAIRCIES(1, MAIN_LIST_ID, R.drawable.large_2_a, R.drawable.large_2_b, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_cloudy),
    NUAGES(2, MAIN_LIST_ID, R.drawable.large_3_a, R.drawable.large_3_a, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_cloud),
    CIEL_VOILE(3, MAIN_LIST_ID, R.drawable.large_4_a, R.drawable.large_4_b, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_veiled_sky),
    PLUIE(60, MAIN_LIST_ID, R.drawable.pluie_moderee, R.drawable.pluie_moderee, R.drawable.bg_pluie, R.string.observablePhenomena_rain),
    VENT_FORT(190, MAIN_LIST_ID, R.drawable.ic_vents_fort, R.drawable.ic_vents_fort, R.drawable.bg_soleil, R.string.observablePhenomena_wind),
    GELEE(20, SECONDARY_LIST_ID, R.drawable.ic_gelee, R.drawable.ic_gelee, R.drawable.bg_soleil, R.string.observablePhenomena_frost),
    BROUILLARD(42, MAIN_LIST_ID, R.drawable.large_5_a, R.drawable.large_5_a, R.drawable.bg_brouilard, R.string.observablePhenomena_fog),
    GRELE(88, MAIN_LIST_ID, R.drawable.ic_grele, R.drawable.ic_grele, R.drawable.bg_pluie, R.string.observablePhenomena_hail),
    INONDATION(100, MAIN_LIST_ID, R.drawable.ic_innondation, R.drawable.ic_innondation, R.drawable.bg_pluie, R.string.observablePhenomena_flood),
    CHUTES_DE_NEIGE(70, MAIN_LIST_ID, R.drawable.large_15_c, R.drawable.large_15_c, R.drawable.bg_neige, R.string.observablePhenomena_snow),
    NEIGE_AU_SOL(170, MAIN_LIST_ID, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, R.drawable.bg_neige, R.string.observablePhenomena_snow_ground),
    VERGLAS(67, SECONDARY_LIST_ID, R.drawable.large_21_a, R.drawable.large_21_a, R.drawable.bg_neige, R.string.observablePhenomena_ice_ground),
    ORAGE(95, MAIN_LIST_ID, R.drawable.large_19_c, R.drawable.large_19_c, R.drawable.bg_orage, R.string.observablePhenomena_thunderstorm),
    POUSSIERES(30, SECONDARY_LIST_ID, R.drawable.ic_particules, R.drawable.ic_particules, R.drawable.bg_brouilard, R.string.observablePhenomena_dust),
    FORTES_VAGUES(110, SECONDARY_LIST_ID, R.drawable.ic_houleforte, R.drawable.ic_houleforte, R.drawable.bg_soleil, R.string.observablePhenomena_waves),
    SUBMERSION(120, SECONDARY_LIST_ID, R.drawable.ic_submersions, R.drawable.ic_submersions, R.drawable.bg_soleil, R.string.observablePhenomena_submersion),
    BROUILLARD_GIVRANT(48, SECONDARY_LIST_ID, R.drawable.large_20_a, R.drawable.large_20_a, R.drawable.bg_brouilard, R.string.observablePhenomena_freezing_fog),
    TORNADE(130, SECONDARY_LIST_ID, R.drawable.ic_tornade, R.drawable.ic_tornade, R.drawable.bg_soleil, R.string.observablePhenomena_storm),
    TROMBE(140, SECONDARY_LIST_ID, R.drawable.ic_trombe, R.drawable.ic_trombe, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_waterspout),
    AVALANCHES(150, SECONDARY_LIST_ID, R.drawable.ic_avalanches, R.drawable.ic_avalanches, R.drawable.bg_neige, R.string.observablePhenomena_avalanche),
    GLISSEMENT_DE_TERRAIN(160, SECONDARY_LIST_ID, R.drawable.ic_glissement, R.drawable.ic_glissement, R.drawable.bg_soleil, R.string.observablePhenomena_landslide),
    /**
     * List id 2 is none of the named ids, so these eight entries are neither main, secondary nor
     * expert. isExpert is false for them, and they have no related main entry.
     */
    PLUIE_ET_NEIGE(68, 2, R.drawable.large_14_c, R.drawable.large_14_c, R.drawable.bg_neige, R.string.observablePhenomena_rain_snow),
    AVERSE_PLUIE(80, 2, R.drawable.large_10_a, R.drawable.large_10_b, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_rainfall),
    AVERSE_GRELE(85, 2, R.drawable.large_17_a, R.drawable.large_17_b, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_hailfall),
    AVERSE_NEIGE(87, 2, R.drawable.large_13_a, R.drawable.large_13_b, R.drawable.bg_soleil_nuage, R.string.observablePhenomena_snowfall),
    AVERSE_ORAGEUSE(98, 2, R.drawable.large_12_a, R.drawable.large_12_b, R.drawable.bg_orage, R.string.observablePhenomena_rainfall_thunderstorm),
    ORAGE_PLUIE(97, 2, R.drawable.large_12_c, R.drawable.large_12_c, R.drawable.bg_orage, R.string.observablePhenomena_rain_thunderstorm),
    SOLEIL_ORAGE(96, 2, R.drawable.large_19_a, R.drawable.large_19_b, R.drawable.bg_orage, R.string.observablePhenomena_sun_thunder),
    BANCS_BROUILLARD(41, 2, R.drawable.large_1_a, R.drawable.large_1_b, R.drawable.bg_brouilard, R.string.observablePhenomena_fog_benches),
    PLUIE_FAIBLE(61, 3, R.drawable.large_9_c, R.drawable.large_9_c, R.drawable.bg_pluie, R.string.weak_rain),
    PLUIE_MODEREE(63, 3, R.drawable.pluie_moderee, R.drawable.pluie_moderee, R.drawable.bg_pluie, R.string.moderate_rain),
    PLUIE_FORTE(65, 3, R.drawable.large_11_a, R.drawable.large_11_a, R.drawable.bg_pluie, R.string.strong_rain),
    /**
     * A background of -1 marks entries without a background resource, here and for the hail, wind
     * and OTHER entries. -1 is not a valid resource id, so resBackground cannot be passed as-is to
     * a resource lookup for these entries.
     */
    NEIGE_TOTALE_TRACE(171, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_traces),
    NEIGE_TOTALE_1_A_3(172, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_1_3),
    NEIGE_TOTALE_3_A_5(173, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_3_5),
    NEIGE_TOTALE_5_A_10(174, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_5_10),
    NEIGE_TOTALE_10_A_15(175, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_10_15),
    NEIGE_TOTALE_15_A_20(176, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_15_20),
    NEIGE_TOTALE_20_A_50(177, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_20_50),
    NEIGE_TOTALE_50_A_80(178, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_50_80),
    NEIGE_TOTALE_80_A_120(179, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_80_120),
    NEIGE_TOTALE_PLUS_120(180, 4, R.drawable.ic_neige_au_sol, R.drawable.ic_neige_au_sol, -1, R.string.snow_120_more),
    /**
     * Hail grades show the hail icon by day and a different picture by night. Most other expert
     * entries use the same picture for both.
     */
    GRELE_MOINS_5_MM(89, 5, R.drawable.ic_grele, R.drawable.large_17_c, -1, R.string.hail_5_less),
    GRELE_5_A_10_MM(90, 5, R.drawable.ic_grele, R.drawable.large_17_c, -1, R.string.hail_5_10),
    GRELE_10_A_20_MM(91, 5, R.drawable.ic_grele, R.drawable.large_17_c, -1, R.string.hail_10_20),
    GRELE_PLUS_20_MM(92, 5, R.drawable.ic_grele, R.drawable.large_17_c, -1, R.string.hail_20_more),
    CHUTE_DE_NEIGE_FAIBLE(71, 6, R.drawable.large_13_c, R.drawable.large_13_c, R.drawable.bg_neige, R.string.weak_snow),
    CHUTE_DE_NEIGE_MODEREE(73, 6, R.drawable.large_15_c, R.drawable.large_15_c, R.drawable.bg_neige, R.string.moderate_snow),
    CHUTE_DE_NEIGE_FORTE(75, 6, R.drawable.large_16_a, R.drawable.large_16_b, R.drawable.bg_neige, R.string.strong_snow),
    VENT_FORT_SANS_DEGAT(191, 7, R.drawable.ic_vents_fort, R.drawable.ic_vents_fort, -1, R.string.strong_wind_without_damage),
    VENT_FORT_AVEC_DEGAT(192, 7, R.drawable.ic_vents_fort, R.drawable.ic_vents_fort, -1, R.string.strong_wind_with_damage),
    /**
     * OTHER has a negative id, outside every other range, and belongs to the secondary list, where
     * the ordered list puts it last.
     */
    OTHER(-10, SECONDARY_LIST_ID, R.drawable.ic_edit_white, R.drawable.ic_edit_white, -1, R.string.other_hint);

    companion object {

        /**
         * Scans all entries in order and returns null when none matches. For example, 63 gives
         * PLUIE_MODEREE and 64 gives null.
         */
        fun getById(id: Int): ObservablePhenomena? = values().firstOrNull { it.id == id }

        /**
         * Returns a new mutable list in enum declaration order, not display order, and an empty
         * list when no entry has that listId. getOrederedPhenomenaList uses its size as the
         * reference count.
         */
        fun getPhenomenasForList(listId: Int): List<ObservablePhenomena> {
            return values().filterTo(ArrayList()) {
                it.listId == listId
            }
        }

        /**
         * Maps each expert grade to the main-list entry it refines. All 22 entries of list ids 3
         * to 7 map to one of the five entries for which hasExpertRelatedPhenomenas is true. Any
         * other entry, including those five parents, gives null.
         */
        fun getRelatedNonExpertPhenomena(phenomena: ObservablePhenomena): ObservablePhenomena? =
            when (phenomena) {
                PLUIE_FAIBLE, PLUIE_MODEREE, PLUIE_FORTE -> PLUIE

                GRELE_MOINS_5_MM, GRELE_5_A_10_MM, GRELE_10_A_20_MM, GRELE_PLUS_20_MM -> GRELE

                CHUTE_DE_NEIGE_FAIBLE, CHUTE_DE_NEIGE_MODEREE, CHUTE_DE_NEIGE_FORTE -> CHUTES_DE_NEIGE

                NEIGE_TOTALE_TRACE, NEIGE_TOTALE_1_A_3, NEIGE_TOTALE_3_A_5, NEIGE_TOTALE_5_A_10, NEIGE_TOTALE_10_A_15, NEIGE_TOTALE_15_A_20, NEIGE_TOTALE_20_A_50, NEIGE_TOTALE_50_A_80, NEIGE_TOTALE_80_A_120, NEIGE_TOTALE_PLUS_120 -> NEIGE_AU_SOL

                VENT_FORT_SANS_DEGAT, VENT_FORT_AVEC_DEGAT -> VENT_FORT

                else -> null
            }

        /**
         * Gives the hand-written display order for list ids 0 and 1 and checks it against the
         * listId column. If an entry is added to or moved between these lists without updating
         * this order, the next call throws. Any other id gets an empty order, which passes only
         * when no entry has that id, so ids 2 to 7 all throw.
         */
        fun getOrederedPhenomenaList(phenomenaListId: Int): List<ObservablePhenomena> {
            val phenomenaList: List<ObservablePhenomena>
            when (phenomenaListId) {
                MAIN_LIST_ID -> phenomenaList = listOf(
                        SOLEIL,
                        CIEL_VOILE,
                        ECLAIRCIES,
                        NUAGES,
                        PLUIE,
                        VENT_FORT,
                        ORAGE,
                        GRELE,
                        CHUTES_DE_NEIGE,
                        NEIGE_AU_SOL,
                        BROUILLARD,
                        INONDATION
                )
                SECONDARY_LIST_ID -> phenomenaList = listOf(
                        GELEE,
                        VERGLAS,
                        BROUILLARD_GIVRANT,
                        AVALANCHES,
                        FORTES_VAGUES,
                        SUBMERSION,
                        GLISSEMENT_DE_TERRAIN,
                        POUSSIERES,
                        TORNADE,
                        TROMBE,
                        OTHER
                )
                else -> phenomenaList = emptyList()
            }

            // Catches an entry of this list that is missing from the order. The main list has 12
            // entries in both places and the secondary list has 11, so adding a 13th main entry
            // compares 12 with 13 and throws.
            if (phenomenaList.size != getPhenomenasForList(phenomenaListId).size) {
                throw IllegalStateException("Phenomena missing in ordered list id $phenomenaListId")
            }

            // Catches an entry placed in the wrong ordered list. With the size check, and as long
            // as the order repeats no entry, the order holds exactly the entries of that list.
            phenomenaList.forEach { phenomena ->
                if (phenomena.listId != phenomenaListId) {
                    throw IllegalStateException("Phenomena $phenomena does not belong to list id $phenomenaListId")
                }
            }

            return phenomenaList
        }

        const val CODE_VERSION = 2

    }

    /**
     * Returns the same resource id as a nullable Int, which gets boxed for callers that need an
     * object. It is never null.
     */
    fun getBoxedDisplayName(): Int? = displayName

    /**
     * Resolves the string through the application context, so the text follows that context's
     * current locale and needs the application to be initialised.
     */
    fun getDisplayNameAsString(): String {
        return MeteoFranceApplication.getContext().getString(displayName)
    }


    /**
     * Loads whichever picture getDrawableRes picks at call time, so two calls can return different
     * drawables if a day/night change falls between them.
     */
    fun getDrawable(): Drawable? = MeteoFranceApplication.getContext().getDrawable(getDrawableRes())
    @DrawableRes
    fun getDrawableRes(): Int {

        // Takes the moment from getNow() in the Paris time zone with a French locale, whatever the
        // device zone is. For example, ECLAIRCIES gives large_2_a when isWeatherDayTimeInFrance
        // accepts the moment and large_2_b otherwise, while NUAGES gives large_3_a either way.
        val tz = TimeZone.getTimeZone("Europe/Paris")
        val calendar = Calendar.getInstance(tz, Locale.FRANCE).also { it.time = getNow() }
        return when {
            isWeatherDayTimeInFrance(calendar.toYearMoment()) -> this.dayRes
            else -> this.nightPicto
        }
    }


    /**
     * True for exactly the five main-list entries that getRelatedNonExpertPhenomena returns for
     * some expert grade. This list and that mapping must stay in step.
     */
    val hasExpertRelatedPhenomenas: Boolean
        get() {
            return when (this) {
                PLUIE, VENT_FORT, CHUTES_DE_NEIGE, GRELE, NEIGE_AU_SOL -> true
                else -> false
            }
        }

    /**
     * Delegates to the companion mapping. For example, GRELE_5_A_10_MM gives GRELE and SOLEIL
     * gives null.
     */
    fun getRelatedNonExpertPhenomena(): ObservablePhenomena? {
        return getRelatedNonExpertPhenomena(this)
    }

    /**
     * True only for list ids 3 to 7, and builds a new five-element list on each call. Main,
     * secondary and list-id-2 entries all give false.
     */
    fun isExpert(): Boolean = listOf(RAIN_EXPERT_LIST_ID, SNOW_GROUND_EXPERT_LIST_ID, HAIL_EXPERT_LIST_ID, SNOW_FALL_EXPERT_LIST_ID, STRONG_WIND_EXPERT_LIST_ID).contains(listId)

}
