/*
 * Shows a single-choice dialog for picking which saved favorite the home-screen widget displays.
 * onCreateDialog resets mSelectedItems, then getChoice builds the labels and fills mSelectedItems
 * in parallel so that a list index maps to a favorite id, and initSelected turns the stored
 * preference into the preselected index. Tapping a row only updates mSelected; OK stores the
 * matching id under "widgetFavoriteId" and refreshes all widgets, and both buttons and dismissal
 * call the optional OnClickFinish.
 */
package fr.ixsadex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.fragment.base.MFDialogFragment;
import fr.ixsadex.fragment.base.NavigationDrawerFragment;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.WidgetUtilsKt;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.plexus.util.StringUtils;

public class ConfigWidgetFragment extends MFDialogFragment {
    private static final String TAG = "ConfigWidgetFragment";

    /**
     * Index into mSelectedItems, or -1 when nothing is selected; saving is skipped at -1.
     */
    private int mSelected = 0;
    private SharedPreferences mPreferences;
    private int selectedWidgetFavoriteId;
    /**
     * Favorite ids parallel to the dialog labels: index 0 holds -111 for the automatic entry, and
     * index i+1 holds the id of the i-th favorite.
     */
    private List<Integer> mSelectedItems;
    private OnClickFinish mOnClickFinish;

    /**
     * Example: favorites with ids 7 and 12 give labels [auto, city of 7, city of 12] and ids
     * [-111, 7, 12]; if the query throws SQLException, nothing is added and null is returned.
     */
    private String[] getChoice() {
        try {
            List<Favoris> list = DatabaseHelper.getHelper(getActivity()).getFavorisDao().queryForAll();
            String[] choix = new String[list.size() + 1];
            choix[0] = getString(R.string.vigilance_auto_favoris);
            // automatic choice entry
            mSelectedItems.add(-111);
            for (int i = 0; i < list.size(); i++) {
                Favoris fav = list.get(i);
                choix[i + 1] = fav.getVille().getNom();
                mSelectedItems.add(fav.getId());
            }
            return choix;
        } catch (SQLException e) {
            return null;
        }
    }

    private void initSelected() {
        // Defaults to 0 when nothing is stored; with ids [-111, 7, 12], a stored 12 gives
        // mSelected 2, and a stored id missing from the list gives -1.
        selectedWidgetFavoriteId = mPreferences.getInt("widgetFavoriteId", 0);
        if (mSelectedItems.contains(selectedWidgetFavoriteId)) {
            int pos = mSelectedItems.indexOf(selectedWidgetFavoriteId);
            if (pos >= 0) {
                mSelected = pos;
            } else {
                mSelected = -1;
            }
        } else {
            mSelected = -1;
        }
    }

    private void onTag() {
        if (mSelected != -1) {
            mSelectedItems.get(mSelected).intValue();

            try {
                DatabaseHelper databaseHelper = DatabaseHelper.getHelper(getActivity());
                List<Favoris> list = databaseHelper.getFavorisDao().queryForAll();
                for (Favoris fav : list) {
                    if (fav.getId() == mSelectedItems.get(mSelected) && fav.getVille() != null) {
                        StringBuilder tagBuilder = new StringBuilder();
                        if (fav.getVille().getInsee() == null) {
                            tagBuilder.append(StringUtils.substring(fav.getVille().getIdPays(), 0, 2)).append(fav.getVille()
                                    .getIndicatif());
                        } else {
                            tagBuilder.append(fav.getVille().getInsee());
                        }

                        if (fav.getVille().getPp() == null) {
                            tagBuilder.append("");
                        } else {
                            tagBuilder.append(fav.getVille().getPp());
                        }

                        StringUtils.lowerCase(tagBuilder.toString());
                    }
                }
            } catch (SQLException e) {
                MFLog.e("Error getting favourites list : " + e.getMessage());
            }
        }
    }

    private void saveInConfigInBase() {
        if (mSelected != -1) {
            SharedPreferences.Editor editor = mPreferences.edit();
            // Stores the favorite id rather than the list index; choosing the automatic entry
            // stores -111.
            editor.putInt("widgetFavoriteId", mSelectedItems.get(mSelected));
            editor.apply();
            // Widgets are refreshed after the preference write so that they pick up the new id.
            WidgetUtilsKt.refreshAllWidgets(MeteoFranceApplication.getContext());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fresh list for each dialog creation; getChoice appends to it, so reusing an old list
        // would shift every index.
        mSelectedItems = new ArrayList<>();
        mPreferences = NavigationDrawerFragment.getSharedPreferences(getActivity());

        String[] choix = getChoice();
        // init selection
        int modeSelected;
        // Must follow getChoice, since it looks up the stored id in the list that getChoice just
        // filled.
        initSelected();
        modeSelected = mSelected;

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        builder.setTitle(R.string.widget_config_save_location)
                .setSingleChoiceItems(choix, modeSelected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = which;
                    }
                })
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Save selection in preferences
                        saveInConfigInBase();
                        // tag selected
                        onTag();
                        if (mOnClickFinish != null) {
                            mOnClickFinish.finishDialog();
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel dialog
                        if (mOnClickFinish != null) {
                            mOnClickFinish.finishDialog();
                        }
                    }
                });

        // create dialog
        final Dialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so it is closed through its buttons or
        // back.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Button clicks also dismiss an AlertDialog, so finishDialog can run twice for a single OK
        // or cancel.
        if (mOnClickFinish != null) {
            mOnClickFinish.finishDialog();
        }
        super.onDismiss(dialog);
    }

    public interface OnClickFinish {
        void finishDialog();
    }
}
