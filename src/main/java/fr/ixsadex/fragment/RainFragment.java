/*
 * Fragment showing the rain forecast in a RainCircleView with the forecast's start hour, plus a
 * legend panel the user reaches by tapping. setData stores the payload and init hands it to the
 * view once bound. Two touch handlers swap visibility between the rain layout and the legend.
 */
package fr.ixsadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.WearCity;
import fr.ixsadex.bean.WearRainPrevision;
import fr.ixsadex.fragment.base.PrevisionFragment;
import fr.ixsadex.utils.ShapeWear;
import fr.ixsadex.view.RainCircleView;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_rain)
public class RainFragment extends PrevisionFragment {

	@App
	MeteoFranceApplication app;

	@ViewById
	RainCircleView rainView;

	@ViewById
	RelativeLayout rainLayout;

	@ViewById
	TextView hourView;

	@ViewById
	LinearLayout legendLayout;

	private WearRainPrevision mData;
	private String mCityName;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the MOTO_ROUND shape gets the round layout, and every other shape, including
		// undetected, uses the standard one.
		if (app.getScreenShape() == ShapeWear.ScreenShape.MOTO_ROUND) {
			return inflater.inflate(R.layout.fragment_rain_round, container, false);
		} else {
			return inflater.inflate(R.layout.fragment_rain, container, false);
		}
	}

	@Override
	public void setData(Serializable data, WearCity city) {
		// The payload must be a WearRainPrevision, or the cast throws.
		this.mData = (WearRainPrevision) data;
		this.mCityName = city.getName();
	}

	@AfterViews
	public void init() {
		rainView.setRainData(mData);
		hourView.setText(mData.getHeureCompleteDebut());
	}

	@Touch
	void rainLayoutTouched(View v, MotionEvent me) {
		// Acting only on ACTION_UP makes one whole tap swap the panels once, rather than swapping
		// on each down or move event. The legend handler swaps back the same way.
		if (me.getAction() == MotionEvent.ACTION_UP) {
			rainLayout.setVisibility(View.GONE);
			legendLayout.setVisibility(View.VISIBLE);
		}
	}

	@Touch
	void legendLayoutTouched(View v, MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP) {
			rainLayout.setVisibility(View.VISIBLE);
			legendLayout.setVisibility(View.GONE);
		}
	}
}
