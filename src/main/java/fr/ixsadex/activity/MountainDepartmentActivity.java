/*
 * Shows the departments of one Montagne received by intent and, on a tap, forwards the chosen
 * department to the massif screen. A caller builds the intent with
 * getIntentBulletinMontagneWithExtra, which stores the Montagne and a MountainIdUtils under two
 * string keys. afterInit reads both back under the same keys, sets the title and fills the list
 * adapter. The same MountainIdUtils object travels down the navigation chain, and the click
 * handler writes the department number into it before handing it on. onTag sends a screen-view
 * event whose name depends on whether a Montagne was received.
 */
package fr.ixsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MontainDepartmentAdapter;
import fr.ixsadex.bean.Montagne;
import fr.ixsadex.bean.MountainDepartment;
import fr.ixsadex.util.MountainIdUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.codehaus.plexus.util.StringUtils;

/**
 * Donne la liste des départements d'une {@link Montagne}
 *
 */
@EActivity(R.layout.activity_mount_department)
public class MountainDepartmentActivity extends ABaseActionBarActivity {

    /**
     * Montagne read from the intent in afterInit; it is null when the extra is absent, which
     * afterInit, marinClick and onTag all check.
     */
    private Montagne mMontagne;

    /**
     * Holder of the ids chosen during navigation; this screen adds the department number and
     * passes the same object on.
     */
    private MountainIdUtils mMountainIdUtils;

    @ViewById
    Toolbar mToolbar;

    @ViewById(R.id.mountain_department_list_view)
    ListView mMontainDepartmentListView;

    private MontainDepartmentAdapter mMontainDepartmentAdapter;


    /////////////////////////////////////////////////////////////
    //---------------------- Intents --------------------------//
    ////////////////////////////////////////////////////////////

    public static Intent getIntentBulletinMontagneWithExtra(final Activity context, final Montagne montagne, final MountainIdUtils mountainIdUtils) {
        // The two keys must match the ones read in afterInit exactly; targeting the generated
        // MountainDepartmentActivity_ subclass is what lets the annotation framework inject views
        // and run afterInit.
        return new Intent(context, MountainDepartmentActivity_.class)
                .putExtra("extra_montain", montagne)
                .putExtra("Montain_id_object", mountainIdUtils);
    }

    //////////////////////////////////////////////////////////////
    //--------------------- Lifecycle  ------------------------//
    ///////////////////////////////////////////////////////////

    @AfterViews
    void afterInit() {

        // The toolbar view may be absent from the layout, so it is only set up when found.
        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        // Both casts assume the extras were put as these Serializable types by
        // getIntentBulletinMontagneWithExtra.
        mMontagne = (Montagne) getIntent().getSerializableExtra("extra_montain");
        mMountainIdUtils = (MountainIdUtils) getIntent().getSerializableExtra("Montain_id_object");

        if (mMontagne != null) {
            setTitle(mMontagne.getNom());

            // The departments are copied into a new ArrayList, so the adapter works on its own
            // list rather than the Montagne's collection.
            mMontainDepartmentAdapter = new MontainDepartmentAdapter(new ArrayList<>(mMontagne.getDepartements()), this);
        } else {
            // Without a Montagne the screen shows an empty list instead of stopping.
            mMontainDepartmentAdapter = new MontainDepartmentAdapter(new ArrayList<>(), this);
        }

        // The adapter is bound after either branch, so the list view always has one.
        mMontainDepartmentListView.setAdapter(mMontainDepartmentAdapter);

    }

    ////////////////////////////////////////////////////////////

    @ItemClick(R.id.mountain_department_list_view)
    void marinClick(final MountainDepartment departement) {

        // Records the tapped department's number in the shared holder before it is forwarded.
        mMountainIdUtils.setIdDepartement(departement.getmNumero());

        // The last argument is the Montagne's name, or null; MountainMassifActivity stores it
        // under "mountain" and uses it for its tag chapter and the bulletin intent.
        startActivity(MountainMassifActivity
                .getIntentBulletinDeptWithExtra(this, departement, mMountainIdUtils,(mMontagne != null) ? mMontagne.getNom() : null));
    }


    /**
     * The settings action here does not open settings; it returns to the main screen through
     * goBackHome.
     */
    void actionSettingsSelected() {
        goBackHome();
    }

    protected void goBackHome() {

        final Intent intent = new Intent(this, MainActivity_.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity on the stack and finishes
        // the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onTag() {

        // For example, a Montagne named "Alpes" gives the screen name "liste_departements_alpes"
        // with chapter1 "alpes".
        if(mMontagne != null) {

            String nomMontagne = StringUtils.lowerCase(mMontagne.getNom().toLowerCase());

            MeteoFranceApplication.getTracker().Screens().add("liste_departements_" + nomMontagne)
                    .setLevel2(6)
                    .setChapter1(nomMontagne)
                    .sendView();

        } else {

            // Generic screen name used when no Montagne was received, with no chapter.
            MeteoFranceApplication.getTracker().Screens().add("liste_departements_montagnes")
                    .setLevel2(6).sendView();
        }
    }

}
