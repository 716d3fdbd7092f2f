/*
 * Shows the France weather maps in a swipeable pager. On views ready, it first fetches the list of
 * available map sizes. It then picks the size that fits the screen and fetches the maps for it,
 * and hands them to a pager adapter over ten map ids. Either fetch failing shows a tappable
 * failure text that restarts the whole chain. Data returned alongside a failure is still
 * displayed. The arrow callbacks move the pager one page, bounded by its ends.
 */
package fr.ixsadex.activity;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.MapPagerAdapter;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.CarteResponse;
import fr.ixsadex.rest.model.TaillesCarteResponse;
import fr.ixsadex.view.ToolbarRescueView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * Activité utilisé pour afficher les cartes de France.
 */
@EActivity(R.layout.activity_france)
@OptionsMenu(R.menu.menu_with_about)
public class FrancePageActivity extends ABaseActionBarActivity implements
        MapPagerAdapter.OnArrowClicked {


    /**
     * The chosen map size as "WIDTHxHEIGHT". It is set by chooseResolution, then used for the map
     * request and the pager adapter.
     */
    private String mResoluation;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.toolbar_rescue)
    ToolbarRescueView mRescueToolbar;

    @ViewById(R.id.map_viewpager)
    ViewPager mViewPagerFrance;

    @ViewById(R.id.progress_bar)
    ProgressBar mProgressBar;

    @ViewById(R.id.failure)
    TextView mFailureText;

    @AfterViews
    void afterInit() {
        if (mToolbar != null) {
            initToolBar(mToolbar, mRescueToolbar, false);
        }
        mBannerFragment.setLevel2(2);
        setTitle(R.string.map_france);
        // Starts the chain: sizes first, then the maps, since the map request needs the chosen
        // size.
        callCartSize();
    }

    @Override
    protected void goBackHome() {
        // This screen and its previous doesn't have this button.
    }

    @Override
    protected void onTag(){
        MeteoFranceApplication.getTracker().Screens().add("carte_france").setLevel2(2).sendView();
    }

    private void callCartSize() {
        // Resets the screen to its loading state, which matters when this runs again from the
        // failure text.
        mFailureText.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        DataManager dataManager = DataManager.get();

        dataManager.getManager("TAILLE_CARTE_MANAGER").getDatas(
                this, DatabaseHelper.getHelper(this),
                new IDatabaseResponse<TaillesCarteResponse>() {

                    @Override
                    public void onSuccess(TaillesCarteResponse data,
                                          Object... parameters) {
                        initResolution(data);
                    }

                    @Override
                    public void onFailure(TaillesCarteResponse data,
                                          Object... parameters) {
                        // A failed call can still return usable data, which is used before the
                        // error is shown.
                        if (data != null) {
                            initResolution(data);
                        }
                        onDataFailed();
                    }
                }, "PAYS007");
    }

    /**
     * The click listener makes the failure text a retry button that reruns the full chain from the
     * size request.
     */
    private void onDataFailed() {
        mProgressBar.setVisibility(View.GONE);
        mFailureText.setVisibility(View.VISIBLE);
        mFailureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCartSize();
            }
        });
    }

    private void initResolution(TaillesCarteResponse pTestAnswer) {
        // Gets the physical screen size in pixels, to compare against the offered map sizes.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        chooseResolution(size, pTestAnswer);
    }

    /**
     * Keeps the last size, in list order, that fits within the screen on both axes. It also tracks
     * the smallest size as a fallback. Example: on a 1080x1920 screen with "480x800", "1080x1920"
     * and "1440x2560" offered, the first two fit, so the last fitting one, "1080x1920", is kept,
     * while the smallest is "480x800".
     */
    private void chooseResolution(Point size, TaillesCarteResponse pTestAnswer) {
        int tmpX = 10000;
        int tmpY = 10000;
        String smallerRes = null;
        for (String res : pTestAnswer.getTailles()) {
            // The whole entry must be digits, "x", digits. Anything else is skipped entirely.
            Pattern p = Pattern.compile("\\d+x\\d+");
            Matcher m = p.matcher(res);
            if (m.matches()) {
                StringTokenizer st = new StringTokenizer(res, "x");
                // The first token is the width and the second is the height, compared to size.x
                // and size.y.
                String first = st.nextToken();//x axes
                int secondInt = Integer.valueOf(st.nextToken());
                int firstInt = Integer.valueOf(first);

                if (size.x >= firstInt && size.y >= secondInt) {
                    mResoluation = res;
                }

                // An entry replaces the smallest only if it is strictly smaller on both axes. One
                // that is smaller on a single axis does not count. The 10000 starting values let
                // the first valid entry in.
                if (tmpY > secondInt && tmpX > firstInt) {
                    tmpX = firstInt;

                    tmpY = secondInt;
                    smallerRes = res;
                }
            }
        }

        // The fallback applies only when the field is still null. On a retry, it keeps its value
        // from the previous call unless a fitting size overwrites it.
        if (mResoluation == null) {
            mResoluation = smallerRes;

        }

        DataManager dataManager = DataManager.get();
        dataManager.getManager("CARTE_MANAGER").getDatas(this,
                DatabaseHelper.getHelper(this),
                new IDatabaseResponse<CarteResponse>() {

                    @Override
                    public void onSuccess(CarteResponse pData,
                                          Object... parameter) {
                        initMapAdapter(pData);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(CarteResponse pData,
                                          Object... parameter) {
                        if (pData != null) {
                            initMapAdapter(pData);
                        }
                        onDataFailed();
                    }
                }, "PAYS007", mResoluation);

    }

    private void initMapAdapter(CarteResponse pResp) {
        // A new adapter is built on each successful load, replacing any earlier one in the pager.
        MapPagerAdapter adapter = getFrancePagerAdapter();
        adapter.setDatas(pResp);
        mViewPagerFrance.setAdapter(adapter);
    }

    private MapPagerAdapter getFrancePagerAdapter() {
        // The ten map ids given to the adapter, in page order.
        List<String> cartesId = new ArrayList<>();
        cartesId.add("0");
        cartesId.add("1");
        cartesId.add("2");
        cartesId.add("3");
        cartesId.add("4");
        cartesId.add("5");
        cartesId.add("6");
        cartesId.add("7");
        cartesId.add("8");
        cartesId.add("9");
        MapPagerAdapter adapter = new MapPagerAdapter(this, cartesId,
                mResoluation, "PAYS007", this);
        return adapter;
    }

    /**
     * Decrements and animates only when not on the first page, so page 0 stays put.
     */
    @Override
    public void previousClicked() {
        int position = mViewPagerFrance.getCurrentItem();
        if (position > 0) {
            mViewPagerFrance.setCurrentItem(--position, true);
        }
    }

    @Override
    public void nextClicked() {
        int position = mViewPagerFrance.getCurrentItem();
        // Advances only while a next page exists, checked against the adapter's count.
        if (position < mViewPagerFrance.getAdapter().getCount() - 1) {
            mViewPagerFrance.setCurrentItem(++position, true);
        }
    }
}
