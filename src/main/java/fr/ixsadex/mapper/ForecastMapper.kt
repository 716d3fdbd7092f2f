/*
 * Converts a WSFTForecast into a PrevisionFull holding a place, daily summaries, 3-hour slots and
 * day-part slots, each as a map keyed by a day index and a slot label. map first writes the
 * forecast time zone, probability list, first summary date and isFrance flag into mutable fields.
 * It then runs the three list mappings, which read those fields through computeDayIndex, the
 * local-hour helpers and the probability lookups. Slot lists are built by passing forecasts in
 * order through stateful date filters, pairing neighbours with map2by2, and dropping slots whose
 * day index is negative or whose date is already past.
 */
package fr.ixsadex.mapper

import fr.ixsadex.bean.PrevisionDetail
import fr.ixsadex.bean.PrevisionFull
import fr.ixsadex.bean.enums.WeatherPictoType
import fr.ixsadex.rest.wsft.model.DailyForecast
import fr.ixsadex.rest.wsft.model.Forecast
import fr.ixsadex.rest.wsft.model.ProbabilityForecast
import fr.ixsadex.rest.wsft.model.WSFTForecast
import fr.ixsadex.util.addHours
import fr.ixsadex.util.addMillis
import fr.ixsadex.util.calUTC
import fr.ixsadex.util.dayOfYearLocal
import fr.ixsadex.util.hourOfDayLocal
import fr.ixsadex.util.hoursBetween
import fr.ixsadex.util.isNotNull
import fr.ixsadex.util.map2by2
import fr.ixsadex.util.msToKmh
import fr.ixsadex.util.toStringLeadingZeros
import fr.ixsadex.util.toStringOrEmpty
import fr.ixsadex.util.WeatherUtils
import fr.ixsadex.util.yearLocal
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * The reference instant now defaults to construction time and decides which days and slots count
 * as past and which day gets index 0; passing a fixed Date makes results repeatable.
 */
