/*
 * Runs the favorites drawer. It lists stored favorites in a grid with a forecast for each one,
 * offers to add the current city, switches delete mode on and off, and opens the home-screen and
 * widget configuration dialogs. Favorites are read through DatabaseHelper. Forecasts arrive
 * asynchronously from ForecastManager and fill a map shared with the grid adapter, which is
 * notified as each one lands. The host activity must call setUp before the drawer methods do
 * anything. Adds and deletes set hasModifiedFavorites, which triggers a vigilance subscription
 * update when the favorites drawer closes.
 */
package fr.ixsadex.fragment.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.j256.ormlite.dao.Dao;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ADrawerActivity;
import fr.ixsadex.adapter.FavorisItemAdapter;
import fr.ixsadex.adapter.FavorisSelectionAdapter;
import fr.ixsadex.bean.PrevisionFavori;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.ConfigHomeScreen;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.fragment.ConfigMainScreenFragment;
import fr.ixsadex.fragment.ConfigWidgetFragment;
import fr.ixsadex.manager.ForecastManager;
import fr.ixsadex.mapper.FavorisMapper;
import fr.ixsadex.messenging.VigilanceSubscription;
import fr.ixsadex.service.RedVigilanceService;
import fr.ixsadex.service.RedVigilanceService_;
import fr.ixsadex.util.MFLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.codehaus.plexus.util.StringUtils;

import timber.log.Timber;

/**
 * Serves as its own delete listener: onAttach and onActivityCreated register this fragment, and
 * onFavouriteDeleted does the follow-up work after a deletion. The choose listener comes from the
 * host activity.
 */
public class NavigationDrawerFavorisFragment extends Fragment implements FavorisItemAdapter.OnDeleteFavorisListener {

    private static final String TAG = NavigationDrawerFavorisFragment.class.getSimpleName();

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private FavorisItemAdapter.OnChooseFavorisListener mOnChooseFavorisListener;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Assigned only in setUp. Until then isDrawerOpen returns false, and openDrawer and
     * closeDrawer do nothing.
     */
    private DrawerLayout mDrawerLayout;
    private GridView mGridFavoris;
    private LinearLayout mFavViewGroup;
    private TextView mTvFav;
    private TextView mConfigureWidgetBtn;
    private TextView mRemoveFav;

    /**
     * Whether the grid currently shows delete controls. The remove button flips it and passes the
     * new state to the adapter through setDeleteStat.
     */
    private boolean mDeleteMode = false;
    /**
     * Cleared each time the favorites drawer opens and set by adds, deletes and leaving delete
     * mode. onDrawerClosed reads it to decide whether to update vigilance subscriptions.
     */
    private boolean hasModifiedFavorites = false;

    private FavorisItemAdapter mFavorisAdapter;
    private FavorisItemAdapter.OnDeleteFavorisListener mOnDeleteFavorisListener;
    private View mFragmentContainerView;
    private SharedPreferences mPreferences;
    private FavorisSelectionAdapter mHomeConfigurationAdapter;
    private FavorisSelectionAdapter mWidgetConfigurationAdapter;
    /**
     * City the host is currently showing. When it is set and is not already a favorite, the
     * add-city row is offered.
     */
    private Ville mVille;
    private TextView mErrorMessage;
    private int mCurrentSelectedPosition = 0;
    /**
     * Unsaved placeholder favorite whose city name is the geolocation label. It is the first entry
     * of the home-screen list and that list's fallback selection.
     */
    private Favoris mGeolocFavoris;
    private final VigilanceSubscription vigilanceSubscriber = new VigilanceSubscription();


    public NavigationDrawerFavorisFragment() {
    }

