/*
 * Runs a three-page observation screen (send an observation, community map, pictures) in a
 * non-swipable pager with tabs, a toolbar menu for comment and info dialogs, and a screen tag on
 * each resume. The subclass ObservationTabbedActivity_ binds mToolbar, mTabLayout and mViewPager
 * and then calls init(), which builds the pages in a fixed order. Later code relies on that order:
 * index 1 is the map and index 2 is the pictures page. A finished send switches to the map tab.
 * Selecting the map tab refreshes it, and onDestroy resets the shared CrowdsourcingComment state.
 */
package fr.ixsadex.activity.crowdsourcing;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.AOrientableActivity;
import fr.ixsadex.fragment.ObservationCommunityFragment;
import fr.ixsadex.fragment.ObservationCommunityFragment_;
import fr.ixsadex.fragment.ObservationPicturesFragment;
import fr.ixsadex.fragment.ObservationPicturesFragment_;
import fr.ixsadex.fragment.SendObservationFragment;
import fr.ixsadex.model.crowdsourcing.CrowdsourcingComment;
import fr.ixsadex.model.crowdsourcing.pictures.Pos;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.view.NoSwipableViewPager;
import fr.ixsadex.view.crowdsourcing.DialogsKt;

import java.util.ArrayList;
import java.util.List;

public class ObservationTabbedActivity extends AOrientableActivity {

    /**
     * Index of the pictures page, which is the third fragment added in init();
     * isPictureFragmentShow compares the pager's current item to it.
     */
    private static int PICTURE_FRAGMENT_ITEM = 2;

    /**
     * This field and the two views below stay null until the subclass's onViewChanged assigns
     * them, which happens just before init() runs.
     */
    Toolbar mToolbar;

    TabLayout mTabLayout;

    NoSwipableViewPager mViewPager;

    private ViewPagerAdapter mViewPagerAdapter;

    public static Intent getIntentObservationsActivity(Context context) {
        // Targets the subclass because only that class binds the views and calls init(); starting
        // this class directly would leave the view fields null.
        return new Intent(context, ObservationTabbedActivity_.class);
    }

    /**
     * Runs once the content view is set and the views are bound. The three addFragment calls fix
     * positions 0, 1 and 2, so changing their order breaks the tab-1 refresh,
     * goToCommunityFragment and PICTURE_FRAGMENT_ITEM.
     */
    void init() {

        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.observation_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Send Observations Fragment
        SendObservationFragment sendObservationFragment = new SendObservationFragment();
        // After a send, moves to the map tab with a null position, so goToCommunityFragment builds
        // no LatLng and passes null to animateCamera.
        sendObservationFragment.setOnObservationSend(() -> {
            goToCommunityFragment(null);
            return null;
        });

        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPagerAdapter.addFragment(sendObservationFragment, getString(R.string.my_observations));

        // Map Menu
        ObservationCommunityFragment mapMenuFragment = new ObservationCommunityFragment_();
        mViewPagerAdapter.addFragment(mapMenuFragment, getString(R.string.observation_map));

        // Send Photos Fragment
        ObservationPicturesFragment observationPicturesFragment = new ObservationPicturesFragment_();
        mViewPagerAdapter.addFragment(observationPicturesFragment, getString(R.string.observabtion_photo));

        mViewPager.setAdapter(mViewPagerAdapter);
        // Builds one tab per adapter page, with titles from getPageTitle; passing true also
        // refreshes the tabs when the adapter's data changes.
        mTabLayout.setupWithViewPager(mViewPager, true);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                // Only the map page (position 1) is refreshed, and only when it becomes selected,
                // not when it is reselected.
                if (tabPosition == 1) {
                    // getCommunityFragment reads mFragmentList, which instantiateItem has updated
                    // to the fragment actually attached to the pager.
                    mViewPagerAdapter.getCommunityFragment().refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //unused
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //unused
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the screen tag on every resume, so each return to this screen is counted again.
        onTag();
        // findViewById returns null when no view with this id is in the current hierarchy, so the
        // view is hidden only when the layout has one.
        LinearLayout cloud = findViewById(R.id.cloud);
        if (cloud != null) {
            cloud.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_observation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add_comment:
                onCommentClicked();
                return true;
            case R.id.action_info:
                onInfoClicked();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Display the dialog to add a comment.
     */
    private void onCommentClicked() {
        MFLog.v("commentsCliked");
        DialogsKt.showEditCommentDialog(this);
    }

    protected void onTag() {
        MeteoFranceApplication.getTracker().Screens().add("observation").setLevel2(15).sendView();
    }

    /**
     * Display a dialog with info about observation.
     */
    private void onInfoClicked() {
        MFLog.i("infoClicked");
        DialogsKt.showInfoDialog(this);
    }

   //region [Community fragment: Maps Interactions]

    /**
     * Move to the map tab and animate the camera to the given position.
     */
    public void goToCommunityFragment(Pos latLng) {
        // Converts the Pos latitude and longitude to a LatLng; a null Pos gives a null location.
        LatLng location = latLng == null ? null : new LatLng(latLng.getLat(), latLng.getLon());
        // getTabAt returns null when there is no tab at index 1, and then neither the tab nor the
        // camera changes.
        TabLayout.Tab mapTab = mTabLayout.getTabAt(1);
        if (mapTab != null) {
            mapTab.select();
            // getItem(1) returns the instance stored by instantiateItem, so the camera moves on
            // the fragment that is on screen.
            ObservationCommunityFragment communityFragment = (ObservationCommunityFragment) mViewPagerAdapter.getItem(1);
            communityFragment.animateCamera(location);
        }
    }
    //endregion

    /**
     * The Adapter to dispatch views in the ViewPager
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists run in parallel by page position; addFragment keeps them the same length.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager asks for this only when it holds no fragment for the position;
            // after that, instantiateItem overwrites the entry.
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment the manager already holds for this position, for
            // example after the activity is recreated, or a new one from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A fragment restored by the fragment manager takes the send callback of the one built in init().
            if (fragment instanceof SendObservationFragment) {
                ((SendObservationFragment) fragment).setOnObservationSend(((SendObservationFragment) mFragmentList.get(position)).getOnObservationSend());
            }
            // Stores the live instance so that later getItem calls reach the fragment that is
            // actually shown.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager; the call order becomes the page
         * position.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        private ObservationCommunityFragment getCommunityFragment() {
            // Uses the outer mViewPagerAdapter, which init() has already set to this same instance
            // by the time a tab is selected.
            return (ObservationCommunityFragment) mViewPagerAdapter.getItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when a configuration change recreates the activity, so the comment
        // state is cleared then too.
        CrowdsourcingComment.INSTANCE.reset();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isPictureFragmentShow() {
        // True when the pager shows page 2, the pictures page.
        return mViewPager.getCurrentItem() == PICTURE_FRAGMENT_ITEM;
    }

}
