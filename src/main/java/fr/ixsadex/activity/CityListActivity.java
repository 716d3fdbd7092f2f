/*
 * Lists the cities of either an overseas territory or a foreign country, depending on which
 * serializable extra started the screen. On views ready, it reads the extra, sets the title, and
 * installs an empty adapter. It then asks the matching DataManager manager for the city summaries,
 * which fill that adapter on success. Tapping a city reopens the main screen on that city. Screen
 * tracking uses the same extras, with level 4 for overseas and level 5 for countries.
 */
package fr.ixsadex.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;

import com.atinternet.tracker.Screen;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.CityAdapter;
import fr.ixsadex.bean.DomTom;
import fr.ixsadex.bean.Pays;
import fr.ixsadex.bean.SyntheseVille;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.SyntheseResponse;
import fr.ixsadex.view.ToolbarRescueView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.codehaus.plexus.util.StringUtils;

/**
 * Activité utilisé pour afficher les villes d'un pays taper de la page choix des pays.
 */
@OptionsMenu(R.menu.menu_with_home)
@EActivity(R.layout.activity_country)
public class CityListActivity extends ABaseActionBarActivity {

    /**
     * Bound by AndroidAnnotations. The item-click handler below listens on the same list id.
     */
    @ViewById(R.id.country_list)
    ListView mCountryListView;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_rescue)
    ToolbarRescueView mRescueToolbar;

    /**
     * Set from the intent in afterInit. Only one of this or mPays is expected to be non-null.
     */
    private DomTom mDomTom;

    private Pays mPays;

    private CityAdapter mCityAdapter;


    /**
     * The clicked item is the SyntheseVille the adapter returns for that row.
     */
    @ItemClick(R.id.country_list)
    void cityClick(SyntheseVille countryClicked) {

        Intent i = new Intent(this, MainActivity_.class);
        // Clearing the top and using single-top brings an existing main screen forward and
        // delivers the city to it, instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("extra_city_type", countryClicked.getType());
        i.putExtra("extra_city_type_indicatif", countryClicked.getIndicatif());
        startActivity(i);
    }


    @Override
    protected void onTag(){
        // The overseas extra is checked first, so if both extras are present, only the overseas
        // screen is tagged.
        if(getIntent().getSerializableExtra("overseas_extra_city_list") != null){
            DomTom dromCom = (DomTom)getIntent().getSerializableExtra("overseas_extra_city_list");

            String name = StringUtils.lowerCase(dromCom.getmNom());
            Screen screen = MeteoFranceApplication.getTracker().Screens().add("liste_villes_"+name);
            screen.setLevel2(4).setChapter1(name);
            screen.sendView();
        }else if(getIntent().getSerializableExtra("pays_extra_city_list") != null){
            Pays country = (Pays)getIntent().getSerializableExtra("pays_extra_city_list");

            String name = country.getName().toLowerCase();
            Screen screen = MeteoFranceApplication.getTracker().Screens().add("liste_villes_"+name);
            // A country goes under level 5 and chapter 2. Chapter 1 is filled only when the caller
            // passed a continent.
            screen.setLevel2(5).setChapter2(name);

            if(getIntent().getStringExtra("continent") != null){
                screen.setChapter1(StringUtils.lowerCase(getIntent().getStringExtra("continent")));
            }

            screen.sendView();
        }
    }

    @AfterViews
    void afterInit() {

        if (mToolbar != null) {
            initToolBar(mToolbar, mRescueToolbar, true);
        }
        // Uses the same level numbers as onTag, so the banner matches the tracked screen.
        if(getIntent().getSerializableExtra("overseas_extra_city_list") != null){
            mBannerFragment.setLevel2(4);
        }else if(getIntent().getSerializableExtra("pays_extra_city_list") != null){
            mBannerFragment.setLevel2(5);
        }
        Intent callingIntent = getIntent();
        if (callingIntent != null) {
            mDomTom = (DomTom) callingIntent.getSerializableExtra("overseas_extra_city_list");
            mPays = (Pays) callingIntent.getSerializableExtra("pays_extra_city_list");
        }
        // If both extras were present, the country title is set last and wins.
        if (mDomTom != null) {
            setTitle(mDomTom.getmNom());
        }
        if (mPays != null) {
            setTitle(mPays.getName());
        }
        DataManager dm = DataManager.get();

        // An empty adapter is attached before the asynchronous load, so the list exists while data
        // loads. It is then updated in place on success.
        mCityAdapter = new CityAdapter(new ArrayList<SyntheseVille>(), this);
        mCountryListView.setAdapter(mCityAdapter);
        callCountry(dm);
    }

    /**
     * The two branches are independent. If both extras were present, both requests would run and
     * the last to answer would fill the list.
     */
    private void callCountry(DataManager dm) {
        if (mDomTom != null) {
            callForDomTom(dm);
        }
        if (mPays != null) {
            callForWorld(dm);
        }
    }

    private void callForDomTom(DataManager dm) {
        dm.getManager("SYNTHESE_DOMTOM_MANAGER").getDatas(
                this, DatabaseHelper.getHelper(this),
                new IDatabaseResponse<SyntheseResponse>() {

					@Override
					public void onSuccess(SyntheseResponse data, Object... parameters) {
						// The adapter is normally already built by afterInit. The else branch
						// covers a callback arriving while it is still null.
						if (mCityAdapter != null) {
							mCityAdapter.setSyntheseVilleList(data.getVilles());
							mCityAdapter.notifyDataSetChanged();
						} else {
							mCityAdapter = new CityAdapter(data.getVilles(), CityListActivity.this);
							mCountryListView.setAdapter(mCityAdapter);
						}
					}

					// On failure nothing happens, so the list stays as it was, empty on first
					// load.
					@Override
					public void onFailure(SyntheseResponse data, Object... parameters) {
					}
				}, mDomTom.getmNumero());
    }

    @OptionsItem(R.id.action_settings)
    void actionSettingsSelected() {
        goBackHome();
    }

    private void callForWorld(DataManager dm) {
        dm.getManager("SYNTHESE_PAYS_MANAGER").getDatas(this,
                DatabaseHelper.getHelper(this),
                new IDatabaseResponse<SyntheseResponse>() {

                    @Override
                    public void onSuccess(SyntheseResponse data, Object... parameters) {
                        if (mCityAdapter != null) {
                            mCityAdapter.setSyntheseVilleList(data.getVilles());
                            mCityAdapter.notifyDataSetChanged();
                        } else {
                            mCityAdapter = new CityAdapter(data.getVilles(), CityListActivity.this);
                            mCountryListView.setAdapter(mCityAdapter);
                        }
                    }

                    @Override
                    public void onFailure(SyntheseResponse data, Object... parameters) {
                    }
                }, mPays.getId());
    }

    /**
     * Permet de créé un intent pour lancer cette activité avec les paramétre requis.
     * Intent pour les pays du monde.
     */
    public static Intent getIntentWorldWhithExtra(Activity a, Pays pays, String continent) {
        // Targets the AndroidAnnotations-generated subclass, which is the class that actually
        // injects views and runs afterInit.
        Intent i = new Intent(a, CityListActivity_.class);
        i.putExtra("pays_extra_city_list", pays);
        i.putExtra("continent", continent);
        return i;
    }

    /**
     * Créé un intent avec les paramétre requis pour lancer cette activité.
     * Intent pour les dom tom.
     */
    public static Intent getIntentOverseasWhithExtra(Activity a, DomTom domTom) {
        Intent i = new Intent(a, CityListActivity_.class);
        i.putExtra("overseas_extra_city_list", domTom);
        return i;
    }

    /**
     * Returns to the existing main screen with the same flags as a city click, but without a city
     * extra.
     */
    @Override
    protected void goBackHome() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



}
