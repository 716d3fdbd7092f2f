/*
 * Dialog fragment base that gives every dialog the app's MFDialog theme.
 */
package fr.ixsadex.fragment.base;

import androidx.fragment.app.DialogFragment;

import fr.ixsadex.R;

public class MFDialogFragment extends DialogFragment {
    @Override
    public int getTheme() {
        return R.style.MFDialog;
    }
}
