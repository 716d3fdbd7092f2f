package fr.ixsadex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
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
import fr.ixsadex.bean.Ville;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.AManager;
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
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * Activity display the maap of fono regions.
 */
@EActivity(2131427381)
@OptionsMenu(2131492870)
public class TelephonicalRegionActivity extends ABaseActionBarActivity implements MapPagerAdapter.OnArrowClicked
{

	private static final String TAG = TelephonicalRegionActivity.class.getSimpleName();
	/** The m view pager telephone. */
	@ViewById(R.id.vp_telephonical)
	ViewPager mViewPagerTelephone;

	/** The m rescue tool bar. */
	@ViewById(R.id.toolbar_rescue_view)
	ToolbarRescueView mRescueToolbar;

	/** The code region received by parent activity. */
	private String mRegionCode;

	/** The resoluation to the precise dpi of the user screen. */
	private String mResoluation = "1000x1000"; // default value

	/** The title of the current activity when getting the region code. */
	private int mTitle;
	
	@ViewById(R.id.main_app_bar)
	Toolbar mToolbar;

	@ViewById(R.id.tv_failure)
	TextView mFailureText;
	
	@ViewById(R.id.pb_loading)
	ProgressBar mProgressBar;

	/**
	 * Inits the view.
	 */
	@AfterViews
	void afterInit()
	{
		if(mToolbar != null)
		{
			initToolBar(mToolbar, mRescueToolbar, true);
		}
		mBannerFragment.setLevel2(2);

		Intent i = getIntent();
		String regionCode = i.getStringExtra("code_extra");
		// The progress bar is shown before the code check, so without a "code_extra" extra nothing
		// loads and the bar stays visible.
		mProgressBar.setVisibility(View.VISIBLE);
		if (regionCode != null)
		{
			// save the region code frm parent activity
			mRegionCode = regionCode;
			// Codes other than REGT01 to REGT05 leave mTitle at 0, and onTag then sends no screen
			// view.
			mTitle = 0;
			
			switch (mRegionCode) {
			case "REGT01":			
				mTitle = 2131755181;
				break;
			case "REGT02":			
				mTitle = 2131755251;
				break;
			case "REGT03":			
				mTitle = 2131755250;
				break;
			case "REGT04":
				mTitle = 2131755410;
				break;
			case "REGT05":			
				mTitle = 2131755411;
				break;
			}
			setTitle(mTitle);
			callCartSize();

		}
	}

