/*
 * Builds the info window content for one observation. It picks the owned or the regular layout by
 * ownership and adds one icon per known phenomenon id to info_window_content. It then shows the
 * city name above the formatted date. All of this runs in the constructor, so the city must
 * already be resolved, for example through Observation.getCityName.
 */
package fr.ixsadex.model.crowdsourcing;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.bean.enums.ObservablePhenomena;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ObservationInfoView extends FrameLayout {
  private final Observation observation;
  private final String city;

  public ObservationInfoView(Context context, Observation observation, String city) {
    super(context);
    this.observation = observation;
    this.city = city;
    initView();
  }

  private void initView() {
    if (observation.isMyObservation()) {
      inflate(getContext(), R.layout.view_owned_observation_info_window, this);
    } else {
      inflate(getContext(), R.layout.view_observation_info_window, this);
    }
    LinearLayout layout = findViewById(R.id.info_window_content);

    List<Integer> ids = this.observation.phenomena_ids;
    if (ids != null) {
      for (int id : ids) {

        final ImageView imageView =
          (ImageView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.view_observation_info_window_item, layout, false);

        // Unknown ids return null and are skipped, and the inflated item view is then dropped
        // without being attached.
        if (ObservablePhenomena.Companion.getById(id) != null) {
          imageView.setImageResource(ObservablePhenomena.Companion.getById(id).getDrawableRes());
          imageView.setAdjustViewBounds(true);
          layout.addView(imageView);
        }
      }
    }
    Date date = this.observation.getDate();
    // The pattern gives day/month/year and 24-hour time joined by a literal word, formatted in the
    // device's default time zone.
    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy à HH:mm", Locale.getDefault());
    TextView tvInfo = findViewById(R.id.info_window_date);
    tvInfo.setText(city + "\n" + formatter.format(date));
  }

}
