/*
 * Fragment showing one forecast period for a city on a watch: city name, vigilance badge, start
 * and end periods with temperatures, weather picto, and wind with optional gusts. The owner passes
 * the forecast and city through setData. The view is inflated for a round or rectangular screen,
 * and init fills the views once they are bound, reading the state that setData stored.
 */
package fr.ixsadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.WearCity;
import fr.ixsadex.bean.WearPrevisionDetails;
import fr.ixsadex.bean.enums.WearWeatherPictoType;
import fr.ixsadex.fragment.base.PrevisionFragment;
import fr.ixsadex.utils.ShapeWear;
import fr.ixsadex.utils.WeatherUtils;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment
public class HomePrevisionFragment extends PrevisionFragment {

	@App
	MeteoFranceApplication app;

	@ViewById
	ImageView homeWeatherIcon;

	@ViewById
	TextView homeTempMomentStart;

	@ViewById
	TextView homeTempMomentEnd;

	@ViewById
	TextView homeMomentStart;

	@ViewById
	TextView homeMomentEnd;

	@ViewById
	ImageView iconVigilance;

	@ViewById
	ImageView homeWindIcon;

	@ViewById
	TextView homeWindText;

	@ViewById
	LinearLayout homeRafalesLayout;

	@ViewById
	TextView homeWindRafalesText;

	@StringRes(R.string.period_data)
	String mPeriodDataFormat;

	@StringRes(R.string.period_temperature)
	String mTemperatureFormat;

	@StringRes(R.string.period_wind)
	String mWindFormat;

	@StringRes(R.string.period_no_data)
	String mPeriodNoData;

	@ViewById
	TextView homeCityName;

	private WearPrevisionDetails mData;
	private WearCity mCity;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any detected shape other than RECTANGLE gets the round layout, while an undetected shape
		// falls back to the rectangular one.
		if (app.getScreenShape() != ShapeWear.ScreenShape.RECTANGLE && app.getScreenShape() != ShapeWear.ScreenShape.UNDETECTED) {
			return inflater.inflate(R.layout.fragment_home_round, container, false);

		} else {
			return inflater.inflate(R.layout.fragment_home_rect, container, false);
		}
	}

	/**
	 * Expects a WearPrevisionDetails payload, and any other Serializable type makes the cast throw
	 * ClassCastException. Must run before init, which reads both fields.
	 */
	@Override
	public void setData(Serializable data, WearCity city) {
		this.mData = ((WearPrevisionDetails) data);
		this.mCity = city;
	}

	@AfterViews
	public void init() {
		homeCityName.setText(mCity.getName());
		// Levels 1 to 4 map to green, yellow, orange and red, and any higher value falls back to
		// green. Zero or below hides the badge, but INVISIBLE keeps its space in the layout.
		if (mCity.getVigilanceCouleur() > 0) {
			int vigilanceColor;
			switch (mCity.getVigilanceCouleur()) {
			case 1:
				vigilanceColor = R.color.vigilance_green;
				break;
			case 2:
				vigilanceColor = R.color.vigilance_yellow;
				break;
			case 3:
				vigilanceColor = R.color.vigilance_orange;
				break;
			case 4:
				vigilanceColor = R.color.vigilance_red;
				break;
			default:
				vigilanceColor = R.color.vigilance_green;
				break;
			}
			iconVigilance.setVisibility(View.VISIBLE);
			iconVigilance.setColorFilter(getResources().getColor(vigilanceColor));
		} else {
			iconVigilance.setVisibility(View.INVISIBLE);
		}
		homeMomentStart.setText(String.format(mPeriodDataFormat, mData.getCreneauDebut()));
		homeMomentEnd.setText(String.format(mPeriodDataFormat, mData.getCreneauFin()));
		homeTempMomentStart.setText(String.format(mTemperatureFormat, mData.getTemperatureMin()));
		homeTempMomentEnd.setText(String.format(mTemperatureFormat, mData.getTemperatureMax()));
		homeWeatherIcon.setImageResource(WearWeatherPictoType.getByCode(mData.getPicto()).getIcon());
		// Unless both speed and direction are present, the whole wind block, gusts included, is
		// removed from the layout.
		if (mData.getDirectionVent() == null || mData.getVitesseVent() == null) {
			homeWindIcon.setVisibility(View.GONE);
			homeWindText.setVisibility(View.GONE);
			homeRafalesLayout.setVisibility(View.GONE);
		} else {
			homeWindText.setText(String.format(mWindFormat, mData.getVitesseVent()));
			// A speed of "0" clears the arrow, and a direction of "-1" shows the variable-wind
			// icon. Otherwise the existing drawable's level, taken from getCardinalLevel, selects
			// the arrow: "90" gives level 12.
			if (mData.getVitesseVent().equals("0")) {
				homeWindIcon.setImageDrawable(null);
			} else if (mData.getDirectionVent() == null || mData.getDirectionVent().equals("-1")) {
				homeWindIcon.setImageResource(R.drawable.ic_wind_variable);
			} else {
				homeWindIcon.getDrawable().setLevel(WeatherUtils.getCardinalLevel(mData.getDirectionVent()));
			}
			// Gusts show only when present and not "0", formatted with the same wind pattern as
			// the speed.
			if (mData.getForceRafales() != null && !mData.getForceRafales().equals("0")) {
				homeWindRafalesText.setText(String.format(mWindFormat, mData.getForceRafales()));
				homeRafalesLayout.setVisibility(View.VISIBLE);
			} else {
				homeRafalesLayout.setVisibility(View.GONE);
			}
		}
	}
}