    /**
     * Stores the city and rebuilds the add row at once only when the fragment is attached.
     * Otherwise onCreateView picks up mVille when it builds the view.
     */
    public void setCurrentVille(Ville currentVille) {
        mVille = currentVille;
        if (isAdded()) {
            displayAddCurrentCity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        setOnDeleteFavorisListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favoris_drawer, container, false);

        // Same preferences NavigationDrawerFragment uses; the widget favorite id is read from them
        // here and cleared in onFavouriteDeleted.
        mPreferences = NavigationDrawerFragment.getSharedPreferences(requireActivity());

        mGridFavoris = (GridView) view.findViewById(R.id.favoris_grid);
        mErrorMessage = view.findViewById(R.id.error_message);

        // Starts empty so that, if the query throws, the grid adapter and the forecast map still
        // get a non-null empty list.
        List<Favoris> favoris = new ArrayList<>();
        try {
            DatabaseHelper helper = DatabaseHelper.getHelper(getActivity());
            favoris = helper.getFavorisDao().queryForAll();

            Favoris selectedFavorite;
            // 0 is the value when no widget favorite is saved, and onFavouriteDeleted writes 0
            // back to clear the choice.
            int widgetFavoriteId = mPreferences.getInt("widgetFavoriteId", 0);

            // ORMLite queryForId yields null when no row has that id, so the widget dialog may
            // open with nothing selected.
            selectedFavorite = DatabaseHelper.getHelper(getActivity()).getFavorisDao().queryForId(widgetFavoriteId);
            mWidgetConfigurationAdapter = new FavorisSelectionAdapter(favoris, getActivity(), selectedFavorite);

            mGeolocFavoris = new Favoris();
            Ville geolocVille = new Ville();
            geolocVille.setNom(getResources().getString(R.string.geoloc_label));
            mGeolocFavoris.setVille(geolocVille);

            // Geolocation placeholder first, then every stored favorite. For example, two stored
            // favorites give three entries.
            List<Favoris> mainScreenConfigFavorites = new ArrayList<>();
            mainScreenConfigFavorites.add(mGeolocFavoris);
            mainScreenConfigFavorites.addAll(favoris);

            // Defaults to geolocation. It is replaced only when the first ConfigHomeScreen row is
            // in neither geoloc nor favoris mode; then that row's idFavoris selects a stored
            // favorite.
            Favoris selectedMainScreenFavorite = mGeolocFavoris;

            Dao<ConfigHomeScreen, Integer> dao = helper.getConfigHomeDao();
            if (dao.queryForAll() != null && !dao.queryForAll().isEmpty()) {
                ConfigHomeScreen configHomeScreen = dao.queryForAll().get(0);
                if (configHomeScreen != null && !configHomeScreen.isGeoloc() && !configHomeScreen.isFavoris()) {
                    selectedMainScreenFavorite = helper.getFavorisDao().queryForId(configHomeScreen.getIdFavoris());
                }
            }

            mHomeConfigurationAdapter = new FavorisSelectionAdapter(mainScreenConfigFavorites, getActivity(),
                    selectedMainScreenFavorite);

        } catch (SQLException e) {
            Timber.tag(TAG).e(" favoris get error");
        }

        // Returns at once with a map that may still be empty; entries are added as forecasts come
        // back, and the adapter is notified each time.
        Map<Favoris, PrevisionFavori> favorisDatas = getPrevisionFavoriMap(favoris);

        mFavorisAdapter = new FavorisItemAdapter(getActivity(), favoris);
        mFavorisAdapter.setModel(favorisDatas);
        // The choose listener is the host activity, set in onAttach. The delete listener is this
        // fragment.
        mFavorisAdapter.setOnChooseFavorisListener(mOnChooseFavorisListener);
        mFavorisAdapter.setOnDeleteFavorisListener(mOnDeleteFavorisListener);
        mGridFavoris.setAdapter(mFavorisAdapter);

        mRemoveFav = (TextView) view.findViewById(R.id.remove_fav);
        // Toggles delete mode, swapping the label between the remove and cancel texts and
        // redrawing the grid so the delete controls appear or disappear.
        mRemoveFav.setOnClickListener(v -> {
            if (mGridFavoris != null) {
                FavorisItemAdapter adapter = (FavorisItemAdapter) mGridFavoris.getAdapter();

                if (mDeleteMode) {
                    MeteoFranceApplication.getTracker().Gestures()
                            .add("supprimer_favori_terminer")
                            .setLevel2(1)
                            .setChapter1("favoris")
                            .sendTouch();
                    mRemoveFav.setText(R.string.remove_fav);
                    mDeleteMode = false;
                    adapter.setDeleteStat(false);

                    adapter.notifyDataSetChanged();

                    // Finishing a deletion session counts as a change, so closing the drawer will
                    // refresh vigilance subscriptions.
                    hasModifiedFavorites = true;
                } else {
                    mRemoveFav.setText(R.string.annuler_remove_fav);
                    MeteoFranceApplication.getTracker().Gestures()
                            .add("supprimer_un_favori")
                            .setLevel2(1)
                            .setChapter1("favoris")
                            .sendTouch();
                    mDeleteMode = true;
                    adapter.setDeleteStat(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        mFavViewGroup = (LinearLayout) view.findViewById(R.id.root_view);
        mTvFav = (TextView) view.findViewById(R.id.txt_title);
        // The add row only makes sense when a current city is known. Otherwise it stays hidden
        // until setCurrentVille is called.
        if (mVille != null) {
            displayAddCurrentCity();
        } else {
            mFavViewGroup.setVisibility(View.GONE);
        }

        TextView mainScreenConfigBtn = (TextView)view.findViewById(R.id.main_screen_config_button);
        mainScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayPopupHomeConfig();
            }
        });

        mConfigureWidgetBtn = (TextView) view.findViewById(R.id.configure_widget_button);
        // Opens the widget configuration dialog through the parent fragment manager.
        mConfigureWidgetBtn.setOnClickListener(v -> new ConfigWidgetFragment().show(getParentFragmentManager(), "configWidget"));

        return view;
    }

    /**
     * Shows the home-screen configuration dialog, and skips it silently when no fragment manager
     * is available.
     */
    private void displayPopupHomeConfig() {
        DialogFragment fragment = new ConfigMainScreenFragment();
        if (getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "configMainScreen");
        }
    }

    /**
     * Loops over the favorites. A favorite whose city lacks latitude or longitude is deleted from
     * the database and gets no map entry. Every other favorite gets a forecast request, and each
     * successful result puts one entry into the returned map.
     */
    private Map<Favoris, PrevisionFavori> getPrevisionFavoriMap(List<Favoris> favoris) {
        final Map<Favoris, PrevisionFavori> mapFavorisDatas = new HashMap<>();

        for (Favoris fav : favoris) {
            Ville ville = fav.getVille();

            if (ville.getLatitude() == null || ville.getLongitude() == null) {
                deleteFavoris(fav);
            } else {
                ForecastManager forecastManager = new ForecastManager();
                // Coordinates are stored as text; Double.parseDouble throws NumberFormatException
                // on non-numeric values.
                forecastManager.getFullForecast(Double.parseDouble(ville.getLatitude()),
                        Double.parseDouble(ville.getLongitude()),
                        it -> {
                            it.success(new Function1<PrevisionFull, Unit>() {
                                @Override
                                public Unit invoke(PrevisionFull prevision) {
                                    // Replaces the forecast's city name with the favorite's stored
                                    // name, so the grid shows the name the user saved.
                                    fixCityName(prevision);
                                    PrevisionFavori previsionFavori = new FavorisMapper().map(prevision);

                                    // A null mapping result is only logged. That favorite stays in
                                    // the grid without forecast data.
                                    if (previsionFavori != null) {
                                        mapFavorisDatas.put(fav, previsionFavori);

                                        if (mFavorisAdapter != null) {
                                            mFavorisAdapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        Timber.tag(TAG).e("favoris get error");
                                    }
                                    return null;
                                }

                                private void fixCityName(PrevisionFull prevision) {
                                    prevision.getVille().setNom(ville.getNom());
                                }
                            });
                            it.error(new Function1<Throwable, Unit>() {
                                @Override
                                public Unit invoke(Throwable throwable) {
                                    Timber.tag(TAG).e("favoris get error");
                                    return null;
                                }
                            });
                            return null;
                        });

            }
        }

        return mapFavorisDatas;
    }

    /**
     * Removes one favorite row. A SQL failure is logged and the row stays.
     */
    private void deleteFavoris(Favoris favoris) {
        try {
            Dao<Favoris, Integer> favorisDao = DatabaseHelper.getHelper(getActivity()).getFavorisDao();
            favorisDao.delete(favoris);
        } catch (SQLException e) {
            MFLog.e("couldn't delete favoris: " + e.getSQLState() + " " + e.getMessage());
        }
    }

    /**
     * Adds a freshly created favorite to the displays. On a successful forecast it appends the
     * favorite and its data to the grid adapter and marks favorites as modified. The city must
     * carry numeric latitude and longitude, since Double.parseDouble throws on null or non-numeric
     * text.
     */
    private void addFavorisRefresh(final Favoris f) {
        final Ville ville = f.getVille();
        ForecastManager forecastManager = new ForecastManager();
        forecastManager.getFullForecast(Double.parseDouble(ville.getLatitude()),
                Double.parseDouble(ville.getLongitude()),
                it -> {
                    it.success(new Function1<PrevisionFull, Unit>() {
                        @Override
                        public Unit invoke(PrevisionFull prevision) {
                            prevision.getVille().setNom(ville.getNom());
                            PrevisionFavori favori = new FavorisMapper().map(prevision);

                            if (favori != null) {
                                FavorisItemAdapter itemAdapter = (FavorisItemAdapter) mGridFavoris.getAdapter();
                                itemAdapter.addFavoris(f, favori);
                                hasModifiedFavorites = true;
                                MFLog.d("Favori added");
                            } else {
                                Timber.tag(TAG).e("favoris get error");
                            }
                            return null;
                        }
                    });
                    it.error(new Function1<Throwable, Unit>() {
                        @Override
                        public Unit invoke(Throwable throwable) {
                            Timber.tag(TAG).e("favoris get error");
                            return null;
                        }
                    });

                    return null;
                });

        // Both selection adapters are updated right away, before the forecast returns, and even if
        // it fails.
        if (mWidgetConfigurationAdapter != null) {
            mWidgetConfigurationAdapter.addFavorisToSelect(f);
        }

        if (mHomeConfigurationAdapter != null) {
            mHomeConfigurationAdapter.addFavorisToSelect(f);
        }
    }

    /**
     * Shows the add row when mVille is set and no stored favorite matches it; otherwise it hides
     * the row. It also sets the activity's favorite icon: filled when the current city is already
     * a favorite, empty when there is no city.
     */
    private void displayAddCurrentCity() {
        try {
            Dao<Favoris, Integer> favorisDao = DatabaseHelper.getHelper(getActivity()).getFavorisDao();
            List<Favoris> favoris = favorisDao.queryForAll();
            boolean hasVilleInFavoris = mVille != null && hasVilleInFavoris(favoris, mVille);
            if (!hasVilleInFavoris && mVille != null) {
                mFavViewGroup.setVisibility(View.VISIBLE);
                setFavIcone(false);
                mTvFav.setText(getString(R.string.ajouter, mVille.getNom()));
                mTvFav.setOnClickListener(view -> {

                    // Tracking code: the INSEE code, or when it is null the first two characters
                    // of the country id followed by the indicatif, then the pp suffix when
                    // present, all lower-cased. For example, a null insee, country id "ABC",
                    // indicatif "123" and null pp give "ab123".
                    String codeFav = StringUtils.lowerCase((mVille.getInsee() == null ? StringUtils.substring(
                            mVille.getIdPays(), 0, 2) + mVille.getIndicatif() : mVille.getInsee()) + (mVille
                            .getPp() == null ? "" : mVille.getPp()));

                    MeteoFranceApplication.getTracker().Gestures()
                            .add("ajout_favori_" + codeFav).setLevel2(1).setChapter1("favoris").sendTouch();
                    try {
                        // The icon and error label change before the insert. If create throws, the
                        // error is only logged and the icon stays filled.
                        setFavIcone(true);
                        setErrorMessage(null);

                        Favoris newFavoris = new Favoris(mVille);
                        Dao<Favoris, Integer> favorisDao1 = DatabaseHelper.getHelper(getActivity()).getFavorisDao();
                        favorisDao1.create(newFavoris);
                        // A new favorite changes what red vigilance alerts apply, so the service
                        // work is queued after each add.
                        RedVigilanceService.enqueueWork(RedVigilanceService_.intent(requireActivity().getApplication()).get(), getActivity());
                        mFavViewGroup.setVisibility(View.GONE);
                        if (mGridFavoris != null) {
                            // Reloads the new row from the database before it is handed to the
                            // adapters.
                            favorisDao1.refresh(newFavoris);
                            addFavorisRefresh(newFavoris);
                            // The widget configuration button becomes reachable once at least one
                            // favorite exists.
                            if (mConfigureWidgetBtn != null && mConfigureWidgetBtn.getVisibility() == View.GONE) {
                                mConfigureWidgetBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (SQLException e) {
                        Timber.tag(TAG).e("error add fav", e);
                    }
                });
            } else {
                mFavViewGroup.setVisibility(View.GONE);
                if (mVille != null) {
                    setFavIcone(true);
                } else {
                    setFavIcone(false);
                }
            }
        } catch (SQLException e) {
            Timber.tag(TAG).e("getfavoris dao error");
        }
    }

    /**
     * Only an ADrawerActivity host gets the icon update; any other host is left unchanged.
     */
    private void setFavIcone(boolean favorites) {
        if (getActivity() instanceof ADrawerActivity) {
            ((ADrawerActivity) getActivity()).setFavIcon(favorites);
        }
    }

    /**
     * A favorite matches only when both the indicatif and the name are equal. Favorites with a
     * null city or null indicatif are skipped. An empty list gives false.
     */
    private boolean hasVilleInFavoris(List<Favoris> favorisList, Ville currentVille) {
        String currentIp = currentVille.getIndicatif();
        String currentNom = currentVille.getNom();
        for (Favoris fav : favorisList) {
            Ville compVille = fav.getVille();
            if (compVille != null && compVille.getIndicatif() != null &&
                    compVille.getIndicatif().equals(currentIp) && compVille.getNom().equals(currentNom)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mGridFavoris exists only after onCreateView, so a resume before the view is built does
        // no refresh.
        if (mGridFavoris != null) {
            refreshFavoris();
        }

    }

    /**
     * Reloads favorites from the database. The widget button is shown only when at least one
     * favorite exists. The adapter gets the new list and a fresh forecast map that fills in
     * asynchronously. Favorites without coordinates are deleted along the way by
     * getPrevisionFavoriMap.
     */
    private void refreshFavoris() {
        try {
            List<Favoris> favoris = DatabaseHelper.getHelper(getActivity()).getFavorisDao().queryForAll();
            if (mConfigureWidgetBtn != null) {
                if (favoris != null && favoris.size() > 0) {
                    mConfigureWidgetBtn.setVisibility(View.VISIBLE);
                } else {
                    mConfigureWidgetBtn.setVisibility(View.GONE);
                }
            }

            if (favoris != null) {
                FavorisItemAdapter adapter = (FavorisItemAdapter) mGridFavoris.getAdapter();
                adapter.setFavorisList(favoris);
                adapter.setModel(getPrevisionFavoriMap(favoris));
                adapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
            Timber.tag(TAG).e(" favoris get error");
        }
    }

    public boolean isDrawerOpen() {
        // Checks the container found in setUp, so it is false before setUp.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        MFLog.d("Drawer about to get closed");
        if (mDrawerLayout != null) {
            MFLog.d("Drawer Closed!");
            mDrawerLayout.closeDrawers();
            // Reloads after closing so that the next opening starts from current database
            // contents.
            refreshFavoris();
        }
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            // Reloads before opening; the drawer slides from the end edge, where setUp placed its
            // shadow.
            refreshFavoris();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Container kept for isDrawerOpen, which asks the DrawerLayout about this exact view.
        mFragmentContainerView = requireActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);

        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                toolbar,           /* Toolbar */
                R.string.open,  /* "open drawer" description for accessibility */
                R.string.close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The toggle can call back after the fragment is detached, when requireActivity
                // would throw IllegalStateException, so it returns early.
                if (!isAdded()) {
                    return;
                }

                requireActivity().invalidateOptionsMenu();

                // Only closing the favorites drawer triggers an update, and only if favorites
                // changed since it opened.
                if (drawerView.getId() == R.id.navigation_drawer_favoris) {
                    if (hasModifiedFavorites) {
                        vigilanceSubscriber.updateVigilancesRedAndPredictSubscriptions();
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                requireActivity().invalidateOptionsMenu();
                if (drawerView.getId() == R.id.navigation_drawer_favoris) {
                    // Resets the flag so only changes made during this opening count on close.
                    hasModifiedFavorites = false;
                    MeteoFranceApplication.getTracker().Gestures()
                            .add("icone_favoris").setLevel2(1).setChapter1("favoris").sendTouch();
                }
            }

        };

        // Posted to the layout's queue so the toggle syncs after the current view setup finishes.
        mDrawerLayout.post(() -> mDrawerToggle.syncState());

        // Registers the toggle as the drawer listener, so the open and close callbacks above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    public void setOnChooseFavorisListener(
            FavorisItemAdapter.OnChooseFavorisListener onChooseFroisListener) {
        mOnChooseFavorisListener = onChooseFroisListener;
    }

    public void setOnDeleteFavorisListener(
            FavorisItemAdapter.OnDeleteFavorisListener onDeleteFavorisListener) {
        mOnDeleteFavorisListener = onDeleteFavorisListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnChooseFavorisListener. A failed cast is rethrown
            // as a ClassCastException with its own message.
            mOnChooseFavorisListener = (FavorisItemAdapter.OnChooseFavorisListener) activity;
            mOnDeleteFavorisListener = this;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks. and ");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Updates everything that depends on the deleted favorite: the widget preference, the widget
     * button and home selection, the stored home config row, the vigilance work, the grid and the
     * add row.
     */
    @Override
    public void onFavouriteDeleted(Favoris favoris) {
        hasModifiedFavorites = true;
        //Clear the widget configuration if the current favorite is being deleted
        if (mPreferences.getInt("widgetFavoriteId", 0) == favoris.getId()) {
            // Writing 0 returns the widget preference to its no-selection value.
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("widgetFavoriteId", 0);
            editor.apply();
        }

        //Reset the home screen selection to geolocation when no favorite remains
        try {
            // When no favorite remains, the home selection falls back to the geolocation
            // placeholder. This reset runs only when mConfigureWidgetBtn exists.
            List<Favoris> remainingFavoris = DatabaseHelper.getHelper(getActivity()).getFavorisDao().queryForAll();
            if (mConfigureWidgetBtn != null) {
                if (remainingFavoris != null && remainingFavoris.size() > 0) {
                    mConfigureWidgetBtn.setVisibility(View.VISIBLE);
                } else {
                    mConfigureWidgetBtn.setVisibility(View.GONE);
                    if (mHomeConfigurationAdapter != null) {
                        mHomeConfigurationAdapter.setmSelectedFavorite(mGeolocFavoris);
                    }
                }
            }
        } catch (SQLException e) {
            Timber.tag(TAG).e(" favoris get error");
        }

        //Refresh the main screen configuration dialog favorites list
        if (mHomeConfigurationAdapter != null) {
            // Removes the deleted favorite from the home-screen dialog's list.
            mHomeConfigurationAdapter.removeFavorisToSelect(favoris);
            Dao<ConfigHomeScreen, Integer> configHomeDao;
            try {
                configHomeDao = DatabaseHelper.getHelper(getActivity()).getConfigHomeDao();
                List<ConfigHomeScreen> configHomeList = null;
                try {
                    configHomeList = configHomeDao.queryForAll();
                } catch (IndexOutOfBoundsException i) {
                    configHomeList = null;
                }
                ConfigHomeScreen configHomeScreen;
                if (configHomeList == null || configHomeList.size() == 0) {
                    // With no row present, a default row is created first, so the id comparison
                    // below always has a row to check.
                    configHomeScreen = new ConfigHomeScreen();
                    configHomeDao.create(configHomeScreen);
                } else {
                    configHomeScreen = configHomeList.get(0);
                }

                if (configHomeScreen.getIdFavoris() == favoris.getId()) {
                    // Removes a config row that pointed at the deleted favorite. The next
                    // onCreateView then finds no row and selects geolocation.
                    configHomeDao.delete(configHomeScreen);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // After requeueing the vigilance work, the grid is reloaded and the add row is
        // re-evaluated. The add row may reappear if the deleted city is the current one.
        RedVigilanceService.enqueueWork(RedVigilanceService_.intent(requireActivity().getApplication()).get(), getActivity());
        refreshFavoris();
        displayAddCurrentCity();
    }

    /**
     * Hides the error label whenever the grid adapter holds favorites. Otherwise it shows
     * non-empty text, or hides the label for null or empty text. The view must already exist,
     * since mErrorMessage is found in onCreateView.
     */
    public void setErrorMessage(String errorMessage) {
        if (mFavorisAdapter != null && mFavorisAdapter.getCount() > 0) {
            if (mErrorMessage.getVisibility() == View.VISIBLE) {
                mErrorMessage.setVisibility(View.GONE);
            }
        } else {
            if (errorMessage != null && !errorMessage.isEmpty()) {
                mErrorMessage.setText(errorMessage);
                mErrorMessage.setVisibility(View.VISIBLE);
            } else if (mErrorMessage.getVisibility() == View.VISIBLE) {
                mErrorMessage.setVisibility(View.GONE);
            }
        }
    }
}