class ForecastMapper(
    private val now: Date = Date()
) : Mapper<WSFTForecast, PrevisionFull> {

    companion object {
        /**
         * Inclusive local hours in which a slot's midpoint counts as daytime in isDayTime.
         */
        private val RANGE_DAY_TIME = 7..20
        /**
         * Slot start hours kept for the 3-hour list, one every three hours.
         */
        val ALLOWED_HOURS_48_PREVISION = listOf(0, 3, 6, 9, 12, 15, 18, 21)

        /**
         * Sets the shared calUTC calendar to the date and tests its HOUR_OF_DAY, so the hour is
         * not read through calLocal and does not follow forecastTimeZone.
         */
        fun filterAllowedLocalHours(date: Date, hours: List<Int>): Boolean =
            calUTC.also { it.time = date }[Calendar.HOUR_OF_DAY] in hours

        /**
         * Labels become the suffix of day-part keys, and getWeight orders exactly these four
         * strings.
         */
        enum class MomentPrevision(val label: String) {
            NIGHT("nuit"),
            MORNING("matin"),
            MIDDAY("midi"),
            EVENING("soir");

            companion object {
                /**
                 * Maps a slot's local start hour to its label: 0..5 gives matin, 6..11 midi,
                 * 12..17 soir, 18..24 nuit; a slot starting at 15h is labelled soir.
                 */
                fun fromBeginHour(hour: Int): MomentPrevision? = when {
                    hour in 0..5 -> MORNING
                    hour in 6..11 -> MIDDAY
                    hour in 12..17 -> EVENING
                    hour in 18..24 -> NIGHT
                    else -> null
                }
            }
        }
    }

    /**
     * These fields hold per-call state written at the start of map; the helpers read them, so any
     * helper run before map sees the defaults (UTC, no probabilities, no first date).
     */
    private var isFrance: Boolean = false
    private var probabilityForecasts: List<ProbabilityForecast>? = null
    private var forecastTimeZone: TimeZone = TimeZone.getTimeZone("UTC")
    private var firstDayResumeDate: Date? = null
    /**
     * A new Calendar is created on each read, in whichever zone map last stored, so callers can
     * set its time without affecting each other.
     */
    private val calLocal: Calendar
        get() = Calendar.getInstance().also { it.timeZone = forecastTimeZone }

    @Suppress("ComplexMethod")
    override fun map(input: WSFTForecast): PrevisionFull {
        // Set first because computeFirstResumDate and every local hour or day computed below
        // depend on this zone.
        forecastTimeZone = TimeZone.getTimeZone(input.position.timezone)
        probabilityForecasts = input.probabilityForecast
        // Reads dailyForecasts[0], so an empty daily list throws here; the result becomes the
        // day-0 reference in computeDayIndex.
        firstDayResumeDate = input.computeFirstResumDate()
        isFrance = isFrance(input.position)

        return PrevisionFull().also {
            it.ville = mapVille(input.position)
            it.resumesMeteo = input.dailyForecasts.mapResumeMeteos()
            it.previsions48h = input.forecasts.mapPrevisions48h()
            it.previsionsMeteo = input.forecasts.mapPrevisionMoments()
        }
    }

    /**
     * Uses the first daily date shifted by toSameHourLocal, unless that day is already past in the
     * forecast zone, in which case now becomes the reference day.
     */
    private fun WSFTForecast.computeFirstResumDate() =
        if (dailyForecasts[0].date.toSameHourLocal.isBeforeToday())
            now
        else
            dailyForecasts[0].date.toSameHourLocal

    /**
     * True for a date on an earlier local day than now: in an earlier year, or on an earlier day of
     * the same year.
     */
    private fun Date.isBeforeToday() =
        yearLocal(forecastTimeZone) < now.yearLocal(forecastTimeZone) || (dayOfYearLocal(forecastTimeZone) < now.dayOfYearLocal(forecastTimeZone) && yearLocal(forecastTimeZone) == now.yearLocal(forecastTimeZone))

    /**
     * Past days are removed before numbering, so index 0 is the first day that is not before
     * today; after numbering only the first 14 entries are kept when isFrance is true, otherwise
     * 10.
     */
    private fun List<DailyForecast>.mapResumeMeteos() = this
        .asSequence()
        .filterNot { it.date.toSameHourLocal.isBeforeToday() }
        .mapIndexed { index: Int, dailyForecast: DailyForecast -> index to dailyForecast }
        .map { (index, dailyForecast) -> dailyForecast.mapResumeMeteos(index) }
        .filterIndexed { index, _ -> if (isFrance) index < 14 else index < 10 }
        .toMap()

    /**
     * Each summary is keyed "<index>_resume", e.g. "0_resume"; temperatures are rounded to whole
     * numbers before going through toStringOrEmpty.
     */
    private fun DailyForecast.mapResumeMeteos(index: Int) = "${index}_resume" to
            PrevisionDetail().also {
                it.date = date.toSameHourLocal.time
                it.jourNumber = index
                it.setDescription(weather12H?.desc)
                // The icon is looked up in WeatherPictoType and that entry's wsftCode is stored.
                it.picto = weather12H?.icon?.let { icon -> WeatherPictoType.getByWsftCode(icon).wsftCode }
                it.temperatureMin = temperature.min?.roundToInt().toStringOrEmpty()
                it.temperatureMax = temperature.max?.roundToInt().toStringOrEmpty()
                it.temperatureMer = temperature.sea?.roundToInt().toStringOrEmpty()
                it.indiceUV = uv.toStringOrEmpty()
                it.isAffichable = true
                it.isComplete = true
            }

    /**
     * Subtracts the zone's offset at this instant, so a time stored as 00:00 UTC reads 00:00 in
     * the forecast zone; for a zone at UTC+2, 00:00 UTC becomes 22:00 UTC of the previous day.
     */
    private val Date.toSameHourLocal
        get() = addMillis(-forecastTimeZone.getOffset(time))

    /**
     * Kept forecasts need a temperature, an hour in ALLOWED_HOURS_48_PREVISION and a -3
     * hoursBetween from the forecast that reached the stateful filter just before; List.filter is
     * eager and runs in list order, which that filter relies on. toMap keeps the last value on a
     * repeated key.
     */
    private fun List<Forecast>.mapPrevisions48h() = PreviousDateConsecutiveHourFilter(-3)
        .let { filter ->
            filter { it.temperature.value.isNotNull() }
                .filter { filterAllowedLocalHours(it.date, ALLOWED_HOURS_48_PREVISION) }
                .filter { filter.filterFromPreviousDate(it.date) }
                .map2by2 { forecast1, forecast2 -> forecast1.mapPrevisionDetail48h(forecast2) }
                .asSequence()
                .filterNotNull()
                .filter { it.second.jourNumber >= 0 }
                .filter { Date(it.second.date).after(now) }
                .toMap()
        }

    /**
     * Key is "<day index>_<start hour>-<end hour>" with two-digit hours, so a 06h to 09h slot on
     * day 1 gives "1_06-09".
     */
    private fun Forecast.formatId48h(next: Forecast) =
        "${computeDayIndex(date)}_${date.hourOfDayLocal().toStringLeadingZeros(2)}-${next.date.hourOfDayLocal().toStringLeadingZeros(2)}"

    private fun Forecast.mapPrevisionDetail48h(next: Forecast) = this.formatId48h(next) to
            PrevisionDetail().also {
                // dt is scaled by 1000 into milliseconds, so a 3-hour slot is dated at its end
                // forecast, which the after-now filter then tests.
                it.date = next.dt * 1000
                it.creneauDebut = "${date.hourOfDayLocal()}H"
                it.creneauFin = "${next.date.hourOfDayLocal()}H"
                // Day number and moment are read back from the key: for "1_06-09", jourNumber is 1
                // and moment is "06-09".
                it.jourNumber = this.formatId48h(next).split("_")[0].toInt()
                it.temperatureMax = next.temperature.value?.roundToInt().toStringOrEmpty()
                it.temperatureMin = temperature.value?.roundToInt().toStringOrEmpty()
                // The picto comes from the end forecast's icon and is turned into a day or night
                // variant according to isDayTime over this slot.
                it.picto = next.weather.icon?.let { icon ->
                    val pictoCodeFromWsft = WeatherPictoType.getByWsftCode(icon)
                    if (this.isDayTime(next.date)) WeatherUtils.pictoCodeForDay(pictoCodeFromWsft.wsftCode)
                    else WeatherUtils.pictoCodeForNight(pictoCodeFromWsft.wsftCode)
                }
                // Swaps clear-night and sunny wording when the text contradicts the slot's daytime
                // status.
                it.setDescription(when {
                    this.isDayTime(next.date) && next.weather.desc == "Nuit claire" -> "Ensoleillé"
                    !this.isDayTime(next.date) && next.weather.desc == "Ensoleillé" -> "Nuit claire"
                    else -> next.weather.desc
                })
                it.moment = this.formatId48h(next).split("_")[1]
                it.name = this.formatId48h(next).substring(2)
                it.directionVent = next.wind.direction.toStringOrEmpty()
                it.vitesseVent = next.wind.speed?.let { w -> w.msToKmh().roundToInt() }.toStringOrEmpty()
                it.forceRafales = next.wind.gust?.let { g -> g.msToKmh().roundToInt() }.toStringOrEmpty()
                it.iso1 = next.iso0.toStringOrEmpty()
                it.limitePluieNeige = next.rainSnowLimit?.let { limit -> limit.toStringOrEmpty() }
                // A probability dated exactly at next supplies 3-hour values; failing that, one
                // dated three hours later supplies 6-hour values. The first lambda ends in an
                // assignment and yields Unit, so the fallback runs only when no exact match
                // exists.
                probabilityForecasts?.let { probabilities ->
                    probabilities
                        .asSequence()
                        .filter { probabilityForecast -> probabilityForecast.date == next.date }
                        .firstOrNull()
                        ?.let { probability ->
                            it.probaGel = probability.freezing.toStringOrEmpty()
                            it.probaPluie = probability.rain.proba3H.toStringOrEmpty()
                            it.probaNeige = probability.snow.proba3H.toStringOrEmpty()
                        }
                        ?: probabilities
                            .asSequence()
                            .filter { probabilityForecast -> probabilityForecast.date == next.date.addHours(3) }
                            .firstOrNull()
                            ?.let { probability ->
                                it.probaGel = probability.freezing.toStringOrEmpty()
                                it.probaPluie = probability.rain.proba6H.toStringOrEmpty()
                                it.probaNeige = probability.snow.proba6H.toStringOrEmpty()
                            }
                }
                it.isAffichable = true
                it.isComplete = true
            }

    /**
     * Tests the hour of the midpoint between this forecast and next in forecastTimeZone: 18h to
     * 21h has midpoint 19:30, so daytime, while 21h to 00h has midpoint 22:30, so night.
     */
    private fun Forecast.isDayTime(next: Date): Boolean {
        val timeDelta = next.time - date.time
        val limitTime = Date(date.time + timeDelta / 2)
        return limitTime.hourOfDayLocal(forecastTimeZone) in RANGE_DAY_TIME
    }

    private fun List<Forecast>.mapPrevisionMoments(): Map<String, PrevisionDetail> {
        val mapMomentsConsecutive6 = mapPrevisionMomentsForHourConsecutive(6)
        val mapMomentsConsecutive12 = mapPrevisionMomentsForHourConsecutive(12)
        // The anchored 12-hour map is computed only when the anchored 6-hour map is empty.
        val mapMoments6 = mapPrevisionMomentsForHour(6).takeIf { it.isNotEmpty() }
            ?: mapPrevisionMomentsForHour(12)
        // On a repeated key the right-hand map wins, so consecutive 6-hour slots override anchored
        // ones, which override consecutive 12-hour slots.
        val allMoments = mapMomentsConsecutive12 + mapMoments6 + mapMomentsConsecutive6
        // Sorts by day index, then by label in the order matin, midi, soir, nuit, with "current"
        // after everything else; "0_nuit" precedes "1_matin".
        return allMoments.toSortedMap { s0: String, s1: String ->
            when {
                s0 == "current" -> 1
                s1 == "current" -> -1
                else -> {
                    val d0 = s0.getDay()
                    val d1 = s1.getDay()
                    val weight0 = s0.getWeight()
                    val weight1 = s1.getWeight()

                    if (d0 != d1) d0 - d1
                    else weight0 - weight1
                }
            }
        }
    }

    /**
     * Throws NumberFormatException when the text before the first underscore is not an integer.
     */
    private fun String.getDay() = split("_")[0].toInt()

    /**
     * Any label other than the four MomentPrevision labels makes the sort throw.
     */
    private fun String.getWeight() =
        when (split("_")[1]) {
            "matin" -> 0
            "midi" -> 1
            "soir" -> 2
            "nuit" -> 3
            else -> throw Exception("Cannot compare this key : $this")
        }

    /**
     * Forward pass: a forecast passes when hoursBetween from the forecast just before it equals
     * -hoursInterval; slots dated within the last hour are still kept.
     */
    private fun List<Forecast>.mapPrevisionMomentsForHourConsecutive(hoursInterval: Int) = PreviousDateConsecutiveHourFilter(-hoursInterval)
        .let { filter ->
            asSequence()
                .filter { filter.filterFromPreviousDate(it.date) }
                .toList()
                .map2by2 { forecast1, forecast2 -> forecast1.mapPrevisionDetailMoment(forecast2) }
                .asSequence()
                .filterNotNull()
                .filter { it.second.jourNumber >= 0 }
                .filter { Date(it.second.date).after(now.addHours(-1)) }
                .toList()
                .toMap()
        }

    /**
     * Walks the list from its end, so the chain of steps is anchored on the last forecast, then
     * restores chronological order before pairing; the interval is positive because dates arrive
     * in decreasing order.
     */
    private fun List<Forecast>.mapPrevisionMomentsForHour(hoursInterval: Int) = PreviousDateHourFilter(hoursInterval)
        .let { filter ->
            reversed()
                .asSequence()
                .filter { filter.filterFromPreviousDate(it.date) }
                .toList()
                .reversed()
                .map2by2 { forecast1, forecast2 -> forecast1.mapPrevisionDetailMoment(forecast2) }
                .asSequence()
                .filterNotNull()
                .filter { it.second.jourNumber >= 0 }
                .filter { Date(it.second.date).after(now.addHours(-1)) }
                .toList()
                .toMap()
        }


    /**
     * Builds "<day index>_<label>" from the local start hour, so a forecast starting at 06h on day
     * 2 gives "2_midi".
     */
    private fun Forecast.formatIdMoment(): String {
        val getNoon = MomentPrevision.fromBeginHour(this.date.hourOfDayLocal())
        val dayIndex = computeDayIndex(date).run {
            if (getNoon == MomentPrevision.NIGHT && date.hourOfDayLocal() in 0..2) this - 1 else this
        }
        return "${dayIndex}_${getNoon?.label.orEmpty()}"
    }


    /**
     * Unlike the 3-hour slots, the date comes from the start forecast's dt, only a probability
     * dated exactly at the end forecast is used, with its 6-hour values, and moment and name both
     * hold the label.
     */
    private fun Forecast.mapPrevisionDetailMoment(forecast: Forecast): Pair<String, PrevisionDetail> = this.formatIdMoment() to
            PrevisionDetail().also {
                it.date = dt * 1000
                it.creneauDebut = "${date.hourOfDayLocal()}H"
                it.creneauFin = "${forecast.date.hourOfDayLocal()}H"
                it.jourNumber = this.formatIdMoment().split("_")[0].toInt()
                it.temperatureMax = forecast.temperature.value?.roundToInt().toStringOrEmpty()
                it.temperatureMin = temperature.value?.roundToInt().toStringOrEmpty()
                it.picto = forecast.weather.icon?.let { icon ->
                    val pictoCodeFromWsft = WeatherPictoType.getByWsftCode(icon)
                    if (this.isDayTime(forecast.date)) WeatherUtils.pictoCodeForDay(pictoCodeFromWsft.wsftCode)
                    else WeatherUtils.pictoCodeForNight(pictoCodeFromWsft.wsftCode)
                }
                it.setDescription(when {
                    this.isDayTime(forecast.date) && forecast.weather.desc == "Nuit claire" -> "Ensoleillé"
                    !this.isDayTime(forecast.date) && forecast.weather.desc == "Ensoleillé" -> "Nuit claire"
                    else -> forecast.weather.desc
                })
                it.moment = this.formatIdMoment().substringAfter("_")
                it.name = this.formatIdMoment().substringAfter("_")
                it.directionVent = forecast.wind.direction.toStringOrEmpty()
                it.vitesseVent = forecast.wind.speed?.let { w -> w.msToKmh().roundToInt() }.toStringOrEmpty()
                it.forceRafales = forecast.wind.gust?.let { g -> g.msToKmh().roundToInt() }.toStringOrEmpty()
                it.iso1 = forecast.iso0.toStringOrEmpty()
                it.limitePluieNeige = forecast.rainSnowLimit?.let { limit -> limit.toStringOrEmpty() }
                probabilityForecasts?.let { probabilities ->
                    probabilities
                        .asSequence()
                        .filter { probabilityForecast -> probabilityForecast.date == forecast.date }
                        .firstOrNull()
                        ?.let { probability ->
                            it.probaGel = probability.freezing.toStringOrEmpty()
                            it.probaPluie = probability.rain.proba6H.toStringOrEmpty()
                            it.probaNeige = probability.snow.proba6H.toStringOrEmpty()
                        }
                }
                it.isAffichable = true
                it.isComplete = true
            }

    /**
     * Counts days from the reference day (first summary date, else now) by day of month in
     * forecastTimeZone. When date is later but the difference is negative because the month
     * changed, the length of now's month is added: reference 31st and date 2nd gives 2 - 31 + 31 =
     * 2. Earlier dates give negative indices, which callers drop.
     */
    private fun computeDayIndex(date: Date): Int {
        val nowDate = firstDayResumeDate ?: now
        val day = date.dayOfMonthLocal() - nowDate.dayOfMonthLocal()
        val firstDayLast = calLocal
            .also { it.time = now }
            .getActualMaximum(Calendar.DAY_OF_MONTH)
        return when {
            nowDate.before(date) && day < 0 -> day + firstDayLast
            else -> day
        }
    }

    /**
     * Uses a fresh calLocal, so the hour is read in forecastTimeZone.
     */
    private fun Date.hourOfDayLocal(): Int = calLocal.also { it.time = this }[Calendar.HOUR_OF_DAY]

    private fun Date.dayOfMonthLocal(): Int = calLocal.also { it.time = this }[Calendar.DAY_OF_MONTH]

    /**
     * Tool used in IDs generation to ensure that every
     * lists elements are separated by specific time interval
     */
    private class PreviousDateHourFilter(private val hoursDifference: Int) {
        private var previousDateTemp: Date? = null
        /**
         * The first date always passes and becomes the anchor; later dates pass only when
         * hoursBetween to the anchor equals hoursDifference. Rejected dates leave the anchor
         * unchanged, so one stray date does not break later matches on the same grid.
         */
        fun filterFromPreviousDate(date: Date): Boolean = when (val previousFix = previousDateTemp) {
            null -> {
                this.previousDateTemp = date
                true
            }

            else -> when (date.hoursBetween(previousFix)) {
                hoursDifference -> {
                    this.previousDateTemp = date
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Unlike PreviousDateHourFilter, compares each date with the one received just before it,
     * whether that one passed or not: if each forward 3-hour step measures -3, the dates 0h, 3h,
     * 5h, 8h keep 0h, 3h and 8h.
     */
    private class PreviousDateConsecutiveHourFilter(private val hoursDifference: Int) {
        private var previousDateTemp: Date? = null
        fun filterFromPreviousDate(date: Date): Boolean = when (val previousFix = previousDateTemp) {
            null -> {
                this.previousDateTemp = date
                true
            }

            else -> {
                // Stored before the result is returned, so the next call compares against this
                // date.
                this.previousDateTemp = date
                date.hoursBetween(previousFix) == hoursDifference
            }
        }
    }
}
