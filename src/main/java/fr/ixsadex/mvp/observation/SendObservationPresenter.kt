/*
 * Drives the observation screen by holding the selection state: an ordered set of chosen
 * phenomena, an optional free-text "other" description, a picture file and a cached location. Taps
 * go through phenomenaSelected, which checks the selection limit. It then either selects the
 * phenomenon directly or, in expert mode, opens a popup where the picked detailed variant is
 * stored instead. send validates the selection and fetches a location first if none is cached,
 * then hands everything to the observation service. handleResponse clears the selection and
 * picture after success. Switching expert mode also wipes the current selection.
 */
package fr.ixsadex.mvp.observation

import android.content.SharedPreferences
import android.location.Location
import android.preference.PreferenceManager

import fr.ixsadex.R
import fr.ixsadex.bean.enums.ObservablePhenomena
import fr.ixsadex.bean.enums.ObservablePhenomena.CHUTES_DE_NEIGE
import fr.ixsadex.bean.enums.ObservablePhenomena.GRELE
import fr.ixsadex.bean.enums.ObservablePhenomena.NEIGE_AU_SOL
import fr.ixsadex.bean.enums.ObservablePhenomena.OTHER
import fr.ixsadex.bean.enums.ObservablePhenomena.PLUIE
import fr.ixsadex.bean.enums.ObservablePhenomena.VENT_FORT
import fr.ixsadex.model.crowdsourcing.CrowdsourcingComment
import fr.ixsadex.model.crowdsourcing.Observation
import fr.ixsadex.model.crowdsourcing.ObservationResponse
import fr.ixsadex.mvp.observation.SendObservationContract.Presenter
import fr.ixsadex.mvp.observation.SendObservationContract.View
import fr.ixsadex.service.observation.MFObservationService
import fr.ixsadex.service.observation.ObservationService
import fr.ixsadex.service.user.ParseUserService
import fr.ixsadex.service.user.UserService
import fr.ixsadex.util.boolean
import fr.ixsadex.util.appContext
import fr.ixsadex.util.MFLog

import java.io.File

