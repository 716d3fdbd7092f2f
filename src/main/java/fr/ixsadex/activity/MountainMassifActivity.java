/*
 * Shows the massifs of one MountainDepartment and forwards a tapped massif to the mountain
 * bulletin screen. getIntentBulletinDeptWithExtra packs the department, the shared MountainIdUtils
 * and a mountain name under three keys, which afterInit, mountainClick and onTag read back. The
 * click handler stores the massif id in the MountainIdUtils, then passes it on together with the
 * lowercased mountain name and department number. onTag builds a single screen-view event whose
 * name and chapters depend on which of those values are present.
 */
package fr.ixsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.atinternet.tracker.Screen;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MontainMassifAdapter;
import fr.ixsadex.bean.Massif;
import fr.ixsadex.bean.MountainDepartment;
import fr.ixsadex.util.MountainIdUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.codehaus.plexus.util.StringUtils;

/**
 * Middle step of the mountain navigation: launched by MountainDepartmentActivity, it launches
 * MountainBulletinActivity.
 */
@EActivity(R.layout.activity_mount_massif)
public class MountainMassifActivity extends ABaseActionBarActivity {

    /**
     * Department read from the intent; mountainClick reads it again from the same extra.
     */
    private MountainDepartment mMountainDepartment;

    /**
     * Shared id holder received from the department screen; this screen adds the massif id.
     */
    private MountainIdUtils mMountainIdUtils;

    @ViewById
    Toolbar mToolbar;

    @ViewById(R.id.mountain_massif_list_view)
    ListView mMontainMassifListView;

    private MontainMassifAdapter mMontainMassifAdapter;


    /////////////////////////////////////////////////////////////
    //---------------------- Intents --------------------------//
    ////////////////////////////////////////////////////////////

    public static Intent getIntentBulletinDeptWithExtra(final Activity context, final MountainDepartment mountainDepartment, final MountainIdUtils mountainIdUtils, final String idMontagne) {
        // The value passed as idMontagne is stored under "mountain"; MountainDepartmentActivity
        // supplies the Montagne's name there.
        return new Intent(context, MountainMassifActivity_.class)
                .putExtra("extra_massif", mountainDepartment)
                .putExtra("montain_id_extra", mountainIdUtils)
                .putExtra("mountain", idMontagne);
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

        // These keys must match getIntentBulletinDeptWithExtra exactly.
        mMountainDepartment = (MountainDepartment) getIntent().getSerializableExtra("extra_massif");
        mMountainIdUtils = (MountainIdUtils) getIntent().getSerializableExtra("montain_id_extra");

        if (mMountainDepartment != null) {
            setTitle(mMountainDepartment.getmNom());

            // The massifs are copied into a new list for the adapter.
            mMontainMassifAdapter = new MontainMassifAdapter(new ArrayList<>(mMountainDepartment.getMassifs()), this);
        } else {
            // Without a department the list is shown empty.
            mMontainMassifAdapter = new MontainMassifAdapter(new ArrayList<>(), this);
        }

        mMontainMassifListView.setAdapter(mMontainMassifAdapter);

    }

    ////////////////////////////////////////////////////////////

    @ItemClick(R.id.mountain_massif_list_view)
    void mountainClick(final Massif massif) {

        // The massif id goes into the holder before it is forwarded.
        mMountainIdUtils.setIdMassif(massif.getmId());

        // The mountain name is read from the intent at click time and lowercased before it is
        // forwarded.
        String getExtraMontagne = StringUtils.lowerCase(getIntent().getStringExtra("mountain"));
        mMountainDepartment = (MountainDepartment) getIntent().getSerializableExtra("extra_massif");
        // The department number, not its name, is what goes forward; it is null when no department
        // was received.
        String getExtraDepartement = (mMountainDepartment != null) ? StringUtils.lowerCase(mMountainDepartment.getmNumero()) : null;

        // The massif id is passed both inside the holder and as a separate argument.
        startActivity(MountainBulletinActivity.Companion.getIntentBulltinBulletinWhithExtra(this, massif, mMountainIdUtils, massif.getmId(), getExtraMontagne, getExtraDepartement));
    }

    /**
     * The settings action returns to the main screen instead of opening settings.
     */
    void actionSettingsSelected() {
        goBackHome();
    }

    protected void goBackHome() {
        final Intent intent = new Intent(this, MainActivity_.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the screens above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onTag() {

        // Holds the lowercased department number; for example, number "38" gives screen name
        // "liste_massifs_38" with chapter2 "38".
        String nomDepartement = (mMountainDepartment != null) ? StringUtils.lowerCase(mMountainDepartment.getmNumero()) : null;
        String nomMontagne = StringUtils.lowerCase(getIntent().getStringExtra("mountain"));

        // The screen is built in either branch and then given an optional chapter1, so both cases
        // share one sendView.
        Screen s;

        if (nomDepartement != null) {

            s = MeteoFranceApplication.getTracker().Screens().add("liste_massifs_" + nomDepartement)
                    .setLevel2(6)
                    .setChapter2(nomDepartement);

        } else {

            // Generic screen name used when no department was received.
            s = MeteoFranceApplication.getTracker().Screens().add("liste_massifs")
                    .setLevel2(6);

        }

        // chapter1 is only set when a mountain name came with the intent.
        if(nomMontagne != null) {
            s.setChapter1(nomMontagne);
        }

        s.sendView();
    }
}
