/*
 * Draws the marker body that Observation rasterizes into a map icon. It is a horizontal row of 20
 * dp phenomenon icons with 1 dp padding over marker_background. Only ids known to
 * ObservablePhenomena get an icon. The background level marks owned observations and those with
 * several phenomena.
 */
package fr.ixsadex.model.crowdsourcing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import fr.ixsadex.R;
import fr.ixsadex.bean.enums.ObservablePhenomena;
import fr.ixsadex.util.ViewUtils;

class ObservationMarkerView extends LinearLayout {
  private Observation observation;

  ObservationMarkerView(Context context, Observation observation) {
    super(context);
    this.observation = observation;
    initView();
  }

  private void initView() {
    setLayoutsParams();
    setBackground();
    setPictos();
  }

  private void setLayoutsParams() {
    setOrientation(HORIZONTAL);
    setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    int padding = ViewUtils.convertDpToPixel(getContext(), 1);
    setPadding(padding, padding, padding, padding);
  }

  private void setPictos() {
    // Follows phenomena_ids in stored order. MarkerCache sorts that list before the view is built,
    // so icons appear in ascending id order.
    for (int categoryId : observation.phenomena_ids) {
      ObservablePhenomena category = ObservablePhenomena.Companion.getById(categoryId);
      if (category != null) {
        final Drawable drawable =
          ContextCompat.getDrawable(getContext(), category.getDrawableRes());
        ImageView image = new ImageView(getContext());
        int size = ViewUtils.convertDpToPixel(getContext(), 20);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setImageDrawable(drawable);

        this.addView(image);
      }
    }
  }

  private void setBackground() {
    Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.marker_background);
    this.setBackground(background);
    // Level 1 for owned takes precedence over level 2 for two or more ids. Otherwise the drawable
    // keeps its default level 0. Both tests are part of the MarkerCache key, so cached icons match
    // this choice.
    if (observation.isMyObservation()) {
      background.setLevel(1);
    } else if (observation.phenomena_ids.size() >= 2) {
      background.setLevel(2);
    }
  }


}