class SendObservationPresenter(
        private val view: View,
        private val userService: UserService = ParseUserService,
        private val observationService: ObservationService = MFObservationService(),
        prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
) : Presenter {

    private var expertModePref: Boolean by prefs.boolean(false, "EXPERT_MODE_CROWDSOURCING")
    /**
     * Starts true and is set to false by the expertMode setter right before the info popup is
     * shown, so later assignments skip the popup.
     */
    private var expertModeFirstTime: Boolean by prefs.boolean(true, "EXPERT_MODE_FIRST_TIME")
    /**
     * Any assignment, even to the current value, re-themes the layout and clears every selection;
     * the first assignment of any value, false included, also shows the expert info popup.
     */
    override var expertMode: Boolean
        get() = expertModePref
        set(value) {
            expertModePref = value
            view.changeLayoutTheme(value)
            resetPhenomenas()
            if (expertModeFirstTime) {
                expertModeFirstTime = false
                view.showExpertInfoPopUp()
            }
        }

    private val hasPhoto: Boolean
        get() = pictureFile != null

    /**
     * At most four items in total, and a non-null description takes one slot. With a description
     * set and 3 phenomena chosen, 3 < 3 is false and further taps are ignored. An empty but
     * non-null description still counts.
     */
    private val canSelectPhenomena: Boolean
        get() = if (otherPhenomenaDescription == null) phenomenasSelected.size < 4
        else phenomenasSelected.size < 3

    var location: Location? = null
    private var pictureFile: File? = null
    private var otherPhenomenaDescription: String? = null
    /**
     * Insertion order is kept when the set is handed to the service. add returning false on
     * duplicates is what selectPhenomena relies on.
     */
    private val phenomenasSelected = LinkedHashSet<ObservablePhenomena>()

    fun getOtherPhenomenaDescription(): String? = otherPhenomenaDescription

    /**
     * Rows 0 and 1 of the ordered list become the two grid rows; the background starts on SOLEIL,
     * the same one resetPhenomenas restores.
     */
    override fun start() {
        view.changeBackground(ObservablePhenomena.SOLEIL.resBackground)
        view.changeLayoutTheme(this.expertMode)
        view.displayPhenomenasInGrid(listOf(
                ObservablePhenomena.getOrederedPhenomenaList(0),
                ObservablePhenomena.getOrederedPhenomenaList(1)
        ))
    }

    /**
     * The value is stored even when null or blank, but only a non-blank value marks OTHER as
     * selected and disables its button.
     */
    override fun setOtherPhenomenaDescription(value: String?) {
        otherPhenomenaDescription = value

        if (!value.isNullOrBlank()) {
            view.showOtherPhenomenaSelected()
            view.disablePhenomena(OTHER)
        }
    }

    override fun send() {
        when {
            // A null or empty description with no phenomena counts as nothing chosen, and no
            // request is made.
            phenomenasSelected.isEmpty() && otherPhenomenaDescription.isNullOrEmpty() -> view.showInfoMessage(R.string.select_phenomena_first)
            location == null -> retrieveLastLocation()
            else -> dispatchSendObsToService()
        }
    }

    /**
     * The location is cached in the field, so later sends on this presenter skip the lookup;
     * nothing here clears it.
     */
    private fun retrieveLastLocation() {
        view.getLocation {
            location = it
            dispatchSendObsToService()
        }
    }

    /**
     * Does nothing while location is null. The selection is copied to a list at call time, and the
     * progress indicator stays on until handleResponse turns it off.
     */
    private fun dispatchSendObsToService() {
        location?.let {
            view.progress(true)
            observationService.sendObs(
                    phenomenasSelected.toMutableList(),
                    otherPhenomenaDescription,
                    it,
                    pictureFile
            ) { response, error -> handleResponse(response, error) }
        }
    }

    /**
     * A non-null response counts as success whatever error holds. hasPhoto is read before
     * resetPicture, so the thanks dialog still reflects the picture that was sent. On failure, any
     * error text is logged and a fixed message is shown.
     */
    internal fun handleResponse(response: ObservationResponse?, error: String?) {
        view.progress(false)
        if (response != null) {
            response.obsId?.let { Observation.addOwnedObsId(it.toInt()) }
            view.showThanksDialog(hasPhoto)
            resetPhenomenas()
            resetPicture()
        } else {
            error?.let { MFLog.e(it) }
            view.showErrorMessage(R.string.observation_not_sent)
        }
    }

    /**
     * When the limit is reached every tap, OTHER included, is silently ignored. OTHER opens the
     * description editor prefilled with the current text, whose result comes back through
     * setOtherPhenomenaDescription.
     */
    override fun phenomenaSelected(phenomena: ObservablePhenomena) {
        if (canSelectPhenomena) {
            if (phenomena == OTHER) {
                view.showOtherPhenomenaDescription(otherPhenomenaDescription)
            } else {
                weatherPhenomenaSelected(phenomena)
            }
        }
    }

    /**
     * In expert mode the five listed base phenomena open a popup for a detailed variant; any other
     * phenomenon is selected directly as in normal mode.
     */
    private fun weatherPhenomenaSelected(phenomena: ObservablePhenomena) {
        if (!expertMode) {
            selectPhenomena(phenomena)
        } else {
            when (phenomena) {
                PLUIE -> askForRainIntensity()
                NEIGE_AU_SOL -> askForSnowHeight()
                GRELE -> askForHailClass()
                CHUTES_DE_NEIGE -> askForSnowFallIntensity()
                VENT_FORT -> askForWindDamage()
                else -> selectPhenomena(phenomena)
            }
        }
    }

    /**
     * The chosen variant, not VENT_FORT itself, is added to the set, while the VENT_FORT button is
     * the one disabled and whose background is shown.
     */
    private fun askForWindDamage() {
        view.showExpertPhenomenaPopup(ObservablePhenomena.getPhenomenasForList(7), R.string.title_wind_expert) {
            phenomenasSelected.add(it)
            view.showPhenomenaSelected(it)
            view.disablePhenomena(VENT_FORT)
            view.changeBackground(VENT_FORT.resBackground)
            view.hideExpertPhenomenaPopup()
        }
    }

    /**
     * Same flow as askForWindDamage, with list 6 and CHUTES_DE_NEIGE as the base button.
     */
    private fun askForSnowFallIntensity() {
        view.showExpertPhenomenaPopup(ObservablePhenomena.getPhenomenasForList(6), R.string.title_snow_expert) {
            phenomenasSelected.add(it)
            view.showPhenomenaSelected(it)
            view.disablePhenomena(CHUTES_DE_NEIGE)
            view.changeBackground(CHUTES_DE_NEIGE.resBackground)
            view.hideExpertPhenomenaPopup()
        }
    }

    /**
     * Same flow as askForWindDamage, with list 5 and GRELE as the base button.
     */
    private fun askForHailClass() {
        view.showExpertPhenomenaPopup(ObservablePhenomena.getPhenomenasForList(5), R.string.title_hail_expert) {
            phenomenasSelected.add(it)
            view.showPhenomenaSelected(it)
            view.disablePhenomena(GRELE)
            view.changeBackground(GRELE.resBackground)
            view.hideExpertPhenomenaPopup()
        }
    }

    /**
     * Same flow as askForWindDamage, with list 4 and NEIGE_AU_SOL as the base button.
     */
    private fun askForSnowHeight() {
        view.showExpertPhenomenaPopup(ObservablePhenomena.getPhenomenasForList(4), R.string.title_ground_snow_expert) {
            phenomenasSelected.add(it)
            view.showPhenomenaSelected(it)
            view.disablePhenomena(NEIGE_AU_SOL)
            view.changeBackground(NEIGE_AU_SOL.resBackground)
            view.hideExpertPhenomenaPopup()
        }
    }

    /**
     * Same flow as askForWindDamage, with list 3 and PLUIE as the base button.
     */
    private fun askForRainIntensity() {
        view.showExpertPhenomenaPopup(ObservablePhenomena.getPhenomenasForList(3), R.string.title_rain_expert) {
            phenomenasSelected.add(it)
            view.showPhenomenaSelected(it)
            view.disablePhenomena(PLUIE)
            view.changeBackground(PLUIE.resBackground)
            view.hideExpertPhenomenaPopup()
        }
    }

    private fun selectPhenomena(phenomena: ObservablePhenomena) {
        // The view is updated only when the phenomenon is new to the set; selecting it again
        // changes nothing.
        if (phenomenasSelected.add(phenomena)) {
            view.showPhenomenaSelected(phenomena)
            view.disablePhenomena(phenomena)
            view.changeBackground(phenomena.resBackground)
        }
    }

    /**
     * Replaces any earlier file, which makes hasPhoto true until resetPicture.
     */
    override fun pictureTaken(pictureFile: File) {
        this.pictureFile = pictureFile
        view.showPictureTaken()
    }

    override fun resetPicture() {
        pictureFile = null
        view.clearPictureTaken()
    }

    override fun removePhenomena(phenomenaId: Int) {
        // For an expert variant, the related base button is re-enabled; otherwise the phenomenon's
        // own button is.
        phenomenasSelected.firstOrNull { it.id == phenomenaId }?.let {
            phenomenasSelected.remove(it)
            view.removePhenomenaSelected(it)
            view.enablePhenomena(ObservablePhenomena.getRelatedNonExpertPhenomena(it) ?: it)
        }

        // OTHER is tracked by the description field rather than the set, so it is cleared here;
        // clearing it also frees its slot in canSelectPhenomena.
        if (phenomenaId == OTHER.id) {
            view.removePhenomenaSelected(OTHER)
            view.enablePhenomena(OTHER)
            otherPhenomenaDescription = null
        }
    }

    /**
     * The picture is not cleared here; handleResponse calls resetPicture separately.
     */
    private fun resetPhenomenas() {
        phenomenasSelected.clear()
        otherPhenomenaDescription = null
        CrowdsourcingComment.reset()
        view.clearPhenomenasSelected()
        view.changeBackground(ObservablePhenomena.SOLEIL.resBackground)
    }

    companion object
}
