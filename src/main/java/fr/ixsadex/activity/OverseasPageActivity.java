/*
 * Shows a list of overseas entries fetched through the "DOMTOMS_MANAGER" data manager, and opens a
 * city list for the tapped entry. afterInit binds an empty adapter and calls loadData. loadData
 * hides the failure text and hands off to getData, which runs on a background thread. The manager
 * callback then refills the adapter through updateUi on the UI thread. On failure the failure text
 * is shown and becomes a retry button that runs loadData again.
 */
package fr.ixsadex.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.OverseasAdapter;
import fr.ixsadex.bean.DomTom;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.manager.AManager;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.DomTomsResponse;
import fr.ixsadex.view.ToolbarRescueView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The Class OverseasPageActivity for display list of OverseasPage.
 */
@EActivity(2131427376)
@OptionsMenu(2131492865)
public class OverseasPageActivity extends ABaseActionBarActivity
{

	/** The m failure text. */
	@ViewById(R.id.tv_failure)
	TextView mFailureText;
	
	/** The m overseas list view. */
	@ViewById(R.id.lv_overseas)
	ListView mOverseasListView;

	/** The m rescue tool bar. */
	@ViewById(R.id.toolbar_rescue_view)
	ToolbarRescueView mRescueToolbar;

	@ViewById(R.id.main_app_bar)
	Toolbar mToolbar;

	/** The m adapter. */
	private OverseasAdapter mAdapter;

	/**
	 * Inits the view.
	 */
	@AfterViews
	void afterInit()
	{

		if (mToolbar != null)
		{
			initToolBar(mToolbar, mRescueToolbar, false);
		}
		mBannerFragment.setLevel2(4);

		// set the page's title
		setTitle(2131755310);
		
		// An empty adapter is bound before any data arrives, so the list always has an adapter;
		// updateUi later swaps in the real list.
		mAdapter = new OverseasAdapter(new ArrayList<DomTom>(), this);
		mOverseasListView.setAdapter(mAdapter);
		
		loadData();

	}

	/**
	 * Gets the data.
	 */
	@Background
	public void getData()
	{

		// getData is annotated @Background, so this call and its callbacks start off the UI
		// thread; the callbacks touch views only through the @UiThread methods below.
		AManager managerContent = DataManager.get().getManager("DOMTOMS_MANAGER");

		managerContent.getDatas(this, DatabaseHelper.getHelper(this), new IDatabaseResponse<DomTomsResponse>() {

			@Override
			public void onSuccess(DomTomsResponse datas, Object... param)
			{
				updateUi(datas);
			}

			@Override
			public void onFailure(DomTomsResponse datas, Object... param)
			{

				// Data handed back with a failure, such as a stored copy, is still shown before
				// the failure text appears.
				if (datas != null)
				{
					updateUi(datas);
				}
				onDataFailed();
			}
		});

	}

	@Override
	protected void goBackHome()
	{
		
	}
	
	/**
	 * Load data.
	 */
	@UiThread
	public void loadData()
	{
		// The failure text is hidden on every attempt, including retries started from it, so it
		// comes back only if this attempt fails too.
		mFailureText.setVisibility(View.GONE);
		getData();
	}
	
	/**
	 * Update ui.
	 *
	 * @param data the data
	 */
	@UiThread
	public void updateUi(DomTomsResponse data)
	{
		// Setting up the adapter
		if (mAdapter != null)
		{
			// This is the normal path, because afterInit creates the adapter before the first
			// load; setList swaps the list and notifyDataSetChanged redraws the rows.
			mAdapter.setList(data.getDomTom());
			mAdapter.notifyDataSetChanged();
		} else
		{
			mAdapter = new OverseasAdapter(data.getDomTom(), this);
			mOverseasListView.setAdapter(mAdapter);
		}

	}

	/**
	 * On data failed.
	 */
	@UiThread
	public void onDataFailed()
	{

		mFailureText.setVisibility(View.VISIBLE);
		// Setting the listener again on each failure keeps one retry action bound to the text.
		mFailureText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				loadData();
			}
		});
	}

	/**
	 * On domTom click.
	 *
	 * @param item the item
	 */
	@ItemClick(R.id.lv_overseas)
	void onDomTomClick(DomTom item)
	{
		// AndroidAnnotations passes the DomTom that the adapter holds at the tapped row.
		startActivity(CityListActivity_.getIntentOverseasWhithExtra(this, item));
	}

	@Override
	protected void onTag()
	{
		MeteoFranceApplication.getTracker().Screens().add("liste_pays_outre_mer").setLevel2(4)
		.sendView();
	}
}
