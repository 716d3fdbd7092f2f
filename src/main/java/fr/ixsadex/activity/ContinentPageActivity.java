package fr.ixsadex.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.ContientAdapter;
import fr.ixsadex.bean.Continent;
import fr.ixsadex.bean.Pays;
import fr.ixsadex.view.ToolbarRescueView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.codehaus.plexus.util.StringUtils;

/**
 * Activité utilisé pour afficher les pays.
 */
@OptionsMenu(R.menu.menu_with_home)
@EActivity(R.layout.activity_continent)
public class ContinentPageActivity extends ABaseActionBarActivity {

    /**
     * The item click handler below uses the same list id.
     */
    @ViewById(R.id.continent_list)
    ListView mContinentListView;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_rescue)
    ToolbarRescueView mRescueToolbar;

    /**
     * Le continent que l'activité doit afficher
     */
    private Continent mContinent;

    /**
     * Si le pays est choisit. Lance l'activité qui affiche les villes d'un pays.
     */
    @ItemClick(R.id.continent_list)
    void itemPays(Pays countryClicked) {
        // Passes the continent name so the city list can set its tracking chapter; the name is
        // null if no continent is set.
        startActivity(CityListActivity_.getIntentWorldWhithExtra(this, countryClicked, mContinent != null ? mContinent.getNom() : null));
    }


    @OptionsItem(R.id.action_settings)
    void actionSettingsSelected() {
        goBackHome();
    }

    @Override
    protected void onTag(){
        // The continent extra is required here; without it getNom throws NullPointerException.
        // "Europe" gives the screen name "liste_pays_europe".
        Continent continent = (Continent) getIntent().getSerializableExtra("CONTIENT_EXTRA");
        String name = StringUtils.lowerCase(continent.getNom());
        MeteoFranceApplication.getTracker().Screens().add("liste_pays_"+name).setLevel2(5).setChapter1(name).sendView();
    }

    @AfterViews
    void afterInit() {


        if (mToolbar != null) {
            initToolBar(mToolbar, mRescueToolbar, true);
        }
        mBannerFragment.setLevel2(5);

        // This needs the same extra as onTag; getIntentWhithExtra is how callers supply it.
        mContinent = (Continent) getIntent().getSerializableExtra(
                "CONTIENT_EXTRA");
        setTitle(mContinent.getNom());
        ContientAdapter adapter = new ContientAdapter(mContinent.getPays(),
                this);

        mContinentListView.setAdapter(adapter);
    }

    /**
     * Permet d'obtient l'intent pour lancer cette activité ave le paramétre requis.
     *
     * @param continent doit être renseigné pour configurer l'intent.
     * @return intent pour ouvrir cette activité
     */
    public static Intent getIntentWhithExtra(Activity a, Continent continent) {
        Intent i = new Intent(a, ContinentPageActivity_.class);
        // The key must match the one read in onTag and afterInit.
        i.putExtra("CONTIENT_EXTRA", continent);
        return i;
    }

    @Override
    protected void goBackHome() {
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
