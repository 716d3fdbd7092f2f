/*
 * Binds a RecyclerView of daily forecast cells from a PrevisionFull model. The item count is the
 * size of its resume map, and each position reads the entry keyed by that position followed by
 * "_resume". setModel replaces the model and redraws everything. Each bind fills the weather
 * picto, the max and min temperatures with a "-" fallback, and the short day name and date
 * formatted in the city's time zone. An optional OnClickPrevision listener receives the tapped
 * adapter position.
 */
package fr.ixsadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.ixsadex.R;
import fr.ixsadex.bean.PrevisionDetail;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.enums.WeatherPictoType;
import fr.ixsadex.util.MFDateUtils;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.util.WeatherUtils;
import fr.ixsadex.util.WeatherUtilsKt;

import java.util.Map;

public class ForecastWidgetAdapter extends RecyclerView.Adapter<ForecastWidgetAdapter.ViewHolder> {
	/**
	 * Null until setModel is called; while null the list is empty and binding fills no content.
	 */
	private PrevisionFull mPrevision;
	private Context mContext;
	private OnClickPrevision mOnClickPrevision;

	public void setOnClickPrevision(OnClickPrevision onClickPrevision) {
		mOnClickPrevision = onClickPrevision;
	}

	public ForecastWidgetAdapter(Context context) {
		mContext = context;
	}

	public void setModel(PrevisionFull previsionFull) {
		mPrevision = previsionFull;
		// A full refresh is used because the whole map may differ from the previous one.
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_forecast_widget, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		if (mPrevision != null) {
			// Position 2 looks up "2_resume"; when the key is absent nothing is set, so the
			// recycled views keep their earlier content.
			PrevisionDetail previsonDetail = getPrevisonDetail(position, mPrevision.getResumesMeteo());
			if (previsonDetail != null) {

				if (WeatherUtils.isWeatherPictoValid(previsonDetail.getPicto())) {

					if (!ViewUtils.isTablet(mContext)) {
						holder.dayPicto.setImageResource(WeatherPictoType.Companion.getByWsftCode(previsonDetail.getPicto()).getIcon());
					} else {
						holder.dayPicto.setImageResource(WeatherPictoType.Companion.getByWsftCode(previsonDetail.getPicto()).getIcon());
					}
					holder.dayPicto.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE, unlike GONE, keeps the picto's layout space in the cell.
					holder.dayPicto.setVisibility(View.INVISIBLE);
				}
				// Valid temperatures go through the R.string.temperature format; invalid ones show
				// "-".
				if (WeatherUtils.isTemperatureValid(previsonDetail.getTemperatureMax())) {
					holder.dayMax.setText(mContext.getString(R.string.temperature, previsonDetail.getTemperatureMax()));
				} else {
					holder.dayMax.setText("-");
				}

				if (WeatherUtils.isTemperatureValid(previsonDetail.getTemperatureMin())) {
					holder.dayMin.setText(mContext.getString(R.string.temperature, previsonDetail.getTemperatureMin()));
				} else {
					holder.dayMin.setText("-");
				}

				// Both texts use the city's time zone rather than the device's, so the shown day
				// matches the forecast location.
				holder.dayName.setText(MFDateUtils.formatDayNameShort(previsonDetail.getDate(), WeatherUtilsKt.getTimeZone(mPrevision.getVille())));
				holder.dayDateShort.setText(MFDateUtils.formatDayInMounth(previsonDetail.getDate(), WeatherUtilsKt.getTimeZone(mPrevision.getVille())));
			}
		}
		// The listener is reattached on every bind and captures the position from that bind.
		holder.container.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mOnClickPrevision != null) {
					mOnClickPrevision.onClick(position);
				}
			}
		});
	}

	/**
	 * Keys that do not follow the "<position>_resume" pattern are never shown, yet they still
	 * count in getItemCount.
	 */
	private PrevisionDetail getPrevisonDetail(int position, Map<String, PrevisionDetail> map) {
		if (map.keySet().contains(position + "_resume")) {
			return map.get(position + "_resume");
		} else {
			return null;
		}
	}

	@Override
	public int getItemCount() {
		// The count equals the map size, so positions 0 to size-1 are expected to have matching
		// "_resume" keys.
		return mPrevision != null ? mPrevision.getResumesMeteo().size() : 0;
	}

	/**
	 * Holds the six child views looked up once per inflated item_forecast_widget, so binding does
	 * not repeat findViewById.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView dayName;
		TextView dayDateShort;
		ImageView dayPicto;
		TextView dayMax;
		TextView dayMin;
		LinearLayout container;

		public ViewHolder(View view) {
			super(view);
			dayName = (TextView) view.findViewById(R.id.day_name);
			dayDateShort = (TextView) view.findViewById(R.id.day_date_short);
			dayPicto = (ImageView) view.findViewById(R.id.day_picto);
			dayMax = (TextView) view.findViewById(R.id.day_max);
			dayMin = (TextView) view.findViewById(R.id.day_min);
			container = (LinearLayout) view.findViewById(R.id.container);
		}
	}

	/**
	 * Receives the adapter position of a tapped cell.
	 */
	public interface OnClickPrevision {
		void onClick(int position);
	}
}
