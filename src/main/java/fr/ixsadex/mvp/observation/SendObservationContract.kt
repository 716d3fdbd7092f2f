/*
 * Defines the two halves of the screen for sending a weather observation. The View draws the
 * phenomena grid, popups, dialogs and picture state, and supplies the device location. The
 * Presenter receives the user's taps and text and decides what the View shows.
 */
package fr.ixsadex.mvp.observation

import android.location.Location

import fr.ixsadex.bean.enums.ObservablePhenomena

import java.io.File

interface SendObservationContract {

    interface View {
        var presenter: Presenter

        /**
         * The callback is given the location found; the presenter stores it and then sends the
         * pending observation from inside that callback.
         */
        fun getLocation(onLocationRetrieved: (Location) -> Unit)

        fun changeLayoutTheme(expertTheme: Boolean)
        fun displayPhenomenasInGrid(phenomenas: List<List<ObservablePhenomena>>)
        fun progress(enable: Boolean)
        /**
         * Either argument may be given; the presenter passes only a string resource id.
         */
        fun showInfoMessage(textRes: Int? = null, textString: String? = null)
        fun showErrorMessage(error: Int? = null, errorString: String? = null)
        fun showPhenomenaSelected(phenomena: ObservablePhenomena)
        fun showOtherPhenomenaSelected()
        /**
         * The presenter calls this only in expert mode, and must call hideExpertPhenomenaPopup
         * itself from onSelected once the user picks a detailed variant.
         */
        fun showExpertPhenomenaPopup(expertPhenomenas: List<ObservablePhenomena>, title: Int, onSelected: (ObservablePhenomena) -> Unit)
        fun hideExpertPhenomenaPopup()
        fun showThanksDialog(pictureSent: Boolean)
        fun showPictureTaken()
        fun clearPictureTaken()
        fun removePhenomenaSelected(phenomena: ObservablePhenomena)
        fun disablePhenomena(phenomena: ObservablePhenomena)
        fun enablePhenomena(phenomena: ObservablePhenomena)
        fun clearPhenomenasSelected()
        fun showOtherPhenomenaDescription(text: String?)
        fun showExpertInfoPopUp()
        fun changeBackground(resId: Int)
    }

    interface Presenter {
        var expertMode: Boolean

        fun start()
        fun send()
        fun phenomenaSelected(phenomena: ObservablePhenomena)
        fun pictureTaken(pictureFile: File)
        fun resetPicture()
        fun removePhenomena(phenomenaId: Int)
        fun setOtherPhenomenaDescription(value: String?)
    }
}
