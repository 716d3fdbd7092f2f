package fr.ixsadex.activity

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import fr.ixsadex.MeteoFranceApplication
import fr.ixsadex.view.IMeteoFranceWidget
import fr.ixsadex.view.base.ATileLayout
import org.codehaus.plexus.util.StringUtils

/**
 * Callback de la SnackBar affichée lors de l'enlèvement d'un bloc de la liste des blocs affichés par
 * l'utilisateur
 */
class DisplayCancelSnackBarCallback(private val tile: ATileLayout) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

    /**
     * Fonction appelée lors de la disparition de la SnackBar
     *
     * @param transientBottomBar La snackbar affichée
     * @param event L'événement à l'origine de la disparition de la snackbar
     */
    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
        super.onDismissed(transientBottomBar, event)
        // Runs on every dismiss event, action click included. The tile must implement
        // IMeteoFranceWidget or the cast throws. A tile type named RADAR is sent as
        // "remove_radar".
        MeteoFranceApplication.getTracker().Gestures().add(
                "remove_${StringUtils.lowerCase((tile as IMeteoFranceWidget).getTileType().name)}",
                "blocs",
                "remove_bloc"
        ).setLevel2(1).sendTouch()
    }
}
