/*
 * Dialog asking the user to rate the application with now, later and never choices. Each button
 * first sends a tracking event and then calls the matching RateMeDialogListener method, and
 * cancelling the dialog counts as later.
 */
package fr.ixsadex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.fragment.base.MFDialogFragment;

public class RateMeDialogFragment extends MFDialogFragment {

    public interface RateMeDialogListener {
        void rateItNow();

        void rateItLater();

        void rateItNever();
    }

    /**
     * Optional and held only in this field, not in arguments or saved state, so it must be set on
     * each instance shown; while null, clicks still send tracking events but notify no one.
     */
    private RateMeDialogListener listener;

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with back or a touch outside, is reported the same way as the
        // later button.
        super.onCancel(dialog);

        if (listener != null) {
            listener.rateItLater();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        // Positive maps to rateItNow, neutral to rateItNever and negative to rateItLater; all
        // three share the same tracking category and level.
        builder.setTitle(R.string.rateme_title)
                .setPositiveButton(R.string.rateme_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The tracking event is sent before the listener is called, so it is
                        // recorded even if the listener throws.
                        MeteoFranceApplication.getTracker().Gestures().add("click_accepter_noter_application", "noter_application").setLevel2(13).sendTouch();
                        if (listener != null) {
                            listener.rateItNow();
                        }
                    }

                }).setNeutralButton(R.string.rateme_never, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MeteoFranceApplication.getTracker().Gestures().add("click_refuser_noter_application", "noter_application").setLevel2(13).sendTouch();
                if (listener != null) {
                    listener.rateItNever();
                }
            }
        }).setNegativeButton(R.string.rateme_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MeteoFranceApplication.getTracker().Gestures().add("click_reporter_noter_application", "noter_application").setLevel2(13).sendTouch();
                if (listener != null) {
                    listener.rateItLater();
                }
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setListener(RateMeDialogListener listener) {
        this.listener = listener;
    }

}
