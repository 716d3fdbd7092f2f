/*
 * Lists mountain regions loaded through MountainsManager and opens the department screen for a
 * tapped region. afterInit binds an empty adapter first and then starts loading. The result
 * callback either fills the adapter through updateUi or shows a failure text, and tapping that
 * text reloads. Each tap on a region creates a fresh MountainIdUtils holding only the mountain id,
 * which starts the id chain passed on through the department and massif screens.
 */
package fr.ixsadex.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MontainAdapter;
import fr.ixsadex.bean.Montagne;
import fr.ixsadex.manager.MountainsManager;
import fr.ixsadex.util.MountainIdUtils;
import fr.ixsadex.util.Result;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * La liste des regions de montagnes pour accédé au départements
 *
 */
@EActivity(R.layout.activity_mount_region)
public class MountainWeatherActivity extends ABaseActionBarActivity {

    @ViewById
    Toolbar mToolbar;

    @ViewById(R.id.mountain_list_view)
    ListView mMontainListView;

    /**
     * Hidden at the start of each load and shown on failure; while visible, a tap on it retries.
     */
    @ViewById
    TextView mFailureText;

    private MontainAdapter mMontainAdapter;


    //////////////////////////////////////////////////////////////
    //--------------------- Lifecycle  ------------------------//
    ///////////////////////////////////////////////////////////

    @AfterViews
    void afterInit() {

        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        setTitle(R.string.montain_label);
        // An empty adapter is bound before data arrives, so updateUi normally takes its setList
        // branch.
        mMontainAdapter = new MontainAdapter(new ArrayList<>(), this);
        mMontainListView.setAdapter(mMontainAdapter);

        // Loading starts only after the adapter is set, so the callback finds it in place.
        loadData();

    }

    ////////////////////////////////////////////////////////////

    @ItemClick(R.id.mountain_list_view)
    void marinClick(final Montagne montagne) {

        // A new holder for each tap keeps ids from an earlier navigation from carrying over.
        final MountainIdUtils mountainIdUtils = new MountainIdUtils();
        mountainIdUtils.setIdMontagne(montagne.getId());

        startActivity(MountainDepartmentActivity.getIntentBulletinMontagneWithExtra(this, montagne, mountainIdUtils));
    }

    //////////////////////////////////////////////////////////////
    //--------------------- Data logic  -----------------------//
    ////////////////////////////////////////////////////////////

    public void loadData() {
        // Clears any earlier failure message before a retry.
        mFailureText.setVisibility(View.GONE);
        getData();
    }

    public void getData() {
        // Kotlin callbacks written from Java; each returns null where Kotlin expects Unit.
        new MountainsManager().getMountains(new Function1<Result<List<Montagne>, Throwable>, Unit>() {
            @Override
            public Unit invoke(Result<List<Montagne>, Throwable> res) {
                // The success handler receives the list and the error handler receives the
                // Throwable.
                res.success(new Function1<List<Montagne>, Unit>() {
                    @Override
                    public Unit invoke(List<Montagne> montagnes) {
                        updateUi(montagnes);
                        return null;
                    }
                }).error(new Function1<Throwable, Unit>() {
                    @Override
                    public Unit invoke(Throwable throwable) {
                        onDataFailed();
                        return null;
                    }
                });
                return null;
            }
        });
    }

    public void updateUi(List<Montagne> montaignes) {

        // The adapter from afterInit is reused: its list is replaced, and notifyDataSetChanged
        // makes the list view redraw.
        if (mMontainAdapter != null) {
            mMontainAdapter.setList(montaignes);
            mMontainAdapter.notifyDataSetChanged();
        } else {

            // This fallback creates and binds an adapter if none exists yet.
            mMontainAdapter = new MontainAdapter(montaignes, this);

            mMontainListView.setAdapter(mMontainAdapter);
        }


    }

    public void onDataFailed() {

        mFailureText.setVisibility(View.VISIBLE);

        // Each failure sets a listener that calls loadData, which hides this text again and
        // refetches.
        mFailureText.setOnClickListener(v -> loadData());
    }

    @Override
    protected void onTag() {

        // Fixed screen name, since this screen has no selection yet.
        MeteoFranceApplication.getTracker().Screens().add("liste_regions_montagnes")
                .setLevel2(6)
                .sendView();
    }
}
