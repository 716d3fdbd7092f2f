/*
 * Shows the mountain bulletin for one massif as a tile. The caller stores the massif with
 * setMassifDB and a listener with setOnClickItem, then calls searchBulletinMountain. That method
 * asks the "BULLETIN_MONTAGNE_MANAGER" data manager for the bulletin by massif id, and both
 * callbacks hand the contents to setData, which renders them. The tile is enabled only on success.
 * setMassifDB must be called before searchBulletinMountain or setData, because both read the
 * stored massif.
 */
package fr.ixsadex.view;

import fr.ixsadex.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import fr.ixsadex.bean.BulletinMontagneContent;
import fr.ixsadex.bean.CartoucheRisqueMontagne;
import fr.ixsadex.bean.Massif;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.MassifDB;
import fr.ixsadex.manager.DataManager;
import fr.ixsadex.manager.IDatabaseResponse;
import fr.ixsadex.rest.model.BulletinMontagneResponse;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.view.base.ATileLayout;

import org.androidannotations.annotations.EViewGroup;

/**
 * Bulletin montagne widget
 */
@EViewGroup
public class BulletinMontagneWidget extends ATileLayout implements IMeteoFranceWidget {

    /**
     * On click item listener
     */
    private OnClickBulletinMontagne mOnClickItem;
    /**
     * Massif DB
     */
    private MassifDB mMassifDB;

    /**
     * Title (name of massif)
     */
    private final TextView title = (TextView) findViewById(R.id.widget_bulletin_montagne_title);
    /**
     * Risque
     */
    private final TextView risque = (TextView) findViewById(R.id.widget_bulletin_montagne_risque);
    /**
     * Line one
     */
    private final TextView lineOne = (TextView) findViewById(R.id.widget_bulletin_montagne_line_one);
    /**
     * Line two
     */
    private final TextView lineTwo = (TextView) findViewById(R.id.widget_bulletin_montagne_line_two);
    /**
     * ina text
     */
    private final TextView inaText = (TextView) findViewById(R.id.widget_bulletin_montagne_ina_text);
    /**
     * ina view holder ( Cartouche)
     */
    private final View ina = findViewById(R.id.widget_bulletin_montagne_ina);
    /**
     * bra view holder ( Cartouche)
     */
    private final View bra = findViewById(R.id.widget_bulletin_montagne_bra);
    /**
     * line one template text
     */
    private String mLineOne = getContext().getResources().getString(R.string.widget_bulletin_montagne_line_one);
    /**
     * line two template text
     */
    private String mLineTwo = getContext().getResources().getString(R.string.widget_bulletin_montagne_line_two);

    /**
     * Constructor
     * @param context
     */
    public BulletinMontagneWidget(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public BulletinMontagneWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BulletinMontagneWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_bulletin_montage;
    }

    @Override
    public int getTileHeight() {
        // Returns a dimension resource id, not a pixel size.
        return R.dimen.widget_big_height;
    }

    /**
     * get the massif
     * @return
     */
    public MassifDB getMassifDB() {
        return mMassifDB;
    }

    @Override
    public int getTitle() {
        return  R.string.app_carte_montagne_title;
    }

    @Override
    public TileType getTileType() {
        return TileType.BULLETIN_MONTAGNE;
    }

    @Override
    protected void onSingleClick() {
        // Passes the massif stored by setMassifDB to the listener registered with setOnClickItem.
        mOnClickItem.onClick(mMassifDB);
    }

    /**
     * search for bulletin montagne
     */
    public void searchBulletinMountain() {
        // Massifs that are not activated send no request, so the widget keeps whatever visibility
        // and content it had.
        if (getMassifDB().isActivated()) {
            final Massif massif = getMassifDB().getMassif();
            // The massif id goes as the trailing argument to getDatas and selects which bulletin
            // the manager returns.
            DataManager.get().getManager("BULLETIN_MONTAGNE_MANAGER").getDatas(ctx, DatabaseHelper.getHelper(ctx), new IDatabaseResponse<BulletinMontagneResponse>() {

                @Override
                public void onSuccess(BulletinMontagneResponse data, Object... result) {
                    // On success the tile is shown and enabled before rendering.
                    setVisibility(VISIBLE);
                    setEnabled(true);
                    setData(data.getContents());
                }

                @Override
                public void onFailure(BulletinMontagneResponse data, Object... result) {
                    // On failure the returned contents are still rendered and the tile shown, but
                    // it is left disabled, so clicks do not reach onSingleClick.
                    setData(data.getContents());
                    setVisibility(VISIBLE);
                    setEnabled(false);
                }
            }, massif.getmId());
        }
    }


    /**
     * set the bulletin montagne content
     * @param content
     */
    public void setData(BulletinMontagneContent content) {
        // Reads the name from mMassifDB, so setMassifDB must have been called even when setData is
        // used directly.
        title.setText(mMassifDB.getMassif().getmNom());
        // Both cartouches are hidden first so that one shown by an earlier call does not stay
        // visible; INVISIBLE keeps their layout space.
        ina.setVisibility(View.INVISIBLE);
        bra.setVisibility(View.INVISIBLE);
        // Plain text takes priority over structured content; when both are null, both cartouches
        // stay hidden and only the title changes.
        if (content.getContenuText() != null) {
            inaText.setText(content.getContenuText());
            ina.setVisibility(View.VISIBLE);
        } else if (content.getContenu() != null) {
            final CartoucheRisqueMontagne cartoucheRisqueMontagne = content.getContenu().getCartoucheRisqueMontagne();
            if (cartoucheRisqueMontagne != null) {
                lineOne.setText(ViewUtils.formatToHtml(mLineOne, cartoucheRisqueMontagne.getNaturel()));
                lineTwo.setText(ViewUtils.formatToHtml(mLineTwo, cartoucheRisqueMontagne.getAccidentel()));
                // The risk comment is written only when present; otherwise the view keeps the text
                // from a previous call.
                if (cartoucheRisqueMontagne.getRisqueMontagne() != null && cartoucheRisqueMontagne.getRisqueMontagne().getCommentaire() != null) {
                    risque.setText(cartoucheRisqueMontagne.getRisqueMontagne().getCommentaire());
                }
            }
            // The risk cartouche is shown even when no cartouche object came back, and then its
            // lines keep their earlier text.
            bra.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set the massif
     * @param mMassifDB
     */
    public void setMassifDB(MassifDB mMassifDB) {
        this.mMassifDB = mMassifDB;
    }

    /**
     * set the on click listener
     * @param mOnClickItem
     */
    public void setOnClickItem(OnClickBulletinMontagne mOnClickItem) {
        this.mOnClickItem = mOnClickItem;
    }


    /**
     * click interface
     */
    public interface OnClickBulletinMontagne {

        /**
         * click method
         * @param massif
         */
        public void onClick(MassifDB massif);
    }

    @Override
    public int getIconTitle() {
        return TileType.BULLETIN_MONTAGNE.getIcon();
    }
}