	/**
	 * Cal cart size.
	 */
	private void callCartSize()
	{
		mFailureText.setVisibility(View.GONE);
		AManager managerCarteSize = DataManager.get().getManager("TAILLE_CARTE_MANAGER");
		// The region code is passed as an extra parameter, so the available sizes are those of
		// this region.
		managerCarteSize.getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<TaillesCarteResponse>() {

			@Override
			public void onSuccess(TaillesCarteResponse datas, Object... param)
			{
				initResol(datas);
			}

			@Override
			public void onFailure(TaillesCarteResponse datas, Object... param)
			{

				// With partial data on failure, a resolution is still chosen and the map
				// requested, and the retry prompt is shown as well.
				if (datas != null)
				{
					initResol(datas);
				}
				onDataFail();

			}
		}, mRegionCode);
	}

	/**
	 * On data fail.
	 */
	private void onDataFail()
	{
		mProgressBar.setVisibility(View.GONE);
		mFailureText.setVisibility(View.VISIBLE);
		mFailureText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				callCartSize();
			}
		});
	}

	/**
	 * Inits the resol.
	 *
	 * @param data
	 *            the data
	 */
	private void initResol(final TaillesCarteResponse data)
	{
		// getting resolution
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		chooseResolution(size, data);
	}

	/**
	 * Choose the best resoluation to the user screen.
	 *
	 * @param size
	 *            the screen size
	 * @param data
	 *            the datas
	 */
	private void chooseResolution(final Point size, final TaillesCarteResponse data)
	{

		// Both start at 10000, so the first listed size under 10000 in both dimensions becomes the
		// smallest.
		int heightResol = 10000;
		int widthResol = 10000;
		
		String smallerResol = null;
		String fitResol = null;

		// parse all the available resoluations
		for (String resolution : data.getTailles())
		{
			// Only strings of digits, "x" and digits are used, e.g. "800x600", so both tokens
			// parse as integers; other entries are skipped.
			Pattern regex = Pattern.compile("\\d+x\\d+");
			Matcher expr = regex.matcher(resolution);

			// keep only will formated  resoluation
			if (expr.matches())
			{
				StringTokenizer st = new StringTokenizer(resolution, "x");
				int widthR = Integer.valueOf(st.nextToken());
				int heightR = Integer.valueOf(st.nextToken());
				
				// keep the map resolution if it fits in the screen
				if (size.x >= widthR && size.y >= heightR) {
					fitResol = resolution;
				}
				
				// get the smaller possible resoluation
				if (heightResol > heightR && widthResol > widthR) {
					
					smallerResol = resolution;
					heightResol = heightR;
					widthResol = widthR;
				}

			}
		}
		if(fitResol != null)
		{
			mResoluation = fitResol;
		}
		else if(smallerResol != null)
		{
			mResoluation = smallerResol;
		}	
		
		// call manager map
		AManager managerCarte = DataManager.get().getManager("CARTE_MANAGER");
		// The map request uses the region code and the resolution chosen above; the pager adapter
		// later gets the same resolution.
		managerCarte.getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<CarteResponse>() {

			@Override
			public void onSuccess(CarteResponse datas, Object... param)
			{
				// A success response with no forecasts is handled as a failure.
				if (datas != null && datas.getCartePrevision() != null && datas.getCartePrevision().getPrevisions() != null
						&& datas.getCartePrevision().getPrevisions().size() > 0)
				{
					initMapAdapter(datas);
					mProgressBar.setVisibility(View.GONE);
				} else
				{
					onDataFail();
				}

			}

			@Override
			public void onFailure(CarteResponse datas, Object... param)
			{

				// Even on failure, any returned data is put into the pager; onDataFail then hides
				// the progress bar and shows the retry prompt.
				if (datas != null)
				{
					initMapAdapter(datas);
				}
				onDataFail();
				Timber.tag(TAG).d("error when France info call");
			}
		}, mRegionCode, mResoluation);
	}


	/**
	 * Inits the map adapter.
	 *
	 * @param datas
	 *            the datas
	 */
	private void initMapAdapter(CarteResponse datas)
	{
		MapPagerAdapter mapPagerAdapter = getFrancePagerAdapter();
		mapPagerAdapter.setDatas(datas);
		mViewPagerTelephone.setAdapter(mapPagerAdapter);
	}
	
	/**
	 * The Map Pager Adapter.
	 * @return the france pager adapter
	 */
	private MapPagerAdapter getFrancePagerAdapter()
	{
		// Map page indexes
		List<String> arrayCarte = new ArrayList<>();
		// Ten pages with indexes "0" to "9", passed as strings.
		arrayCarte.add("0");
		arrayCarte.add("1");
		arrayCarte.add("2");
		arrayCarte.add("3");
		arrayCarte.add("4");
		arrayCarte.add("5");
		arrayCarte.add("6");
		arrayCarte.add("7");
		arrayCarte.add("8");
		arrayCarte.add("9");
		MapPagerAdapter mapPagerAdapter = new MapPagerAdapter(this, arrayCarte, mResoluation, mRegionCode, this);

		mapPagerAdapter.setOnClickRegionCity(new MapPagerAdapter.OnClickRegionCity() {
			
			@Override
			public void clickCity(Ville v) {
				
				// Start main activity
				Intent intent = new Intent(TelephonicalRegionActivity.this, MainActivity_.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and removes the
				// activities above it instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("extra_city_type", v.getType());
				intent.putExtra("extra_city_type_indicatif", v.getIndicatif());
				startActivity(intent);
			}
		});

		return mapPagerAdapter;
	}

	/**
	 * Gets the intent telephonical region whith extra.
	 *
	 * @param activity
	 *            the activity
	 * @param code
	 *            the code
	 * @return the intent telephonical region whith extra
	 */
	public static Intent getIntentTelephonicalRegionWhithExtra(final Activity activity, String code)
	{
		// Get the instantiate of TelephonicalRegionActivity_ for launch it.
		Intent intent = new Intent(activity, TelephonicalRegionActivity_.class);
		intent.putExtra("code_extra", code);

		return intent;
	}

	// Actions bar management

	@OptionsItem(R.id.action_go_settings_page)
	void actionSettingsSelected()
	{
		goBackHome();
	}

	/**
	 * Go back home.
	 */
	@Override
	protected void goBackHome()
	{
		// Start main activity
		Intent intent = new Intent(this, MainActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void nextClicked() {
		
		int curItem = mViewPagerTelephone.getCurrentItem();
		PagerAdapter adap = mViewPagerTelephone.getAdapter();
		
		// Navigation stops at the last page here and at page 0 in previousClicked.
		if (curItem < adap.getCount()-1)
			mViewPagerTelephone.setCurrentItem(curItem+1, true);
	}

	@Override
	public void previousClicked() {
		
		int curItem = mViewPagerTelephone.getCurrentItem();
		
		if (curItem > 0)
			mViewPagerTelephone.setCurrentItem(curItem-1, true);
	}
	
	@Override
	protected void onTag() {
		
    	if (mTitle != 0)
    	{
    		// The lowercased title forms both the screen name, "carte_" plus title, and the
    		// chapter.
    		String title = org.codehaus.plexus.util.StringUtils.lowerCase(getResources().getString(mTitle));
        	MeteoFranceApplication.getTracker().Screens().add("carte_" + title).setLevel2(2).setChapter1(title).sendView();
    	}
	}
}
