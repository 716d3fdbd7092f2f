/*
 * Shows a tile with satellite and radar images whose pictures and layout depend on the city given
 * to initRadarSat(). The constructor looks up the child views from the layout that ATileLayout has
 * already inflated. initRadarSat() posts its work to the main thread and branches on the city
 * type, then, for "domtom" cities, on the department number. Some departments hide the radar card
 * and re-anchor the satellite card to the left edge with a ConstraintSet. The two setOnClick
 * methods attach one listener to both an image and its button.
 */
package fr.ixsadex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.view.base.ATileLayout;

public class RadarSatWidget extends ATileLayout implements IMeteoFranceWidget {

    private final TextView titleView;

    private final CardView cardRadar;
    private final ImageView radar;
    private final ImageView sat;
    private final Button buttonRadar;
    private final Button buttonSat;
    private final TextView textViewRadar;
    private OnRemoveTileListener mOnRemoveTileListener;

    public RadarSatWidget(final Context context) {
        this(context, null);
    }

    public RadarSatWidget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All view lookups work here because super(...) has already inflated view_animation_tile into
     * this tile.
     */
    public RadarSatWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mKindOfWidget = 0;

        titleView = (TextView) findViewById(R.id.string_title_animation);
        textViewRadar = findViewById(R.id.textView4);
        cardRadar = findViewById(R.id.card_view_radar_anim);
        radar = findViewById(R.id.img_radar_animation);
        sat = findViewById(R.id.img_sate_animation);
        buttonRadar = findViewById(R.id.button_radar);
        buttonSat = findViewById(R.id.button_sat);

    }


    @SuppressLint("ResourceType")
    public void initRadarSat(Ville ville) {
        // Posting to the main looper lets this be called from any thread; the changes only take
        // effect when the message runs, not when the method returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A new set per call; it is only used in the branches that hide the radar card.
            ConstraintSet constraintSet = new ConstraintSet();

            final ConstraintLayout constraintLayout = findViewById(R.id.constraintSatRadar);
            // The city type is dereferenced directly, so it must not be null; a type other than
            // "france" or "domtom" leaves the tile unchanged.
            if (ville.getType().equals("france")) {
                sat.setImageResource(R.drawable.satellite_tile);
                radar.setImageResource(R.drawable.radar_tile);
                // Metropolitan cities only use the images as tap targets, so the buttons stay
                // hidden but keep their space.
                buttonRadar.setVisibility(View.INVISIBLE);
                buttonSat.setVisibility(View.INVISIBLE);
            } else if (ville.getType().equals("domtom")) {

                buttonRadar.setVisibility(View.VISIBLE);
                buttonSat.setVisibility(View.VISIBLE);
                // A department number not in the cases below leaves the images as they were, with
                // the buttons shown.
                switch (ville.getNumDept()) {
                    case "971":
                        sat.setImageResource(R.drawable.sat_antilles_guyane);
                        radar.setImageResource(R.drawable.radar_guadeloupe);
                        break;
                    case "972":
                        sat.setImageResource(R.drawable.sat_antilles_guyane);
                        radar.setImageResource(R.drawable.radar_martinique);
                        break;
                    case "973":
                        sat.setImageResource(R.drawable.sat_antilles_guyane);
                        radar.setImageResource(R.drawable.radar_guyane);
                        break;
                    case "974":
                        sat.setImageResource(R.drawable.reunion_sat);
                        radar.setImageResource(R.drawable.reunion_radar);
                        break;
                    case "975":
                        titleView.setText(R.string.string_animation_radar_dirag);
                        sat.setImageResource(R.drawable.spmsat);
                        // GONE takes the radar card out of the layout; the label below is
                        // INVISIBLE so it still holds its space.
                        cardRadar.setVisibility(View.GONE);
                        textViewRadar.setVisibility(View.INVISIBLE);
                        // Cloning copies the layout's current constraints so only the satellite
                        // card's start anchor changes; without re-anchoring it would stay tied to
                        // the removed radar card's position.
                        constraintSet.clone(constraintLayout);
                        constraintSet.clear(R.id.card_view_sat_anim, ConstraintSet.START);
                        constraintSet.connect(R.id.card_view_sat_anim, ConstraintSet.START,
                                R.id.constraintSatRadar, ConstraintSet.START, ViewUtils.convertDpToPixel(MeteoFranceApplication.getContext(), R.dimen.margin_sat_radar_tile));
                        constraintSet.applyTo(constraintLayout);
                        break;
                    // Same re-layout as the "975" case, with a different satellite image.
                    case "976":
                        titleView.setText(R.string.string_animation_radar_dirag);
                        sat.setImageResource(R.drawable.mayotte);
                        cardRadar.setVisibility(View.GONE);
                        textViewRadar.setVisibility(View.INVISIBLE);
                        constraintSet.clone(constraintLayout);
                        constraintSet.clear(R.id.card_view_sat_anim, ConstraintSet.START);
                        constraintSet.connect(R.id.card_view_sat_anim, ConstraintSet.START,
                                R.id.constraintSatRadar, ConstraintSet.START, ViewUtils.convertDpToPixel(MeteoFranceApplication.getContext(), R.dimen.margin_sat_radar_tile));
                        constraintSet.applyTo(constraintLayout);
                        break;
                    // Both numbers share one branch and the same re-layout as "975".
                    case "977":
                    case "978":
                        titleView.setText(R.string.string_animation_radar_dirag);
                        sat.setImageResource(R.drawable.sat_antilles_guyane);
                        cardRadar.setVisibility(View.GONE);
                        textViewRadar.setVisibility(View.INVISIBLE);
                        constraintSet.clone(constraintLayout);
                        constraintSet.clear(R.id.card_view_sat_anim, ConstraintSet.START);
                        constraintSet.connect(R.id.card_view_sat_anim, ConstraintSet.START,
                                R.id.constraintSatRadar, ConstraintSet.START, ViewUtils.convertDpToPixel(MeteoFranceApplication.getContext(), R.dimen.margin_sat_radar_tile));
                        constraintSet.applyTo(constraintLayout);
                        // Nothing here restores hidden views or the old anchor, so a later call
                        // for a different city keeps those changes.
                        break;
                }

            }
        });


    }

    @Override
    public int getIconTitle() {
        return TileType.ANIMATION.getIcon();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.view_animation_tile;
    }

    /**
     * Returns a dimension resource id, not pixels; ATileLayout converts it while building the
     * layout parameters inside its constructor.
     */
    @Override
    public int getTileHeight() {
        if (ViewUtils.isTablet(getContext())) {
            return R.dimen.tile_radar_sat_tab;
        } else {
            return R.dimen.tile_radar_sat;
        }
    }

    @Override
    public int getTitle() {
        return R.string.string_animation_radar;
    }

    @Override
    public TileType getTileType() {
        return TileType.ANIMATION;
    }

    @Override
    protected void onSingleClick() {
        // Nothing to do there
    }


    /**
     * The image and its button share one listener, so a tap on either gives the same action.
     */
    public void setOnClickRadar(View.OnClickListener onClickRadar) {
        radar.setOnClickListener(onClickRadar);
        buttonRadar.setOnClickListener(onClickRadar);
    }

    public void setOnClickSat(View.OnClickListener onClickSat) {
        sat.setOnClickListener(onClickSat);
        buttonSat.setOnClickListener(onClickSat);
    }

    public void setOnNoAnimListener(OnRemoveTileListener onRemoveTileListener) {
        mOnRemoveTileListener = onRemoveTileListener;
    }

    public interface OnRemoveTileListener {

    }
}
