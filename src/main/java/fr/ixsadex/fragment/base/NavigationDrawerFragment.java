/*
 * Builds the drawer's content as an expandable list and wires it to a host DrawerLayout. onAttach
 * takes the host as callback target, onCreateView builds the list from the menu groups, and setUp,
 * called by the activity once its views exist, stores the drawer and toolbar toggle that
 * openDrawer, closeDrawer and isDrawerOpen rely on. Clicks flow from the list listeners through
 * selectItem, which closes the drawer before telling the host. Until setUp runs, the drawer
 * methods do nothing and isDrawerOpen returns false.
 */
package fr.ixsadex.fragment.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import fr.ixsadex.R;
import fr.ixsadex.view.base.AnimatedExpandableListView;

/**
 * Left-hand drawer: the menu groups of DrawerConfig as an expandable list. A group without items
 * and every child item go to the activity's INavigationDrawerCallbacks, and the drawer closes.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Every caller of getSharedPreferences reads this one file, so renaming it would leave stored
     * settings behind in the old file.
     */
    private static final String PREFERENCES_FILE = "my_app_settings";

    private INavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    /**
     * The app's shared settings file, also read by the widgets.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent, and throws if the key holds a non-string value.
     */
    public static String readSharedSetting(Context context, String settingName, String defaultValue) {
        return getSharedPreferences(context).getString(settingName, defaultValue);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement INavigationDrawerCallbacks, or this cast throws
        // ClassCastException at attach time.
        mCallbacks = (INavigationDrawerCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectItem stops calling into a detached activity.
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnimatedExpandableListView list = new AnimatedExpandableListView(requireContext(), null);
        list.setBackgroundColor(Color.WHITE);
        list.setGroupIndicator(null);
        NavigationDrawerListAdapter adapter = new NavigationDrawerListAdapter(DrawerConfigKt.getMenuItems());
        list.setAdapter(adapter);
        // A group with no items acts as a plain entry: selecting its header and returning true
        // stops the list from expanding it. Otherwise the animation is started and returning false
        // lets the list go on with its own expand or collapse handling.
        list.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            NavigationMenuGroup group = adapter.getGroup(groupPosition);
            if (group.getItems().isEmpty()) {
                selectItem(group.getHeader());
                return true;
            }
            if (parent.isGroupExpanded(groupPosition)) {
                adapter.animateCollapse(v);
            } else {
                adapter.animateExpand(v);
            }
            return false;
        });
        // Returning true marks the child click as handled.
        list.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            selectItem(adapter.getChild(groupPosition, childPosition));
            return true;
        });
        return list;
    }

    private void selectItem(NavigationMenuItem item) {
        // The drawer closes even when no callback is attached.
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(item);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Looked up in the activity, so setUp must run after the activity's layout is set and
        // while this fragment is attached, or requireActivity throws.
        mFragmentContainerView = requireActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // isAdded guards requireActivity, which throws once the fragment has left its
                // activity; invalidating the menu lets the activity rebuild its options for the
                // new drawer state.
                if (isAdded()) {
                    requireActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (isAdded()) {
                    requireActivity().invalidateOptionsMenu();
                }
            }
        };
        // Posted so it runs after layout, matching the toolbar icon to the drawer's restored open
        // or closed state.
        mDrawerLayout.post(() -> mDrawerToggle.syncState());
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null before setUp; afterwards the toggle must hear of configuration changes to keep its
        // icon in step.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }
}
