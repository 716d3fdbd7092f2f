// Stand-in for the wearable support library's FragmentGridPagerAdapter: rows and columns of fragments.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Extends nothing here, unlike the library's adapter, which is a GridPagerAdapter.
 */
public abstract class FragmentGridPagerAdapter {
    public static final Drawable BACKGROUND_NONE = new ColorDrawable(Color.TRANSPARENT);
    final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public Drawable getBackgroundForRow(int row) {
        return BACKGROUND_NONE;
    }
}
