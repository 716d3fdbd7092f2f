/*
 * Shows a single-choice dialog that picks what the home screen displays: the first entry is the
 * current position and the rest are the saved favourites read from the database. getChoice builds
 * the labels and also fills mSelectedItems, which maps each list position to a favourite id.
 * initSelected then preselects the stored choice. Pressing OK writes the selection to the first
 * ConfigHomeScreen row, sends a tracking hit and notifies the OnClickFinish listener. Cancelling
 * or dismissing only notifies the listener.
 */
package fr.ixsadex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.j256.ormlite.dao.Dao;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.ConfigHomeScreen;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.fragment.base.MFDialogFragment;
import fr.ixsadex.util.MFLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.plexus.util.StringUtils;

import timber.log.Timber;

public class ConfigMainScreenFragment extends MFDialogFragment {


    /**
     * Listener told when the dialog ends; it may be null, so each call is guarded.
     */
    private ConfigMainScreenFragment.OnClickFinish mOnClickFinish;
    /**
     * Ids in the same order as the choice labels: index 0 holds -111 for the geolocation entry,
     * and index i+1 holds the id of the i-th favourite.
     */
    private List<Integer> mSelectedItems;
    private static final String TAG = ConfigMainScreenFragment.class.getSimpleName();


    public interface OnClickFinish{
        void finishDialog();
    }
    /**
     * Index of the checked entry, in both the labels and mSelectedItems; 0 means geolocation.
     */
    private int mSelected = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        mSelectedItems = new ArrayList<>();
        // getChoice fills mSelectedItems, so it must run before initSelected, which looks ids up
        // in that list.
        String choice[] = getChoice();
        initSelected();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),getTheme());
        builder.setTitle(R.string.my_home_screen_dialog_title)
                .setSingleChoiceItems(choice, mSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the choice; nothing is saved until OK is pressed.
                        mSelected = which;
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Saving comes before tagging and before the listener, so a listener that
                        // reads the config sees the new choice.
                        saveInConfigInBase();
                        onTag();
                        if(mOnClickFinish != null) {
                            mOnClickFinish.finishDialog();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mOnClickFinish != null) {
                            mOnClickFinish.finishDialog();
                        }
                    }
                });
        Dialog dialog = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        // Create the AlertDialog object and return it
        return dialog;
    }

    /**
     * Sends a tracking hit for the chosen entry: a fixed label for geolocation, or for a favourite
     * a label built from its city code.
     */
    private void onTag() {
        // Si geoloc
        if (mSelectedItems.get(mSelected) == -111) {
            // -111 is the marker getChoice placed at index 0 for the geolocation entry.
            MeteoFranceApplication.getTracker().Gestures().add("config_home_ma_position", "favoris", "config_home").setLevel2(1).sendTouch();
        }
        // Si favoris
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getHelper(getActivity());
            Dao<Favoris,Integer> favorisDao = databaseHelper.getFavorisDao();
            // Scans all favourites for the one whose id equals the id at the selected index.
            for (Favoris favoris : favorisDao.queryForAll()) {
                if (favoris.getId() == mSelectedItems.get(mSelected).intValue()) {
                    if (favoris.getVille() != null) {
                        String indicatif;
                        // Uses getInsee() when it is present; otherwise it uses the first two
                        // characters of getIdPays() followed by the indicatif. getPp() is appended
                        // when it is not null, and the result is lowercased. Example: idPays
                        // "FRA", indicatif "123", no insee and no pp gives "fr123".
                        indicatif = (favoris.getVille().getInsee() == null ?
                                StringUtils.substring(favoris.getVille().getIdPays(),0,2) + favoris.getVille().getIndicatif()
                                : favoris.getVille().getInsee());
                        indicatif = indicatif + (favoris.getVille().getPp() == null ?
                                "" : favoris.getVille().getPp());
                        indicatif = StringUtils.lowerCase(indicatif);

                        MeteoFranceApplication.getTracker().Gestures().add("config_home_" + indicatif, "favoris", "config_home").setLevel2(1).sendTouch();
                    }
                }
            }
        } catch (java.sql.SQLException e) {
            MFLog.e("Error getting favourites list : " + e.getMessage());
        }
    }

    /**
     * Preselects the stored choice. With no row, a geoloc row or a non-favourite row the index is
     * 0; otherwise it is the position of the stored favourite id in mSelectedItems.
     */
    private void initSelected() {
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getHelper(getActivity());
            Dao<ConfigHomeScreen, Integer> daoC = databaseHelper.getConfigHomeDao();
            // Only the first ConfigHomeScreen row is read; the table is treated as holding a
            // single config.
            if (daoC.queryForAll() != null && !daoC.queryForAll().isEmpty()) {
                ConfigHomeScreen config = daoC.queryForAll().get(0);
                if (config != null) {
                    if (config.isGeoloc() || !config.isFavoris()) {
                        mSelected = 0;
                    } else {
                        // A favourite that is no longer in the list leaves the selection on
                        // geolocation.
                        if (mSelectedItems.contains(config.getIdFavoris())) {
                            mSelected = mSelectedItems.indexOf(config.getIdFavoris());
                        }
                    }
                }
            }
        }catch (SQLException e){
            Timber.e("error config home");
        }
    }

    /**
     * Writes the selection into the first ConfigHomeScreen row, creating that row if the table is
     * empty, then updates it.
     */
    private void saveInConfigInBase() {
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getHelper(getActivity());
            Dao<ConfigHomeScreen, Integer> daoC = databaseHelper.getConfigHomeDao();
            ConfigHomeScreen configBase = null;
            List<ConfigHomeScreen> list = null;
            try {
                list = daoC.queryForAll();
            }catch (IndexOutOfBoundsException e){
            }
            if (list != null && list.size() != 0) {
                configBase = list.get(0);
            } else {
                configBase = new ConfigHomeScreen();
                // The new row is inserted first so the update at the end has a stored row to
                // modify.
                daoC.create(configBase);
            }

            // Index 0 is geolocation: the geoloc flag is set, a fixed city code and type "ville"
            // are stored, and the favourite id is reset to -1.
            if (mSelected == 0) {
                configBase.setIsGeoloc(true);
                configBase.setCityIndicatif("751010");
                configBase.setCityType("ville");
                configBase.setIsFavoris(false);
                configBase.setIdFavoris(-1);
            } else {
                configBase.setIsGeoloc(false);
                Dao<Favoris, Integer> favorisDao = databaseHelper.getFavorisDao();
                // Looks up the favourite by the id at the selected index and copies its city's
                // indicatif and type into the config.
                Favoris favorisQuery = favorisDao.queryBuilder().where().eq("id", mSelectedItems.get(mSelected)).queryForFirst();
                Ville ville = favorisQuery.getVille();
                configBase.setCityIndicatif(ville.getIndicatif());
                configBase.setCityType(ville.getType());
                configBase.setIsFavoris(true);
                configBase.setIdFavoris(favorisQuery.getId());
            }
            daoC.update(configBase);
        } catch (SQLException e) {
            Timber.e("error config home");
        }
    }

    /**
     * Builds the labels: index 0 is the localised geolocation label, then each favourite's city
     * name in query order, while matching ids are appended to mSelectedItems. With no favourites
     * the array has one entry; on a database error it returns null.
     */
    private String[] getChoice() {
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getHelper(getActivity());
            Dao<Favoris,Integer> favorisDao = databaseHelper.getFavorisDao();
            List<Favoris> list = favorisDao.queryForAll();
            String[] choice = new String[list.size()+1];
            // Falls back to a literal label when the fragment has no context.
            choice[0] = getContext() != null ? getContext().getString(R.string.geoloc_label) : "geoloc_label";
            mSelectedItems.add(-111);
            for (int i = 0; i < list.size(); i++) {
                Favoris favoris = list.get(i);
                choice[i+1] = favoris.getVille().getNom();
                mSelectedItems.add(favoris.getId());
            }
            return choice;
        } catch (SQLException e) {
            Timber.tag(TAG).e("get favoris error config home screen");
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, including the one that follows OK or Cancel, reaches the listener here as
        // well.
        if(mOnClickFinish !=null) {
            mOnClickFinish.finishDialog();
        }
        super.onDismiss(dialog);
    }

}
