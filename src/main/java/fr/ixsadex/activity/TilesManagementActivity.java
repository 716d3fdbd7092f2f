/*
 * Shows a grid of toggleable tiles, one for each block the city reports as available, built from
 * the CityTileManagement parcelable passed in the intent under "CityTileManagement". afterInit
 * fills the grid and takes a separate snapshot of the incoming object. Each tap flips the tapped
 * entity, its cell's selected state and the matching enabled flag on the edited object. On finish,
 * the edited object goes back to the caller with RESULT_OK, and each checked block whose enabled
 * flag now differs from the snapshot sends one add or remove gesture to the application tracker.
 */
package fr.ixsadex.activity;

import org.androidannotations.annotations.EActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.adapter.ARecyclerAdapter;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.db.CityTileManagement;
import fr.ixsadex.util.MFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Cette classe est l'activité permettant de gérer l'affichage des blocs.
 */
@EActivity(R.layout.activity_tiles_management)
public class TilesManagementActivity extends ABaseActionBarActivity {

    /**
     * Grid of tile cells; afterInit uses it without a null check, so it must be set before
     * afterInit runs.
     */
    RecyclerView mTilesManagementGrid;
    /**
     * Optional toolbar; afterInit calls initToolBar only when it is non-null.
     */
    Toolbar mToolbar;

    /*
     * Indique si les blocs bulletin montagne et bulletin marine peuvent être proposés.
     */
    protected Boolean isMontagne = true;
    /**
     * Both flags are only read by getTilesManagementEntities, where each is combined with the
     * city's availability; left true, the marine and mountain tiles appear whenever the city
     * reports them as available.
     */
    protected Boolean isMarine = true;

    /**
     * Bloc entity qui est passé en paramètre d'entrée.
     */
    private CityTileManagement mCityTileManagement;

    /**
     * Copie du bloc entity passé en paramètre d'entrée ( et donc l'existant en matière de choix des blocs ).
     */
    private CityTileManagement mOldCityTileManagement;

    /**
     * Lorsque l'utilisateur tape sur un item, on appelle {@link TileTypeClickListener#onItemClick}.
     */
    private TileTypeClickListener mTileTypeClickListener = new TileTypeClickListener();

    /**
     * Called by the adapter's view holders with the tapped item view, the entity last bound to
     * that holder, and the holder's position.
     */
    private interface OnItemClickListener {
        void onItemClick(View view, TilesManagementEntity pItemClicked, int position);
    }

