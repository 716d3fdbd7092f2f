/*
 * Fills a grid of favorite places, drawing each cell from a forecast map keyed by Favoris. In
 * delete mode a tap sends an analytics gesture and may unsubscribe the push topic tied to that
 * place. It then deletes the row, reloads the list from the database and tells the delete
 * listener. Outside delete mode a tap refreshes the favorite from the database and passes it to
 * the choose listener. Map lookups rely on Favoris equality, and a reload after a delete fills the
 * list with new objects from the DAO.
 */
package fr.ixsadex.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.PrevisionFavori;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.WeatherPictoType;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.Favoris;
import fr.ixsadex.manager.ForecastMetaManager;
import fr.ixsadex.messenging.NautilusSubscription;
import fr.ixsadex.util.FcmHelper;
import fr.ixsadex.util.WeatherUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.codehaus.plexus.util.StringUtils;

import timber.log.Timber;

/**
 * This adapter is used to populate the list of favorites, associated with GUI actions.
 */
 public class FavorisItemAdapter extends BaseAdapter {

    /**
     * Tag for Timber error logs written when a database call fails.
     */
    private static final String TAG = FavorisItemAdapter.class.getSimpleName();
    /**
     * Context of the Adapter
     **/
    private Context mContext;

    /**
     * List of Favorite object
     */
    private List<Favoris> mFavorisList;

    /**
     * Null until setModel is called; setModel must come before addFavoris and before any cell is
     * drawn, since both use this map.
     */
    private Map<Favoris, PrevisionFavori> mPrevisionFavoriMap;

    private OnDeleteFavorisListener mOnDeleteFavorisListener;
    private OnChooseFavorisListener mOnChooseFavorisListener;

    /**
     * When true, cells show the delete overlay and a tap deletes the favorite instead of selecting
     * it.
     */
    private Boolean mDeleteStat = false;

    /**
     * Interface que doivent implémenter les modules pour réagir à la suppression d'un favori
     */
    public interface OnDeleteFavorisListener {

        /**
         * Callback invoqué lorsqu'un favori est supprimé
         *
         * @param deletedFavoris favori supprimé
         */
        void onFavouriteDeleted(Favoris deletedFavoris);
    }


    /**
     * Interface que doivent implémenter les modules pour réagir à la sélection d'un favori
     */
    public interface OnChooseFavorisListener {

        /**
         * Callback invoqué lorsqu'un favori sélectionné
         *
         * @param favoris favori sélectionné
         */
        void onFavouriteSelected(Favoris favoris);
    }


    public FavorisItemAdapter(Context context, List<Favoris> favoris) {
        this.mContext = context;
        this.mFavorisList = favoris;
    }

    public void setModel(Map<Favoris, PrevisionFavori> models) {
        this.mPrevisionFavoriMap = models;
        notifyDataSetChanged();
    }

    public void addFavoris(Favoris favoris, PrevisionFavori previsionFavori) {
        // Adds to the list the caller passed in, because the adapter uses that list directly
        // rather than a copy.
        this.mFavorisList.add(favoris);
        this.mPrevisionFavoriMap.put(favoris, previsionFavori);
        notifyDataSetChanged();
    }


    public void setDeleteStat(Boolean deleteStat) {
        // Does not redraw; the caller must call notifyDataSetChanged for visible cells to switch
        // mode.
        this.mDeleteStat = deleteStat;
    }

    public void setFavorisList(List<Favoris> favoris) {
        // Also does not redraw by itself; the delete path calls notifyDataSetChanged right after
        // it.
        this.mFavorisList = favoris;
    }

    @Override
    public int getCount() {
        return mFavorisList.size();
    }

    @Override
    public Favoris getItem(int position) {
        return mFavorisList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no view to recycle; a recycled view reuses the
        // ViewHolder stored in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_grid_favoris, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Change layout-mode
        if (mDeleteStat) {
            // Visibility is set on both branches because a recycled view may still carry the other
            // mode.
            viewHolder.deleteMode.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteMode.setVisibility(View.GONE);
        }
        commutValue(viewHolder, position);
        return view;
    }

    /**
     * Commut Value in layout.
     *
     * @param viewHolder : ViewHolderItem
     * @param position   number in adapter
     */
    private void commutValue(final ViewHolder viewHolder, final int position) {

        final Favoris favoris = mFavorisList.get(position);
        final Ville ville = favoris.getVille();
        PrevisionFavori previsionFavori = mPrevisionFavoriMap.get(favoris);

        // With no forecast for this favorite, the text and icon views are cleared so a recycled
        // view does not keep what it last showed.
        if (previsionFavori != null) {

            viewHolder.nomVille.setText(previsionFavori.getNomLieu());

            String zipCodeText = ville.getCodePostal();
            // A city with no postal code, or an empty one, shows its country instead.
            if (zipCodeText == null || zipCodeText.isEmpty()) {
                zipCodeText = ville.getPays();
            }

            viewHolder.codePostal.setText(zipCodeText);

            // An invalid picto clears the icon. An invalid temperature is shown
            // as "-".
            if (WeatherUtils.isWeatherPictoValid(previsionFavori.getPicto())) {
                viewHolder.picto.setImageResource(WeatherPictoType.Companion.getByWsftCode(previsionFavori.getPicto()).getIcon());
            } else {
                viewHolder.picto.setImageDrawable(null);
            }

            if (WeatherUtils.isTemperatureValid(previsionFavori.getTemperatureMax())) {
                viewHolder.temperatureMax.setText(mContext.getString(R.string.temperature, previsionFavori.getTemperatureMax()));
            } else {
                viewHolder.temperatureMax.setText("-");
            }

            if (WeatherUtils.isTemperatureValid(previsionFavori.getTemperatureMin())) {
                viewHolder.temperatureMin.setText(mContext.getString(R.string.temperature, previsionFavori.getTemperatureMin()));
            } else {
                viewHolder.temperatureMin.setText("-");
            }
        } else {
            viewHolder.nomVille.setText("");
            viewHolder.codePostal.setText("");
            viewHolder.picto.setImageDrawable(null);
            viewHolder.temperatureMax.setText("-");
            viewHolder.temperatureMin.setText("-");
        }

        // The listener is replaced on each bind so the favorite it captures matches this row.
        // mDeleteStat is read at click time, not at bind time.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteStat) {

                    // Label for the gesture tag: the INSEE code when there is one, otherwise the
                    // first two characters of the country id followed by the indicatif. The pp
                    // value is then appended if present, and the whole label is lowercased in the
                    // tag name.
                    String label = ville.getInsee() == null
                            ? StringUtils.substring(ville.getIdPays(), 0, 2) + ville.getIndicatif()
                            : ville.getInsee();

                    label += ville.getPp() == null ? "" : ville.getPp();

                    MeteoFranceApplication.getTracker().Gestures()
                            .add("suppression_favori_" + StringUtils.lowerCase(label))
                            .setLevel2(1)
                            .setChapter1("favoris")
                            .sendTouch();

                    try {

                        // Topic stored when push notifications were subscribed; it defaults to ""
                        // when none was stored.
                        final String favoritesTopic = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext())
                                .getString("suscribed_topic_fcm", "");

                        // Metadata is requested only when a topic is stored and both coordinates
                        // are present; the coordinates are stored as strings and parsed here.
                        if (favoritesTopic != null && !favoritesTopic.isEmpty()
                                && favoris.getVille().getLatitude() != null && favoris.getVille().getLongitude() != null) {

                            // The request is asynchronous, so the database delete below does not
                            // wait for the unsubscribe.
                            new ForecastMetaManager().getMetaData(Double.parseDouble(favoris.getVille().getLatitude()),
                                    Double.parseDouble(favoris.getVille().getLongitude()),
                                    it -> {
                                        it.success(metaData -> {

                                            // The stored topic has the form "A" followed by the
                                            // metadata id, for example id 123 gives "A123". Only
                                            // when the deleted place maps to that topic, and
                                            // notifications are enabled, is the subscription
                                            // dropped.
                                            if (metaData.getProperties().getId() != null &&
                                                    String.format("A%s", metaData.getProperties().getId()).equals(favoritesTopic) &&
                                                    FcmHelper.INSTANCE.isNotificationNautilusEnabled()) {

                                                new NautilusSubscription().unsubscribeFromCurrentNautilusTopic(unused -> null);
                                                // Clears the record of which favorite is subscribed,
                                                // so that no stale subscription is left after the
                                                // unsubscribe.
                                                FcmHelper.INSTANCE.setFavorisSubscribed(null);

                                            }
                                            return null;
                                        }).error(s -> null);
                                        return null;
                                    });
                        }

                        // Deletes the row, then replaces the list with a fresh query so the grid
                        // matches the database.
                        final Dao favorisDao = DatabaseHelper.getHelper(mContext).getFavorisDao();
                        favorisDao.delete(favoris);
                        setFavorisList(favorisDao.queryForAll());
                        notifyDataSetChanged();
                    } catch (SQLException e) {
                        Timber.tag(TAG).e("error remove favoris");
                    }
                    // Runs whether or not the delete succeeded; the delete listener must have been
                    // set first.
                    mOnDeleteFavorisListener.onFavouriteDeleted(favoris);
                } else {
                    try {
                        // Reloads the favorite's fields from the database before selection; on
                        // failure the error is logged and the object is passed on as it was.
                        DatabaseHelper.getHelper(mContext).getFavorisDao().refresh(favoris);
                    } catch (SQLException e) {
                        Timber.tag(TAG).e("error refresh favoris");
                    }
                    mOnChooseFavorisListener.onFavouriteSelected(favoris);
                }
            }
        });
    }

    public void setOnDeleteFavorisListener(OnDeleteFavorisListener listener) {
        this.mOnDeleteFavorisListener = listener;
    }

    public void setOnChooseFavorisListener(OnChooseFavorisListener listener) {
        this.mOnChooseFavorisListener = listener;
    }

    /**
     * Classe ViewHolder servant à optimiser les performances de la listView, grâce au mécanisme de recyclage des vues.
     */
    private static class ViewHolder {
        View container;
        FrameLayout deleteMode;
        TextView nomVille;
        TextView codePostal;
        ImageView picto;
        TextView temperatureMax;
        TextView temperatureMin;
        LinearLayout itemFavoris;


        /**
         * Constructeur de l'objet. Celui ci recupere une a une les vues stockees dans le layout.
         *
         * @param view the view
         */
        public ViewHolder(View view) {
            // The whole cell is the click target that commutValue attaches its listener to.
            container = view;
            nomVille = view.findViewById(R.id.nom_ville);
            codePostal = view.findViewById(R.id.code_postal);
            picto = view.findViewById(R.id.picto);
            temperatureMax = view.findViewById(R.id.temperatureMax);
            temperatureMin = view.findViewById(R.id.temperatureMin);
            deleteMode = view.findViewById(R.id.deleteMode);
            itemFavoris = view.findViewById(R.id.item_favoris);
        }
    }
}
