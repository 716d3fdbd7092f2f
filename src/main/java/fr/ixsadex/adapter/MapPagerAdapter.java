/*
 * Feeds a recycling pager with one weather-map page per day string. Each page shows a background
 * map drawable chosen from the map code and resolution. It also shows moment buttons and a day
 * header taken from the first forecast's keys, and one CityMapView overlay per forecast, reused by
 * postal-code tag on rebind. setDatas must supply the CarteResponse before pages are built, since
 * populateMap reads it. Wind display is one adapter-wide flag: a wind tap calls windTouched, which
 * logs a tracker gesture, flips globalWind and pushes it to every ViewHolder created so far, and
 * each getView reapplies it after populating the page.
 */
package fr.ixsadex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.FrancePageActivity;
import fr.ixsadex.activity.TelephonicalRegionActivity_;
import fr.ixsadex.adapter.recyclepager.RecyclingPagerAdapter;
import fr.ixsadex.bean.PrevisionDetailLight;
import fr.ixsadex.bean.PrevisionLight;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.rest.model.CarteResponse;
import fr.ixsadex.util.MFDateUtils;
import fr.ixsadex.util.WeatherUtils;
import fr.ixsadex.view.CityMapView;
import fr.ixsadex.view.CityMapView_;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.plexus.util.StringUtils;

import timber.log.Timber;

@SuppressWarnings("HardCodedStringLiteral")
public class MapPagerAdapter extends RecyclingPagerAdapter implements IMapToggle {
    public static final String TAG = FrancePageActivity.class.getSimpleName();
    private final LayoutInflater mLayoutInflater;
    /**
     * Expected as "<width>x<height>": addViewToMap splits it on 'x' into the two strings passed to
     * each CityMapView, and populateMap appends it to the drawable name. With "480x800", sx is
     * "480" and sy is "800". A value without an 'x' makes the second nextToken throw
     * NoSuchElementException.
     */
    private String mResoluation;
    /**
     * Map code whose shape decides behaviour. "PAYS" plus digits makes city taps open a region
     * screen. "REGT" plus digits forwards city taps to mOnClickRegionCity and lets background taps
     * cycle the overlays. windTouched also picks its tracker name from it.
     */
    private String mCodeCarte;
    private Activity mActivity;
    /**
     * Null until setDatas is called; populateMap dereferences it without a check.
     */
    private CarteResponse mDdata;
    /**
     * One page per entry, and each entry is also the prefix of the moment keys, as in
     * "<day>_soir".
     */
    private List<String> mDayString;
    private OnClickRegionCity mOnClickRegionCity;
    private OnArrowClicked mOnArrowClicked;
    /**
     * Shared wind state for all pages. It starts true, is flipped only by windTouched, and is
     * applied to each page on every bind.
     */
    private boolean globalWind = true;

    /**
     * Every ViewHolder ever inflated, added once in getView so that windTouched can reach pages
     * that are cached but off screen; nothing in this class removes entries.
     */
    private List<IComute> mapsToCumute;

    /**
     * The day list sets the page count; pOnArrowClicked may be null, in which case the arrows do
     * nothing.
     */
    public MapPagerAdapter(Activity pActivity, List<String> pDayString, String pResolution, String codeCarte, OnArrowClicked pOnArrowClicked) {
        super();
        this.mActivity = pActivity;
        this.mResoluation = pResolution;
        this.mCodeCarte = codeCarte;
        this.mLayoutInflater = LayoutInflater.from(pActivity);
        this.mDayString = pDayString;
        this.mapsToCumute = new ArrayList<>();
        this.globalWind = true;
        this.mOnArrowClicked = pOnArrowClicked;
    }


    @Override
    public int getCount() {
        return mDayString.size();
    }

    /**
     * The single operation windTouched needs from a page, letting it update holders through
     * mapsToCumute.
     */
    private static interface IComute {
        public void setWind(boolean mWindStat);
    }

    /**
     * Caches one page's views and wires their click listeners once, at inflation, so rebinding
     * only changes content. It also keeps per-page toggle state: mWindStat mirrors the last wind
     * value pushed in, and mNameComute alternates what a background tap does.
     */
    private static class ViewHolder implements IComute {
        RelativeLayout mInflateLayout;
        RelativeLayout mMapContent;
        ImageView mWind;
        ImageView mMap;
        TextView mDayTitle;
        TextView mDayDate;
        ImageView mMatin;
        ImageView mApresMidi;
        ImageView mSoir;
        ImageView mNuit;
        TextView mConfiance;