    /**
     * Order matters: the adapter is attached before any data, so if the intent has no
     * "CityTileManagement" extra the grid stays empty and no cell can be tapped; that keeps the
     * click listener from reaching a null mCityTileManagement.
     */
    void afterInit() {
        if (mToolbar != null) {
            initToolBar(mToolbar);
        }

        setTitle(R.string.tiles_management_label);

        // Tells the RecyclerView that changes to its items do not change its own size.
        mTilesManagementGrid.setHasFixedSize(true);
        // The column count comes from a resource, so it can differ by configuration qualifiers
        // rather than being fixed in code.
        int nbCols = getResources().getInteger(R.integer.grid_mgmt_span);

        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new GridLayoutManager(TilesManagementActivity.this, nbCols, GridLayoutManager.VERTICAL, false);
        mTilesManagementGrid.setLayoutManager(mLayoutManager);

        TilesManagementAdapter adapter = new TilesManagementAdapter(TilesManagementActivity.this);
        adapter.setOnItemClickListener(mTileTypeClickListener);

        mTilesManagementGrid.setAdapter(adapter);

        // Both fields read the same extra; mOldCityTileManagement is replaced below when the extra
        // is present, so the snapshot never relies on how this read hands back the object.
        mCityTileManagement = getIntent().getParcelableExtra("CityTileManagement");
        mOldCityTileManagement = getIntent().getParcelableExtra("CityTileManagement");

        // Only here do both fields become non-null, and they do so together; finish depends on
        // this when it compares them.
        if (mCityTileManagement != null) {
            // Copie indépendante de l'état initial, pour comparer à la fermeture
            Parcel newParcel = Parcel.obtain();
            // The object is written to a fresh Parcel and read back to rebuild it, so later
            // toggles on mCityTileManagement do not show up in the snapshot.
            mCityTileManagement.writeToParcel(newParcel, 0);
            // Rewinds the parcel to its start; without it, createFromParcel would begin reading
            // after the data just written.
            newParcel.setDataPosition(0);

            mOldCityTileManagement = CityTileManagement.CREATOR.createFromParcel(newParcel);

            // The entities are built from mCityTileManagement and not from the snapshot, so taps
            // and the displayed states work on the same object.
            List<TilesManagementEntity> list = getTilesManagementEntities();
            adapter.setData(list);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTag() {

    }

    /**
     * Builds one entity for each available block, in a fixed order, with the icon and label
     * resource ids from its TileType and the initial state from the matching enabled getter. For
     * example, if only pluie and ephemeride are available, with pluie enabled, the list holds two
     * entries: PLUIE (activated) then EPHEMERIDE (not activated). mCityTileManagement must be
     * non-null.
     */
    private List<TilesManagementEntity> getTilesManagementEntities() {
        List<TilesManagementEntity> entityList = new ArrayList<TilesManagementEntity>();
        if (mCityTileManagement.isPrevisionAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.PREVISIONS, mCityTileManagement.isPrevisionEnabled(), TileType.PREVISIONS.getIcon(), getString(TileType.PREVISIONS.getLabel())));
        }
        if (mCityTileManagement.isPluieAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.PLUIE, mCityTileManagement.isPluieEnabled(), TileType.PLUIE.getIcon(), getString(TileType.PLUIE.getLabel())));
        }
        if (mCityTileManagement.isAnimationAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.ANIMATION, mCityTileManagement.isAnimationEnabled(), TileType.ANIMATION.getIcon(), getString(TileType.ANIMATION.getLabel())));
        }
        if (mCityTileManagement.isImageDuJourAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.IMAGE_DU_JOUR, mCityTileManagement.isImageDuJourEnabled(), TileType.IMAGE_DU_JOUR.getIcon(), getString(TileType.IMAGE_DU_JOUR.getLabel())));
        }

        // The marine and mountain bulletins also need their instance flag, so either can be hidden
        // even when the city offers it.
        if (mCityTileManagement.isBulletinMarineAvailable() && isMarine) {
            entityList.add(new TilesManagementEntity(TileType.BULLETIN_MARINE, mCityTileManagement.isBulletinMarineEnabled(), TileType.BULLETIN_MARINE.getIcon(), getString(TileType.BULLETIN_MARINE.getLabel())));
        }

        if (mCityTileManagement.isBulletinMontagneAvailable() && isMontagne) {
            entityList.add(new TilesManagementEntity(TileType.BULLETIN_MONTAGNE_CONFIG, mCityTileManagement.isBulletinMontagneEnabled(), TileType.BULLETIN_MONTAGNE_CONFIG.getIcon(), getString(TileType.BULLETIN_MONTAGNE_CONFIG.getLabel())));
        }

        if (mCityTileManagement.isReseauSociauxAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.RESEAUX_SOCIAUX, mCityTileManagement.isReseauSociauxEnabled(), TileType.RESEAUX_SOCIAUX.getIcon(), getString(TileType.RESEAUX_SOCIAUX.getLabel())));
        }
        if (mCityTileManagement.isEphemerideAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.EPHEMERIDE, mCityTileManagement.isEphemerideEnabled(), TileType.EPHEMERIDE.getIcon(), getString(TileType.EPHEMERIDE.getLabel())));
        }

        if (mCityTileManagement.isMediaAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.MEDIA, mCityTileManagement.isMediaEnabled(), TileType.MEDIA.getIcon(), getString(TileType.MEDIA.getLabel())));
        }

        if (mCityTileManagement.ismIsMfMediaAvailable()) {
            entityList.add(new TilesManagementEntity(TileType.MF_MEDIA, mCityTileManagement.ismIsMfMediaEnabled(), TileType.MF_MEDIA.getIcon(), getString(TileType.MF_MEDIA.getLabel())));
        }

        return entityList;
    }


    /**
     * setResult is called before super.finish so that the caller receives the edited object; when
     * no object was passed in, no result is set here. Each block below compares its current flag
     * with the snapshot, so an even number of taps on one tile cancels out and sends nothing.
     */
    @Override
    public void finish() {

        if (mCityTileManagement != null) {

            setResult(RESULT_OK, new Intent().putExtra("CityTileManagement", mCityTileManagement));

            // Example: forecasts start enabled; one tap makes isPrevisionEnabled false, which
            // differs from the snapshot's true, so the remove event is sent. A second tap restores
            // true and no event is sent.
            if (mCityTileManagement.isPrevisionEnabled() != mOldCityTileManagement.isPrevisionEnabled()) {
                if (mCityTileManagement.isPrevisionEnabled()) {
                    // Each event uses the same second and third arguments ("blocs" plus add_bloc
                    // or remove_bloc), differs only in its first argument, and sets level2 to 1
                    // before sendTouch.
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_prochains_jours",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_prochains_jours",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            // Same comparison for the rain tile; the other blocks below follow the identical
            // pattern, each with its own event name.
            if (mCityTileManagement.isPluieEnabled() != mOldCityTileManagement.isPluieEnabled()) {
                if (mCityTileManagement.isPluieEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_pluie",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_pluie",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            if (mCityTileManagement.isAnimationEnabled() != mOldCityTileManagement.isAnimationEnabled()) {
                if (mCityTileManagement.isAnimationEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_animation",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_animation",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            if (mCityTileManagement.isImageDuJourEnabled() != mOldCityTileManagement.isImageDuJourEnabled()) {
                if (mCityTileManagement.isImageDuJourEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_image_du_jour",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_image_du_jour",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            if (mCityTileManagement.isReseauSociauxEnabled() != mOldCityTileManagement.isReseauSociauxEnabled()) {
                if (mCityTileManagement.isReseauSociauxEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_reseaux_sociaux",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_reseaux_sociaux",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            if (mCityTileManagement.isEphemerideEnabled() != mOldCityTileManagement.isEphemerideEnabled()) {
                if (mCityTileManagement.isEphemerideEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_ephemeride",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_ephemeride",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            if (mCityTileManagement.isMediaEnabled() != mOldCityTileManagement.isMediaEnabled()) {
                if (mCityTileManagement.isMediaEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_media",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_media",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

            // Last tracked block; the marine and mountain bulletin toggles are returned in the
            // result but send no tracking event.
            if (mCityTileManagement.ismIsMfMediaEnabled() != mOldCityTileManagement.ismIsMfMediaEnabled()) {
                if (mCityTileManagement.ismIsMfMediaEnabled()) {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "add_bloc_mf_media",
                                    "blocs",
                                    "add_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
                else {
                    MeteoFranceApplication.getTracker()
                            .Gestures()
                            .add(
                                    "remove_bloc_mf_media",
                                    "blocs",
                                    "remove_bloc"
                            )
                            .setLevel2(1)
                            .sendTouch();
                }
            }

        }
        // Always reached, whether or not an object was passed in, so the activity closes in every
        // case.
        super.finish();
    }

    /**
     * State of one grid cell. The same instance is held by the adapter's list, the bound view
     * holder and the click listener, so a toggle made by the listener also shows when a recycled
     * holder binds this entity again.
     */
    private static class TilesManagementEntity {

        /**
         * Read directly by TileTypeClickListener to tell CityTileManagement which block changed;
         * it has no getter.
         */
        private TileType mTileType;
        /**
         * Is this item activated.
         */
        private boolean mActivated;

        /**
         * Res of icon.
         */
        private int mIcon;

        /**
         * Title of item.
         */
        private String mTitle;

        public TilesManagementEntity(TileType pTileType, boolean pActivated, int pResIcon, String pTitle) {
            mTileType = pTileType;
            mActivated = pActivated;
            mIcon = pResIcon;
            mTitle = pTitle;
        }

        /**
         * Gets activated.
         *
         * @return Value of activated.
         */
        public boolean isActivated() {
            return mActivated;
        }

        /**
         * Gets icon.
         *
         * @return Value of icon.
         */
        public int getIcon() {
            return mIcon;
        }

        /**
         * Gets title.
         *
         * @return Value of title.
         */
        public String getTitle() {
            return mTitle;
        }

        /**
         * Sets activated.
         *
         * @param pActivated New value of activated.
         */
        public void setActivated(boolean pActivated) {
            // Changes only the entity; the click listener separately copies the new value into
            // CityTileManagement.
            mActivated = pActivated;
        }
    }

    /**
     * TilesManagementAdapter.
     */
    private static class TilesManagementAdapter extends ARecyclerAdapter<TilesManagementEntity, TilesManagementAdapter.ViewHolder> {

        /**
         * LayoutInflater.
         */
        private LayoutInflater mInflater;

        /**
         * OnItemClickListener for AdapterView Items.
         */
        private OnItemClickListener mOnItemClickListener;

        /**
         * Constructor of adapter.
         *
         * @param pContext Context.
         */
        public TilesManagementAdapter(Context pContext) {
            // The inflater comes from the context given at construction, here the activity.
            mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Set OnItemClicListener for list.
         *
         * @param pOnItemClickListener Listener.
         */
        public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
            mOnItemClickListener = pOnItemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against the parent for its layout params but not attached
            // (false), because the RecyclerView attaches item views itself.
            return new TilesManagementAdapter.ViewHolder(mInflater.inflate(R.layout.item_grid_tile_management, parent, false));
        }

        @Override
        public void onBindViewHolder(TilesManagementAdapter.ViewHolder holder, int position) {
            // Binds the entity at this position from the adapter's data; the holder keeps that
            // entity for its click handler.
            holder.bind(getData().get(position));
        }

        /**
         * ViewHolder for list view.
         */
        final class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Item view, selected when the tile is activated.
             */
            private final View mContainer;

            /**
             * TileTitle.
             */
            private final TextView mTileTitle;

            /**
             * TileSecondaryTitle.
             */
            private final TextView mTileSecondaryTitle;

            /**
             * TilePicto.
             */
            private final ImageView mTilePicto;

            /**
             * Entity.
             */
            private TilesManagementEntity mEntity;

            /**
             * Constructor of ViewHolder.
             *
             * @param pItem Item.
             */
            public ViewHolder(View pItem) {
                super(pItem);
                // Registered once per holder, yet it reads mEntity at click time, so each tap
                // reaches the entity from the latest bind. Taps are ignored when no listener has
                // been set.
                pItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, mEntity, getPosition());
                        }
                    }
                });
                // The container is the item view itself, the same view passed to onItemClick, so
                // the selection set on tap and the one set in bind act on the same view.
                mContainer = pItem;
                mTileTitle = (TextView) pItem.findViewById(R.id.tileTitle);
                mTileSecondaryTitle = (TextView) pItem.findViewById(R.id.tileSecondaryTitle);
                mTilePicto = (ImageView) pItem.findViewById(R.id.tilePicto);
            }

            /**
             * Bind view.
             *
             * @param pEntity Entity.
             */
            public void bind(TilesManagementEntity pEntity) {
                mEntity = pEntity;
                // Shows the activated state as the cell's selected state.
                mContainer.setSelected(pEntity.isActivated());
                mTileTitle.setText(pEntity.getTitle());
                mTilePicto.setImageResource(pEntity.getIcon());

                // The secondary title is always hidden and emptied, so a recycled holder never
                // shows text left over from an earlier bind.
                mTileSecondaryTitle.setVisibility(View.GONE);
                mTileSecondaryTitle.setText("");
            }
        }
    }

    /**
     * Cette méthode est appelée lorsqu'on tape sur un item.
     */
    private class TileTypeClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, TilesManagementEntity pItemClicked, int position) {
            // Example: an inactive tile becomes active, its cell is marked selected, and
            // setEnabled(type, true) records it. The view is updated in place, so no adapter
            // notification is needed.
            pItemClicked.setActivated(!pItemClicked.isActivated());
            view.setSelected(pItemClicked.isActivated());
            // mCityTileManagement is non-null here because tiles exist only after afterInit found
            // the extra; this is the change finish later compares with the snapshot.
            mCityTileManagement.setEnabled(pItemClicked.mTileType, pItemClicked.isActivated());
            MFLog.d("is entity activated : " + pItemClicked.isActivated());
        }
    }
}
