/*
 * Builds an alert dialog listing the departments whose vigilance strength maps to RED. setModel
 * supplies the departments before the dialog is created; getPopupContent scans them, collects
 * distinct non-empty department numbers and fills the popup layout, or returns null so the dialog
 * shows only its buttons. The host activity must implement RedVigilanceListener, which onAttach
 * checks, and the neutral button forwards its click to that listener.
 */
package fr.ixsadex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import fr.ixsadex.R;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.enums.VigilanceSeverity;
import fr.ixsadex.fragment.base.MFDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RedVigilanceDialogFragment extends MFDialogFragment {

    private List<VigilanceDepartement> vigilanceDepartements;
    public RedVigilanceListener mListener;

    public interface RedVigilanceListener {
        void onRedVigilanceDialogMoreClick();
    }

    /**
     * Ignores null or empty labels and keeps only the first occurrence of each, so a department
     * appearing in several entries is listed once.
     */
    private void addDeptToList(String label, List<String> deptList) {
        if (label != null && !label.isEmpty()) {
            if (!deptList.contains(label)) {
                deptList.add(label);
            }
        }
    }

    private View getPopupContent() {
        if (vigilanceDepartements == null) return null;

        View dptContainer = requireActivity().getLayoutInflater().inflate(R.layout.layout_popup_vigilance_alert, null);

        List<String> redDeptList = new ArrayList<>();
        boolean isThereRedVigilance = false;

        for (VigilanceDepartement vigiDpt : vigilanceDepartements) {
            // getCouleur must hold a numeric string, otherwise parseInt throws
            // NumberFormatException.
            VigilanceSeverity severiteEnCours = VigilanceSeverity.getByStrength(Integer.parseInt(vigiDpt.getCouleur()));
            if (severiteEnCours == VigilanceSeverity.RED) {
                isThereRedVigilance = true;
                addDeptToList(vigiDpt.getNumDept(), redDeptList);
            }
        }

        if (isThereRedVigilance) {
            LinearLayout layout = dptContainer.findViewById(R.id.layout_vigilance_color);
            layout.getBackground().setLevel(4);

            TextView redDeptText = dptContainer.findViewById(R.id.text_vigilance_red);
            redDeptText.setText(VigilanceSeverity.RED.getLabel());

            TextView deptList = dptContainer.findViewById(R.id.text_departements);
            deptList.setText(getStringFromList(redDeptList));

            return dptContainer;
        }

        // no red department
        return null;
    }

    /**
     * Appends each value after the prefix string with a leading space and a comma after all but
     * the last, then a period; e.g. ["13", "83"] gives prefix + " 13, 83.".
     */
    private String getStringFromList(List<String> values) {
        // init text
        String resultText = getString(R.string.vigilance_red_departements);
        int listSize = values.size();

        // add all the department
        for (String element : values) {
            resultText += " "  + element;
            listSize--;
            if (listSize > 0) {
                resultText += ",";
            }
        }

        // end sentence
        resultText += ".";
        return resultText;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            // set dialog listener
            mListener = (RedVigilanceListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RedVigilanceListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());

        // Null when setModel was not called or no department is red; the builder then gets no
        // custom view.
        View content = getPopupContent();
        if (content != null) {
            builder.setView(content);
        }

        builder.setPositiveButton(getString(R.string.vigilance_red_to_see), (dialog, which) -> {
                    // nothing to do
                }
        )
                .setNeutralButton(getString(R.string.vigilance_red_more), (dialog, which) -> mListener.onRedVigilanceDialogMoreClick()
        );

        // create dialog
        return builder.create();
    }

    /**
     * Keeps the given list reference, which is read when the dialog is created, so this must be
     * called before the dialog is shown.
     */
    public void setModel(List<VigilanceDepartement> vigilanceDepartements) {
        this.vigilanceDepartements = vigilanceDepartements;
    }

}
