/*
 * Feeds a list of city search results with up to two fixed rows in front: an optional
 * current-location row, shown after setShowGpsItem(true), and an always-present world-map row.
 * getCount, getItemViewType and getItem all shift indices by mShowGpsItem, giving either
 * [location, map, cities...] or [map, cities...]. Every row type reuses the item_list_search
 * layout, with a ViewHolder kept in the view tag. Callers tell fixed rows from cities with
 * isItemLocationButton and isItemWorldButton. setGeolocating toggles the progress indicator on the
 * location row.
 */
package fr.ixsadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.bean.Ville;

import java.util.List;

/**
 * Adapteur des rÃ©sultat d'une recherche de ville
 */
public class SearchAdapter extends BaseAdapter {

	private static final int TYPE_GEOLOC = 0;
	private static final int TYPE_CITY = 1;
	/**
	 * View types must stay below getViewTypeCount, which is why that method returns 4 to cover the
	 * value 3.
	 */
	private static final int TYPE_MAP = 3;

	/**
	 * May be null; getCount then counts only the fixed rows.
	 */
	private List<Ville> mSyntheseVilleList;
	private Context mContext;
	private boolean mShowGpsItem;
	private boolean geolocating;

	public SearchAdapter(List<Ville> villeList, Context context) {
		mSyntheseVilleList = villeList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// Example: with the location row shown and 5 cities, the count is 1 + 1 + 5 = 7.
		int citiesCount = (mShowGpsItem ? 1 : 0);
		citiesCount += 1; //Ajout du bouton carte
		if (mSyntheseVilleList != null) {
			citiesCount += mSyntheseVilleList.size();
		}
		return citiesCount;
	}

	@Override
	public Ville getItem(int position) {
		// Example: with the location row shown, position 2 gives 2 - 1 - 1 = 0, the first city; a
		// fixed-row position gives a negative index, and the list get fails.
		int citiesIndex = position - 1;  //DÃ©cale de 1 pour le bouton carte
		if (mShowGpsItem) {
			citiesIndex = citiesIndex - 1;
		}
		return mSyntheseVilleList.get(citiesIndex);
	}

	@Override
	public int getItemViewType(int position){

		// Only positions 0 and 1 can be fixed rows; every later position is a city.
		if (mShowGpsItem) {
			switch (position) {
				case 0:
					return TYPE_GEOLOC;
				case 1:
					return TYPE_MAP;
				default:
					return TYPE_CITY;
			}
		}
		else{
			switch (position) {
				case 0:
					return TYPE_MAP;
				default:
					return TYPE_CITY;
			}
		}

	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view;
		ViewHolder holder;
		// A view is inflated only when none is recycled; all types share one layout, so any
		// recycled view fits any row.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.item_list_search, parent, false);
			holder = new ViewHolder();
			holder.label = (TextView) view.findViewById(R.id.list_item_text);
			holder.picto = (ImageView) view.findViewById(R.id.search_item_image);
			holder.labelSecond = (TextView) view.findViewById(R.id.list_item_text_second);
			holder.progress = view.findViewById(R.id.progress);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		// Reads the holder back from the tag for both new and recycled rows.
		holder = (ViewHolder) view.getTag();

		int type = getItemViewType(position);
		switch (type) {
			case TYPE_GEOLOC:
				holder.label.setText(R.string.current_location);
				holder.picto.setImageResource(R.drawable.ic_action_gps_fixed);
				// The spinner shows only while setGeolocating(true) is in effect.
				holder.progress.setVisibility(geolocating ? View.VISIBLE : View.GONE);
				break;
			case TYPE_CITY:
				Ville ville = getItem(position);
				holder.label.setText(ville.getNom());
				// French cities show their department number and other cities their country, both
				// prefixed by " - ".
				String ifFrance = "france".equals(ville.getType()) ? " - " + ville.getNumDept() : " - " + ville.getPays();
				holder.labelSecond.setText(ifFrance);
				int resource = getImageResourceFromType(ville.getType());
				if (resource > 0) {
					holder.picto.setImageResource(resource);
				}
				holder.progress.setVisibility(View.GONE);
				break;
			case TYPE_MAP:
				holder.label.setText(R.string.world_map);
				holder.picto.setImageResource(R.drawable.ic_map);
				break;
			default:
				throw new IllegalStateException("Cannot be here");
		}

		return view;
	}

	/**
	 * Maps "france" and "monde" to icons; any other value throws IllegalStateException, and a null
	 * type throws NullPointerException from the string switch.
	 */
	private static int getImageResourceFromType(String type) {
		switch (type) {
			case "france":
				return R.drawable.ic_ville_urbaine;
			case "monde":
				return R.drawable.ic_drawer_monde;
			default:
				throw new IllegalStateException("City type not recognised");
		}
	}

	public void setGeolocating(boolean geolocating) {
		this.geolocating = geolocating;
		// Redraws so the location row's progress visibility follows the new state.
		notifyDataSetChanged();
	}

	/**
	 * Attribut la liste
	 *
	 * @param villeList la nouvelle liste
	 */
	public void setSyntheseVilleList(List<Ville> villeList) {
		// No refresh is triggered here, so the caller must notify the adapter for the new list to
		// appear.
		mSyntheseVilleList = villeList;
	}

	/**
	 * Lets callers route clicks on the location row without calling getItem, which fails for fixed
	 * rows.
	 */
	public boolean isItemLocationButton(int position) {
		return getItemViewType(position) == TYPE_GEOLOC;
	}

	public boolean isItemWorldButton(int position) {
		return getItemViewType(position) == TYPE_MAP;
	}

	public void setShowGpsItem(boolean status) {
		// A refresh is needed because toggling the location row shifts every later index by one.
		mShowGpsItem = status;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView label;
		ImageView picto;
		TextView labelSecond;
		View progress;
	}
}
