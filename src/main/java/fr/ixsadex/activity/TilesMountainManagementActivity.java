/*
 * Lets the user switch mountain massifs on or off in a tile configuration supplied by the caller,
 * and returns the updated configuration when the screen closes. afterInit reads the
 * CityTileManagement and MountainDepartment extras and fills allMontagnes from the configuration,
 * or from the department's massifs when the configuration has none. Each MassifDB is then wrapped
 * in an entity and shown in a grid. A tap flips the entity and its MassifDB, records the new state
 * in the configuration and adjusts nbConfigured. finish puts the configuration into the result
 * intent and may mark the mountain bulletin as configured.
 */
package fr.ixsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.ARecyclerAdapter;
import fr.ixsadex.bean.Massif;
import fr.ixsadex.bean.MountainDepartment;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.db.CityTileManagement;
import fr.ixsadex.db.MassifDB;
import fr.ixsadex.view.ToolbarRescueView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * The Class TilesMountainManagementActivity. allow the mountain tiles management
 */
@EActivity(2131427382)
public class TilesMountainManagementActivity extends ABaseActionBarActivity {

	/**
	 * Row model that pairs a MassifDB with the icon and label drawn for it; mActivated mirrors the
	 * massif's flag so binding can read it directly.
	 */
	private static class TilesMountainManagementEntity {
		private boolean mActivated;

		@DrawableRes
		private int mIcon;

		private String mTitle;
		private MassifDB mMassif;


		public TilesMountainManagementEntity(MassifDB massifDB, @DrawableRes int iconId, String title) {
			this.mActivated = massifDB.isActivated();
			this.mIcon = iconId;
			this.mTitle = title;
			this.mMassif = massifDB;
		}

		public int getIcon() {
			return mIcon;
		}

		public MassifDB getMassifDB() {
			return mMassif;
		}

		public String getTitle() {
			return mTitle;
		}

		public boolean isActivated() {
			return mActivated;
		}

		/**
		 * Both copies change together, so through this setter the row state and the saved MassifDB
		 * stay in step.
		 */
		public void setActivated(boolean activated) {
			this.mActivated = activated;
			this.mMassif.setActivated(activated);
		}



	}

	private CityTileManagement mCityTileManagement;
	private MountainDepartment mMountainDepartment;
	/**
	 * Massifs keyed by integer; keys start at 20 when initMassifDB builds the map itself.
	 */
	private HashMap<Integer, MassifDB> allMontagnes;
	/**
	 * Net count of switches made on this screen, starting at 0: plus one for each activation and
	 * minus one for each deactivation, so massifs already active on arrival are not counted.
	 * Example: turning one massif on and another off leaves 0.
	 */
	private int nbConfigured = 0;
	
	private interface OnItemClickListener {

		void onItemClick(View view, TilesMountainManagementEntity entity, int position);

	}
	
	/**
	 * The Class TilesManagementAdapter.
	 */
	private static class TilesMountainManagementAdapter extends ARecyclerAdapter<TilesMountainManagementEntity, TilesMountainManagementAdapter.ViewHolder> {
		
		/** The m inflater. */
		private LayoutInflater mInflater;
		
		/**
		 * The Class ViewHolder.
		 */
		final class ViewHolder extends RecyclerView.ViewHolder {
			
			/** The m entity. */
			private TilesMountainManagementEntity mEntity;
			
			/** The m tile picto. */
			private final ImageView mTilePicto;
			
			/** The m container. */
			private final View mContainer;
			
			/** The m tile title. */
			private final TextView mTileTitle;
			
			/** The m secondary title. */
			private final TextView mTileSecondaryTitle;

