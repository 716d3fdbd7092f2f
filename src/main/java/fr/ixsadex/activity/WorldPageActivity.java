/*
 * Shows a list of continents fetched through the "CONTIENT_MANAGER" data manager, and opens a
 * continent page for the tapped one. afterInit binds an empty adapter, then loadData hides the
 * failure text and calls getData. getData asks the manager and routes its callback into updateUi
 * or onDataFailed. Both of those run on the UI thread, and the failure text becomes a retry button
 * that calls loadData again.
 */
package fr.ixsadex.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.WorldAdapter;
import fr.ixsadex.bean.Continent;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.AManager;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.ContinentsResponse;
import fr.ixsadex.view.ToolbarRescueView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * The Class WorldPageActivity for display the list of Continent.
 */
@EActivity(2131427389)
@OptionsMenu(2131492865)
public class WorldPageActivity extends ABaseActionBarActivity
{

	/** The m content overseas list view. */
	@ViewById(R.id.lv_content_overseas)
	ListView mWorldListView;

	/** The m rescue tool bar. */
	@ViewById(R.id.toolbar_rescue_view)
	ToolbarRescueView mRescueToolbar;
	
	@ViewById(R.id.tv_failure)
	TextView mFailureText;

	@ViewById(R.id.main_app_bar)
	Toolbar mToolbar;
	
	/** The m adapter. */
	private WorldAdapter mAdapter;

	/**
	 * On create.
	 */
	@AfterViews
	void afterInit()
	{

		if (mToolbar != null)
		{
			initToolBar(mToolbar, mRescueToolbar, false);
		}
		mBannerFragment.setLevel2(5);

		// set the page's title
		setTitle(getTitle());
		// Binding an empty list first keeps the ListView backed by an adapter until the manager
		// answers.
		mAdapter = new WorldAdapter(new ArrayList<Continent>(), this);
		mWorldListView.setAdapter(mAdapter);
		
		loadData();
	}

	/**
	 * Load data.
	 */
	@UiThread
	public void loadData()
	{
		mFailureText.setVisibility(View.GONE);
		getData();
	}
	
	@Override
	protected void goBackHome() {
		
	}
	/**
	 * Inits the data.
	 */
	private void getData()
	{
		// This private method has no @Background, so it runs on the calling thread, which is the
		// UI thread when reached from loadData. The @UiThread targets below post the callbacks'
		// view changes to the UI thread, whatever thread the manager answers on.
		AManager managerContient = DataManager.get().getManager("CONTIENT_MANAGER");

		managerContient.getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<ContinentsResponse>() {

			@Override
			public void onSuccess(ContinentsResponse datas, Object... param)
			{
				Timber.d("get Continent success");
				updateUi(datas);

			}

			@Override
			public void onFailure(ContinentsResponse datas, Object... param)
			{
				Timber.e("get Continent failure");
				// Data handed back with a failure is still shown, and then the failure text is
				// displayed.
				if (datas != null)
				{
					updateUi(datas);
				}
				onDataFailed();
			}
		});

	}

	@UiThread
	public void updateUi(ContinentsResponse datas)
	{
		// Setting up the adapter
		if (mAdapter != null)
		{
			// This is the normal path, because afterInit creates the adapter before loadData; the
			// else branch covers only a null adapter.
			mAdapter.setList(datas.getContinents());
			mAdapter.notifyDataSetChanged();
		} else
		{
			mAdapter = new WorldAdapter(datas.getContinents(), this);
			mWorldListView.setAdapter(mAdapter);
		}

	}

	/**
	 * On data failed.
	 */
	@UiThread
	public void onDataFailed()
	{

		mFailureText.setVisibility(View.VISIBLE);
		// Tapping the text reruns loadData, which hides the text again before the new request.
		mFailureText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				loadData();
			}
		});
	}

	/**
	 * On continent click.
	 *
	 * @param item the item
	 */
	@ItemClick(R.id.lv_content_overseas)
	void onContientClick(Continent item)
	{

		// The clicked row's Continent comes from the adapter through the AndroidAnnotations
		// item-click binding.
		startActivity(ContinentPageActivity_.getIntentWhithExtra(this, item));
	}

	@Override
	protected void onTag() {
		MeteoFranceApplication.getTracker().Screens().add("liste_continents").setLevel2(5).sendView();		
	}
}
