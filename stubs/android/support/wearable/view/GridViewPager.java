// Stand-in for the wearable support library's GridViewPager: a plain frame that shows the adapter's page at the current row and column (no swiping).
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {
    private FragmentGridPagerAdapter adapter;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) setId(generateViewId());
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0, 0);
    }

    public void setCurrentItem(int row, int column) {
        if (adapter == null || row >= adapter.getRowCount() || column >= adapter.getColumnCount(row)) return;
        setBackground(adapter.getBackgroundForRow(row));
        // Replaces the frame's single fragment at once, where the library's pager scrolls between
        // pages.
        adapter.fragmentManager.beginTransaction().replace(getId(), adapter.getFragment(row, column)).commitAllowingStateLoss();
    }
}