			/**
			 * Instantiates a new view holder.
			 *
			 * @param itemView
			 *            the item view
			 */
			public ViewHolder(final View itemView) {
				super(itemView);
				
				// The listener reads mEntity and the adapter's mOnItemClickListener at tap time.
				// It therefore follows whatever bind last set for this recycled holder, and a
				// listener set after the holder was created still applies.
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(v, mEntity, getPosition());
						}						
					}
				});
				mContainer = itemView;
				mTileTitle = (TextView) itemView.findViewById(R.id.tv_tile_title);
				mTileSecondaryTitle = (TextView) itemView.findViewById(R.id.tv_tile_subtitle);
				mTilePicto = (ImageView) itemView.findViewById(R.id.iv_tile_picto);
			}
			
			/**
			 * Bind.
			 *
			 * @param entity
			 *            the entity
			 */
			public void bind(TilesMountainManagementEntity entity) {
				mEntity = entity;
				
				// The selected state on the root view carries the on/off look, so it is reset on
				// every bind of a recycled row.
				mContainer.setSelected(entity.isActivated());
				mTileTitle.setText(entity.getTitle());
				mTilePicto.setImageResource(entity.getIcon());
				// The subtitle names the massif; the title and icon are the same for every row.
				mTileSecondaryTitle.setText(entity.getMassifDB().getMassif().getmNom());
				mTileSecondaryTitle.setVisibility(View.VISIBLE);

			}


		}

		private OnItemClickListener mOnItemClickListener;


		/**
		 * Instantiates a new tiles management adapter.
		 *
		 * @param context
		 *            the context
		 */
		public TilesMountainManagementAdapter(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			holder.bind(getData().get(position));
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the row view itself.
			return new ViewHolder(mInflater.inflate(2131427447, parent, false));
		}
		
		/**
		 * Sets the on item click listener.
		 *
		 * @param onItemClickListener
		 *            the new on item click listener
		 */
		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.mOnItemClickListener = onItemClickListener;
		}

	}

	private TileTypeClickListener mTileTypeClickListener = new TileTypeClickListener();
	
	
	 /**
 	 * The Class TileTypeClickListener.
 	 */
 	private class TileTypeClickListener implements OnItemClickListener {
		 
 		@Override
		public void onItemClick(View view, TilesMountainManagementEntity entity, int position) {
			entity.setActivated(!entity.isActivated());
			// The tapped view is updated directly, so the change shows without rebinding through
			// the adapter.
			view.setSelected(entity.isActivated());

			if(entity.isActivated()) {
				nbConfigured++;
			} else {
				nbConfigured--;
			}
			// Writes the new state into the configuration that finish returns.
			mCityTileManagement.setMountainDBActivated(entity.getMassifDB(), entity.isActivated());

		}
	};
	
	
	
	/**
	 * The m rescue tool bar.
	 */
	// UI
	@ViewById(R.id.toolbar_rescue_view)
	ToolbarRescueView mRescueToolbar;
	
	/**
	 * The m tiles management grid.
	 */
	@ViewById(R.id.rv_tiles_management)
	RecyclerView mTilesManagementGrid;
	
	@ViewById(R.id.main_app_bar)
	Toolbar mToolbar;

	/**
	 * The list of declared tiles type along with their state.
	 */
	private List<TilesMountainManagementEntity> getTilesMountainManagementEntities() {
		List<TilesMountainManagementEntity> result = new ArrayList<>();
		// Rows follow HashMap iteration order, which is not guaranteed to match the integer keys.
		for(MassifDB massifDB : allMontagnes.values()) {
			TilesMountainManagementEntity entity = new TilesMountainManagementEntity(massifDB, TileType.BULLETIN_MONTAGNE_CONFIG.getIcon(), getString(TileType.BULLETIN_MONTAGNE_CONFIG.getLabel()));
			result.add(entity);
			// Every massif is recorded in the configuration when the list is built,
			// with the state the entity read from its MassifDB.
			mCityTileManagement.setMountainDBActivated(entity.getMassifDB(), entity.isActivated());
		}

		return result;
	}

	/**
	 * Initialises all mountains for user selection
	 */
	private void initMassifDB() {
		allMontagnes = this.mCityTileManagement.getAllMontagnes();
		if(allMontagnes == null) {
			allMontagnes = new HashMap<>();
		}
		// Only an empty map is rebuilt, so a configuration that already holds massifs keeps their
		// stored states. Example: a department with three massifs gives keys 20, 21 and 22, each
		// with a new MassifDB built from its Massif.
		if(allMontagnes.size() < 1) {
			allMontagnes.clear();
			int cpt = 20;
			for(Massif massif : mMountainDepartment.getMassifs()) {
				allMontagnes.put(cpt, new MassifDB(massif));
				cpt++;
			}
		}
	}

	/**
	 * Inits the view.
	 */
	@AfterViews
	void afterInit() {
		if (mToolbar != null) {
			initToolBar(mToolbar, mRescueToolbar, false);
		}

		// set the page's title
		mBannerFragment.setLevel2(6);
		setTitle(2131755436);

		Timber.d("Tiles mountain management");

		mTilesManagementGrid.setHasFixedSize(true);
		mTilesManagementGrid.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(2131361801), GridLayoutManager.VERTICAL, false));

		TilesMountainManagementAdapter adapter = new TilesMountainManagementAdapter(this);
		adapter.setOnItemClickListener(mTileTypeClickListener);
		mTilesManagementGrid.setAdapter(adapter);

		// retrieve the tile configuration and the mountain department
		mCityTileManagement = getIntent().getParcelableExtra("CityTileManagement");
		mMountainDepartment = (MountainDepartment) getIntent().getSerializableExtra("MountainTileManagement");
		// Without the configuration extra the grid stays empty, and finish sets no result.
		if (mCityTileManagement != null) {
			initMassifDB();
			adapter.setData(getTilesMountainManagementEntities());
		}
	}

	@Override
	protected void onTag() {
		
	}
	
	@Override
	protected void goBackHome() {
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {

		if (mCityTileManagement != null) {

			// A bulletin already marked configured is left as it is. Otherwise it becomes
			// configured only if nbConfigured is positive. Example: two massifs switched on and
			// one switched off gives 1, so it is marked configured.
			if(!mCityTileManagement.isBulletinMontagneConfigured()) {
				mCityTileManagement.setIsBulletinMontagneConfigured(nbConfigured > 0);
			}

			Intent intent = new Intent();
			intent.putExtra("CityTileManagement", mCityTileManagement);
			setResult(RESULT_OK, intent);
		}

		// setResult runs before super.finish so that the caller receives the intent.
		super.finish();
	}
}