        private boolean mWindStat = false;
        /**
         * True means the next background tap on a region map calls commutName on the overlays;
         * false means it refreshes wind through majWind. Each such tap flips it.
         */
        private boolean mNameComute = true;
        /**
         * Copied from the adapter at construction and read when the background is tapped. It is
         * assigned after the listeners are attached, which works because no click can arrive
         * before the constructor returns.
         */
        private String mCodeCarte = "";

        public ViewHolder(View pContentView, String codeCarte, final IMapToggle toggle) {
            this.mInflateLayout = (RelativeLayout) pContentView.findViewById(R.id.fragment_map_item);
            this.mMapContent = (RelativeLayout) pContentView.findViewById(R.id.fragment_map_map);
            this.mWind = (ImageView) pContentView.findViewById(R.id.fragment_map_wind);
            // The tap is passed to the adapter rather than handled here, so that every page
            // switches wind state together.
            this.mWind.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.tag(MapPagerAdapter.class.getSimpleName()).d("click vent");
                    toggle.windTouched();
                }
            });
            this.mMap = (ImageView) pContentView.findViewById(R.id.fragment_map_carte_fond);
            this.mMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matches() needs the whole code to be "REGT" followed only by digits.
                    // "REGT03" qualifies; "PAYS007" and "REGT03X" do not, so background taps do
                    // nothing on other maps.
                    Pattern regionCodePattern = Pattern.compile("^REGT(\\d+)");
                    Matcher matcherRegion = regionCodePattern.matcher(mCodeCarte);
                    Boolean matchRegion = matcherRegion.matches();
                    if (matchRegion) {
                        clickSomwereElse(mMapContent);

                        // Flipped after the children are handled, so on a fresh holder the first
                        // tap toggles names, the second refreshes wind, and so on.
                        ViewHolder.this.mNameComute = !ViewHolder.this.mNameComute;
                    }
                }
            });
            this.mDayTitle = (TextView) pContentView.findViewById(R.id.fragment_map_txt_day_title);
            this.mDayDate = (TextView) pContentView.findViewById(R.id.fragment_map_txt_day_date);
            this.mMatin = (ImageView) pContentView.findViewById(R.id.fragment_map_img_moment_matin);
            this.mMatin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMatin(mMapContent);
                }
            });

            this.mApresMidi = (ImageView) pContentView.findViewById(R.id.fragment_map_img_moment_aprem);
            this.mApresMidi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMidi(mMapContent);
                }
            });

            this.mSoir = (ImageView) pContentView.findViewById(R.id.fragment_map_img_moment_soir);
            this.mSoir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSoir(mMapContent);
                }
            });
            this.mNuit = (ImageView) pContentView.findViewById(R.id.fragment_map_img_moment_nuit);
            this.mNuit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickNuit(mMapContent);
                }
            });
            this.mConfiance = (TextView) pContentView.findViewById(R.id.fragment_map_txt_indice_confiance);


            mCodeCarte = codeCarte;
        }

        /**
         * Visits each CityMapView child. In wind-refresh mode, majWind itself walks all children,
         * so it runs once per overlay: with three overlays it runs three times.
         */
        private void clickSomwereElse(RelativeLayout mMapContent) {
            int childCount = mMapContent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = mMapContent.getChildAt(i);
                if (currentChild instanceof CityMapView) {
                    if (mNameComute) {
                        ((CityMapView) currentChild).commutName();
                    } else {
                        majWind();
                    }

                }
            }

        }

        /**
         * Sets the wind button icon from mWindStat, then brings each overlay in line. With wind on
         * it calls comutWeather and setWind(true); with wind off it calls comuteWind and
         * setWind(false).
         */
        private void majWind() {
            if (mWindStat) {
                mWind.setImageResource(R.drawable.ic_wind_list_active);
            } else {
                mWind.setImageResource(R.drawable.ic_wind_list_passive);
            }
            {
                int childCount = mMapContent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View currentChild = mMapContent.getChildAt(i);
                    if (currentChild instanceof CityMapView) {
                        CityMapView cityMapView = (CityMapView) currentChild;
                        if (ViewHolder.this.mWindStat) {
                            cityMapView.comutWeather();
                            cityMapView.setWind(true);
                        } else {
                            cityMapView.comuteWind();
                            cityMapView.setWind(false);
                        }

                    }
                }
            }
        }

        /**
         * Each moment handler highlights its own button, resets the other three to selectable and
         * switches every city overlay to that moment.
         */
        private void onClickMatin(RelativeLayout mapContent) {
            mMatin.setImageResource(R.drawable.moment_soir_matin_nuit_aprem_selected);
            mApresMidi.setImageResource(R.drawable.moment_selectable_aprem_active);
            mSoir.setImageResource(R.drawable.moment_selectable_soir_active);
            mNuit.setImageResource(R.drawable.moment_selectable_nuit_active);
            for (int i = 0; i < mapContent.getChildCount(); i++) {
                View currentChild = mapContent.getChildAt(i);
                if (currentChild instanceof CityMapView) {
                    CityMapView cityMapView = (CityMapView) currentChild;
                    cityMapView.commutMatin();
                }
            }

        }

        /**
         * The highlighted afternoon button uses moment_soir_matin_nuit_aprem, the same drawable
         * visibilityModifierMomentSwitcher gives a preselected afternoon.
         */
        private void onClickMidi(RelativeLayout mapContent) {
            mMatin.setImageResource(R.drawable.moment_selectable_matin_active);
            mApresMidi.setImageResource(R.drawable.moment_soir_matin_nuit_aprem);
            mSoir.setImageResource(R.drawable.moment_selectable_soir_active);
            mNuit.setImageResource(R.drawable.moment_selectable_nuit_active);
            for (int i = 0; i < mapContent.getChildCount(); i++) {
                View currentChild = mapContent.getChildAt(i);
                if (currentChild instanceof CityMapView) {
                    CityMapView cityMapView = (CityMapView) currentChild;
                    cityMapView.commutMidi();
                }
            }


        }

        /**
         * moment_nuit_selected is set only here; the initial layout in
         * visibilityModifierMomentSwitcher always gives night the selectable drawable.
         */
        private void onClickNuit(RelativeLayout mapContent) {
            mMatin.setImageResource(R.drawable.moment_selectable_matin_active);
            mApresMidi.setImageResource(R.drawable.moment_selectable_aprem_active);
            mSoir.setImageResource(R.drawable.moment_selectable_soir_active);
            mNuit.setImageResource(R.drawable.moment_nuit_selected);
            for (int i = 0; i < mapContent.getChildCount(); i++) {
                View currentChild = mapContent.getChildAt(i);
                if (currentChild instanceof CityMapView) {
                    CityMapView cityMapView = (CityMapView) currentChild;
                    cityMapView.commutNuit();
                }
            }


        }

        private void onClickSoir(RelativeLayout mapContent) {
            mMatin.setImageResource(R.drawable.moment_selectable_matin_active);
            mApresMidi.setImageResource(R.drawable.moment_selectable_aprem_active);
            mSoir.setImageResource(R.drawable.moment_soir_selected);
            mNuit.setImageResource(R.drawable.moment_selectable_nuit_active);
            for (int i = 0; i < mapContent.getChildCount(); i++) {
                View currentChild = mapContent.getChildAt(i);
                if (currentChild instanceof CityMapView) {
                    CityMapView cityMapView = (CityMapView) currentChild;
                    cityMapView.commutSoir();
                }
            }

        }

        /**
         * Called on every bind by getView and on every holder by windTouched; it stores the value
         * and immediately redraws the icon and the overlays.
         */
        @Override
        public void setWind(boolean pWind) {
            Timber.i("wind : " + pWind);
            this.mWindStat = pWind;
            majWind();
        }
    }

    /**
     * Looks for a view tagged with the city's postal code anywhere in the page, so a recycled page
     * reuses the overlay it built before. Otherwise it builds one sized from the resolution and
     * tags it. Either way, the forecast for this page's day is set and the click listener is
     * replaced. Two forecasts with the same postal code share one overlay, and the later one's
     * data wins.
     */
    private void addViewToMap(@NonNull PrevisionLight pPrevisionLight, ViewHolder holder, int position) {
        Ville ville = pPrevisionLight.getVille();
        StringTokenizer lt = new StringTokenizer(mResoluation, "x");
        String sx = lt.nextToken();
        String sy = lt.nextToken();
        CityMapView cityMapView = (CityMapView) holder.mInflateLayout.findViewWithTag(ville.getCodePostal());
        boolean isNewView = false;
        if (cityMapView == null) {
            cityMapView = CityMapView_.build(mActivity, sx, sy);
            cityMapView.setTag(ville.getCodePostal());
            isNewView = true;
        }
        cityMapView.setPrevisionLight(pPrevisionLight, mDayString.get(position));
        // Resets the overlay to its weather view; getView then calls setWind, which applies the
        // current wind state on top of this.
        cityMapView.comutWeather();
        cityMapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's mCodeCarte at click time, not the holder's copy. A country
                // map opens the region screen for the region derived from the tapped city's
                // department map. A region map hands the city to the listener, and any other code
                // ignores the tap.
                Pattern metropoleCodePattern = Pattern.compile("^PAYS(\\d+)");
                Matcher matcherMetro = metropoleCodePattern.matcher(mCodeCarte);
                Boolean matchMetro = matcherMetro.matches();
                Pattern regionCodePattern = Pattern.compile("^REGT(\\d+)");
                Matcher matcherRegion = regionCodePattern.matcher(mCodeCarte);
                Boolean matchRegion = matcherRegion.matches();
                if (matchMetro) {
                    CityMapView cityMapView1 = (CityMapView) v;
                    String idRegion = WeatherUtils.getCodeRegion(cityMapView1.getPrevisionLight().getVille().getCarteDept());
                    Intent intentTelephonicalRegionWhithExtra = TelephonicalRegionActivity_.getIntentTelephonicalRegionWhithExtra(mActivity, idRegion);
                    mActivity.startActivity(intentTelephonicalRegionWhithExtra);

                } else if (matchRegion) {
                    if (mOnClickRegionCity != null) {
                        // Passes the Ville captured when this listener was set, which is the
                        // current one, since each bind installs a new listener.
                        mOnClickRegionCity.clickCity(ville);
                    }

                }
            }
        });

        // Only new overlays are added, because a reused one already has a parent, and adding a
        // view that has a parent throws IllegalStateException.
        if (isNewView) {
            holder.mMapContent.addView(cityMapView);
        }
    }

    /**
     * Peuple la carte de France
     */
    private void populateMap(ViewHolder holder, int position) {
        Resources resources = mActivity.getResources();
        // Builds the drawable name from the lowercased code and the resolution; for example,
        // "REGT01" and "480x800" give "regt01_480x800". getIdentifier returns 0 when no such
        // drawable exists.
        final int resourceId = resources.getIdentifier(mCodeCarte.toLowerCase(Locale.US) + "_" + mResoluation, "drawable", mActivity.getPackageName());
        holder.mMap.setImageResource(resourceId);

        // Moment keys come from the first forecast only. mDdata must already be set; with no
        // forecast, only the map is shown. Keys look like "<day>_matin".
        if (mDdata.getCartePrevision().getPrevisions().isEmpty()) {
            return;
        }
        Map<String, PrevisionDetailLight> previsionsMeteo = mDdata.getCartePrevision().getPrevisions().get(0).getPrevisionsMeteo();
        {// Gestion de l'affichage du moment de la journée de la prévision

            Set<String> keySet = previsionsMeteo.keySet();
            visibilityModifierMomentSwitcher(keySet, position, holder);
        }

        PrevisionDetailLight previsonDetailCourant;
        {// Gestion de l'affichage du texte du jour et detail
            previsonDetailCourant = null;
            Set<String> keySet = previsionsMeteo.keySet();
            // The header uses the earliest moment present, checked in the order matin, midi, soir,
            // nuit: a day with only "_soir" and "_nuit" keys shows the soir detail. If none match,
            // the title, date and confidence keep whatever they last showed.
            if (keySet.contains(mDayString.get(position) + "_matin")) {
                previsonDetailCourant = previsionsMeteo.get(mDayString.get(position) + "_matin");
            } else if (keySet.contains(mDayString.get(position) + "_midi")) {
                previsonDetailCourant = previsionsMeteo.get(mDayString.get(position) + "_midi");
            } else if (keySet.contains(mDayString.get(position) + "_soir")) {
                previsonDetailCourant = previsionsMeteo.get(mDayString.get(position) + "_soir");
            } else if (keySet.contains(mDayString.get(position) + "_nuit")) {
                previsonDetailCourant = previsionsMeteo.get(mDayString.get(position) + "_nuit");
            }

            if (previsonDetailCourant != null) {
                holder.mDayTitle.setText(MFDateUtils.formatDateDayOfTheWeek(previsonDetailCourant.getDate()));
                // getDate is used directly for the weekday, and wrapped in a java.util.Date for
                // the dated line formatted with the TODAY_AND_DATE string.
                holder.mDayDate.setText(MFDateUtils.formatDateDay(new java.util.Date(previsonDetailCourant.getDate()), mActivity.getResources().getString(R.string.TODAY_AND_DATE), null));
                String indiceConfiance = previsonDetailCourant.getIndiceConfiance();
                if (indiceConfiance != null) {
                    // The confidence index is shown out of five, so "4" becomes "4/5". When it is
                    // absent, the view is hidden with INVISIBLE so the layout keeps its space.
                    holder.mConfiance.setText(indiceConfiance + "/5");
                    holder.mConfiance.setVisibility(View.VISIBLE);
                } else {
                    holder.mConfiance.setVisibility(View.INVISIBLE);
                }
            }
        }


        // Every forecast gets an overlay, even when the header found no detail for this day.
        List<PrevisionLight> previsions = mDdata.getCartePrevision().getPrevisions();
        for (PrevisionLight currentPrev : previsions) {
            addViewToMap(currentPrev, holder, position);
        }


    }

    private void visibilityModifierMomentSwitcher(Set<String> keySet, int position, ViewHolder holder) {
        // From the seventh page on (position 6 and up), all four moment buttons are hidden
        // whatever keys exist.
        if (position >= 6) {
            {
                holder.mMatin.setVisibility(View.GONE);
            }
            {
                holder.mApresMidi.setVisibility(View.GONE);
            }
            {
                holder.mSoir.setVisibility(View.GONE);
            }
            {
                holder.mNuit.setVisibility(View.GONE);

            }
        } else {

            // The first of matin, midi and soir that is present gets the selected drawable and
            // later ones get the selectable one. With only "_soir" and "_nuit", soir is highlighted.
            // Nuit gets the selectable drawable in both branches.
            boolean isMomentSelected = false;
            {
                if (keySet.contains(mDayString.get(position) + "_matin")) {
                    isMomentSelected = true;
                    holder.mMatin.setVisibility(View.VISIBLE);
                    holder.mMatin.setImageResource(R.drawable.moment_soir_matin_nuit_aprem_selected);
                } else {
                    holder.mMatin.setVisibility(View.GONE);
                }
            }
            {
                if (keySet.contains(mDayString.get(position) + "_midi")) {
                    holder.mApresMidi.setVisibility(View.VISIBLE);
                    if (!isMomentSelected) {
                        holder.mApresMidi.setImageResource(R.drawable.moment_soir_matin_nuit_aprem);
                        isMomentSelected = true;
                    } else {
                        holder.mApresMidi.setImageResource(R.drawable.moment_selectable_aprem_active);
                    }
                } else {
                    holder.mApresMidi.setVisibility(View.GONE);
                }
            }
            {
                if (keySet.contains(mDayString.get(position) + "_soir")) {
                    holder.mSoir.setVisibility(View.VISIBLE);
                    if (!isMomentSelected) {
                        holder.mSoir.setImageResource(R.drawable.moment_soir_selected);
                        isMomentSelected = true;
                    } else {
                        holder.mSoir.setImageResource(R.drawable.moment_selectable_soir_active);
                    }
                } else {
                    holder.mSoir.setVisibility(View.GONE);
                }
            }
            {
                if (keySet.contains(mDayString.get(position) + "_nuit")) {
                    holder.mNuit.setVisibility(View.VISIBLE);
                    if (!isMomentSelected) {
                        holder.mNuit.setImageResource(R.drawable.moment_selectable_nuit_active);
                    } else {
                        holder.mNuit.setImageResource(R.drawable.moment_selectable_nuit_active);
                    }
                } else {
                    holder.mNuit.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View contentView;
        ViewHolder holder;

        // If we have a recycled view, then we already have the views we need
        // to update so check and cast the recycled view
        if (convertView != null) {
            contentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        } else {
            // No recycled view, inflate from XML
            contentView = mLayoutInflater.inflate(R.layout.fragment_map_item, container, false);
            // A new holder is registered in mapsToCumute only here, once per inflated page, and
            // stored as the tag so the recycled branch can retrieve it.
            holder = new ViewHolder(contentView, mCodeCarte, this);
            mapsToCumute.add(holder);
            contentView.setTag(holder);
        }

        final View mapArrowRight = contentView.findViewById(R.id.map_arrow_right);
        final View mapArrowLeft = contentView.findViewById(R.id.map_arrow_left);

        // The left arrow is hidden on the first page and the right arrow on the last, using
        // INVISIBLE so the layout does not shift; with a single day, both are hidden.
        if (position == 0) {
            mapArrowLeft.setVisibility(View.INVISIBLE);
        } else {
            mapArrowLeft.setVisibility(View.VISIBLE);
        }

        if (position == (getCount() - 1)) {
            mapArrowRight.setVisibility(View.INVISIBLE);
        } else {
            mapArrowRight.setVisibility(View.VISIBLE);
        }


        // Listeners are set on every bind, replacing the previous ones; taps are ignored if no
        // OnArrowClicked was given.
        mapArrowLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mOnArrowClicked != null) {
                    mOnArrowClicked.previousClicked();
                }
            }
        });
        mapArrowRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mOnArrowClicked != null) {
                    mOnArrowClicked.nextClicked();
                }
            }
        });

        // populateMap must run before setWind: its overlays are reset by comutWeather, and setWind
        // then applies globalWind to them and to the wind icon.
        populateMap(holder, position);


        holder.setWind(globalWind);

        return contentView;
    }

    /**
     * Until this is called, mDdata is null and populateMap would throw a NullPointerException, so
     * pages must not be built before it. notifyDataSetChanged lets the pager rebind its pages with
     * the new forecasts.
     */
    public void setDatas(CarteResponse pDdata) {
        mDdata = pDdata;
        notifyDataSetChanged();
    }

    /**
     * Optional; when it is null, city taps on a region map do nothing.
     */
    public void setOnClickRegionCity(OnClickRegionCity pOnClickRegionCity) {
        mOnClickRegionCity = pOnClickRegionCity;
    }

    /**
     * Called when a city is clicked
     */
    public interface OnClickRegionCity {
        /**
         * Receives the city of the tapped overlay, only on maps whose code is "REGT" followed by
         * digits.
         */
        public void clickCity(Ville pVille);
    }

    public static interface OnArrowClicked {
        public void nextClicked();

        public void previousClicked();
    }

    @Override
    public void windTouched() {
        // The tracker name is "national" for PAYS007 and for any code other than REGT01 to REGT05,
        // which map to their own region strings. mCodeCarte must not be null here, since a switch
        // on a null String throws NullPointerException.
        String trackerViewName = "national";
        if ("PAYS007".equals(mCodeCarte)) {
            trackerViewName = "national";
        } else {
            switch (mCodeCarte) {
                case "REGT01":
                    trackerViewName = MeteoFranceApplication.getContext().getString(R.string.tracker_picto_meteo_name_td_id_region001);
                    break;
                case "REGT02":
                    trackerViewName = MeteoFranceApplication.getContext().getString(R.string.tracker_picto_meteo_name_td_id_region002);
                    break;
                case "REGT03":
                    trackerViewName = MeteoFranceApplication.getContext().getString(R.string.tracker_picto_meteo_name_td_id_region003);
                    break;
                case "REGT04":
                    trackerViewName = MeteoFranceApplication.getContext().getString(R.string.tracker_picto_meteo_name_td_id_region004);
                    break;
                case "REGT05":
                    trackerViewName = MeteoFranceApplication.getContext().getString(R.string.tracker_picto_meteo_name_td_id_region005);
                    break;
                default:
                    trackerViewName = "national";
                    break;
            }
        }
        // The event is named from the state before the flip: with globalWind true on PAYS007, it
        // is "picto_vent_national".
        MeteoFranceApplication.getTracker().Gestures().add("picto_" + (globalWind ? "vent" : "meteo") + "_" + StringUtils.lowerCase(trackerViewName), "picto_meteo_vent").setLevel2(2).sendTouch();
        // Flipping the flag and then pushing it to every registered holder keeps all cached pages
        // in step; pages created later pick up the value in getView.
        globalWind = !globalWind;
        for (IComute iComute : mapsToCumute) {
            iComute.setWind(globalWind);
        }
    }
}
