/*
 * Callback by which a navigation drawer reports a chosen menu item.
 */
package fr.ixsadex.fragment.base;

public interface INavigationDrawerCallbacks {
    boolean onNavigationDrawerItemSelected(NavigationMenuItem navigationMenuItem);
}
