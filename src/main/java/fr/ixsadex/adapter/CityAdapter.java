/*
 * Backs a list of city weather summaries, one row per entry in the supplied list. getView inflates
 * a row only when no recycled view is given. It caches the row's three child views in a ViewHolder
 * stored as the row's tag. It then fills in the place name, a weather icon looked up from the
 * summary's picto code, and the maximum temperature formatted through a string resource.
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
import fr.ixsadex.bean.SyntheseVille;
import fr.ixsadex.bean.enums.WeatherPictoType;

import java.util.List;

public class CityAdapter extends BaseAdapter
{

	private List<SyntheseVille> mSyntheseVilleList;
	private Context mContext;

	public CityAdapter(List<SyntheseVille> pSyntheseVilleList, Context pContext)
	{
		mSyntheseVilleList = pSyntheseVilleList;
		mContext = pContext;
	}

	@Override
	public int getCount()
	{
		return mSyntheseVilleList.size();
	}

	@Override
	public SyntheseVille getItem(int position)
	{
		return mSyntheseVilleList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;
		if (view == null)
		{
			// Inflated with attachToRoot false because the list attaches the row itself; the
			// holder saves the findViewById lookups on later rebinds.
			view = inflater.inflate(R.layout.adapter_city_3, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.label = (TextView) view.findViewById(R.id.adapter_city_3_txt_label);
			viewHolder.picto = (ImageView) view.findViewById(R.id.adapter_city_3_2_img_picto);
			viewHolder.temperature = (TextView) view.findViewById(R.id.adapter_city_3_txt_temperature);
			view.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		SyntheseVille syntheseVille = getItem(position);

		holder.label.setText(syntheseVille.getNomLieu());

		WeatherPictoType pictoType = WeatherPictoType.Companion.getByWsftCode(syntheseVille.getPicto());
		holder.picto.setImageResource(pictoType.getIcon());

		String temperature = syntheseVille.getTemperatureMax();
		// A missing maximum shows as "-" inside the same temperature format, rather than as an
		// empty string.
		if (temperature == null)
		{
			temperature = "-";
		}
		holder.temperature.setText(mContext.getString(R.string.temperature, temperature));

		return view;
	}

	public void setSyntheseVilleList(List<SyntheseVille> pSyntheseVilleList)
	{
		// Only replaces the reference and does not notify observers, so the caller must call
		// notifyDataSetChanged for visible rows to redraw.
		mSyntheseVilleList = pSyntheseVilleList;
	}

	private static class ViewHolder
	{
		TextView label;
		ImageView picto;
		TextView temperature;
	}
}
