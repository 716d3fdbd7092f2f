/*
 * Feeds a Wear two-dimensional pager. Each value in the map becomes one row of fragments; the rows
 * are built once in the constructor and then returned by row and column index. A row holds one
 * forecast fragment per detail entry, plus a rain fragment when rain intervals exist.
 */
package fr.ixsadex.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.FragmentGridPagerAdapter;

import fr.ixsadex.bean.PrevisionRow;
import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.bean.WearPrevisionDetails;
import fr.ixsadex.fragment.HomePrevisionFragment_;
import fr.ixsadex.fragment.RainFragment;
import fr.ixsadex.fragment.RainFragment_;
import fr.ixsadex.fragment.base.PrevisionFragment;

import java.util.ArrayList;
import java.util.Map;

public class HomePagerAdapter extends FragmentGridPagerAdapter {

    private final Context mContext;

    private Map<String, WearDetail> mWeatherData;
    private ArrayList<PrevisionRow> mPages;

    public HomePagerAdapter(Context ctx, FragmentManager fm, Map<String, WearDetail> weatherData) {
        super(fm);
        mContext = ctx;
        mWeatherData = weatherData;
        initPages();
    }

    private void initPages() {
        // Rows follow the iteration order of the map's values, so row numbering depends on the Map
        // implementation passed in.
        mPages = new ArrayList<>();

        for (WearDetail weatherData : mWeatherData.values()) {
            PrevisionRow row = new PrevisionRow();
            for (WearPrevisionDetails details : weatherData.getDatas()) {
                PrevisionFragment prevision = new HomePrevisionFragment_();
                prevision.setData(details, weatherData.getCity());
                row.addPages(prevision);
            }

            // The rain page is skipped when there is no rain prevision or its interval list is
            // empty.
            if (weatherData.getRainPrevision() != null &&
                    weatherData.getRainPrevision().getIntervals().size() > 0) {
                PrevisionFragment pagePluie;
                pagePluie = new RainFragment_();
                ((RainFragment)pagePluie).setData(weatherData.getRainPrevision(),
                        weatherData.getCity());
                // Inserted at column 1, which shifts later forecasts right: with details p0, p1
                // and p2, the row becomes p0, rain, p1, p2, four columns in all. The row must
                // already hold at least one page, or ArrayList.add throws
                // IndexOutOfBoundsException.
                row.addPagesAtIndex(1, pagePluie);
            }
            mPages.add(row);
        }
    }

    @Override
    public Fragment getFragment(int row, int column) {
        return mPages.get(row).getPages(column);
    }

    @Override
    public Drawable getBackgroundForRow(int row) {
        // No row draws a background.
        return BACKGROUND_NONE;
    }

    @Override
    public int getRowCount() {
        return mPages.size();
    }

    @Override
    public int getColumnCount(int rowNum) {
        return mPages.get(rowNum).size();
    }
}
