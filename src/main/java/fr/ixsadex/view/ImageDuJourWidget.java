/*
 * A tile showing the image of the day. Construction starts a fetch through ImageOfTheDayManager.
 * Success or failure is posted to the main thread, which sets the enabled state and the model, and
 * refreshView loads the model's thumbnail into mDayPicture with Picasso. Taps go to the
 * OnClickImage set by the owner.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import fr.ixsadex.R;
import fr.ixsadex.bean.ImageJour;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.manager.ImageOfTheDayManager;
import fr.ixsadex.util.ViewUtils;
import fr.ixsadex.view.base.ATileLayout;

public class ImageDuJourWidget extends ATileLayout implements IMeteoFranceWidget {

    public interface OnClickImage {
        void onClick();
    }

    private ImageView mDayPicture;

    private OnClickImage mOnClickImage;

    private ImageJour mImageJour;

    public void setOnClickImage(OnClickImage onClickImage) {
        this.mOnClickImage = onClickImage;
    }

    public ImageDuJourWidget(Context context) {
        this(context, null);
    }

    public ImageDuJourWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDuJourWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mKindOfWidget = 2;
        mDayPicture = findViewById(R.id.vj_score_ccw);
        init();
    }

    @Override
    protected void inflateViews() {
        View.inflate(ctx, R.layout.view_picture_day_tile, this);
    }

    private void init() {
        searchImageDuJour();
    }

    public void searchImageDuJour() {

        // Each lambda returns null only to satisfy its callback's return type.
        new ImageOfTheDayManager().getImageOfTheDay(getImageResult -> {
            getImageResult.success(imageJour -> {
                iniPictureDay(imageJour, true);
                return null;
            }).error(exception -> {
                // On failure the tile is disabled and the model cleared; refreshView skips a null
                // model, so any picture already shown stays.
                iniPictureDay(null, false);
                return null;
            });
            return null;
        });
    }

    public void iniPictureDay(final ImageJour imageJour, final boolean enable) {
        // Update the view on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ImageDuJourWidget.this.setEnabled(enable);
                setModel(imageJour);
            }
        });
    }

    @Override
    protected void onSingleClick() {
        // There is no null check here, so setOnClickImage must be called before the tile can be
        // tapped.
        mOnClickImage.onClick();
    }

    @Override
    public int getIconTitle() {
        return TileType.ANIMATION.getIcon();
    }

    public void setModel(ImageJour model) {
        this.mImageJour = model;
        refreshView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_picture_day_tile;
    }

    private void refreshView() {
        if (mDayPicture != null && mImageJour != null) {
            // When either the view or the model is null, nothing is loaded; Picasso fetches and
            // sets the image asynchronously.
            Picasso.get().load(mImageJour.getVignette()).into(mDayPicture);
        }
    }

    @Override
    public int getTitle() {
        return R.string.drawer_picture_day;
    }

    @Override
    public int getTileHeight() {
        // Returns a dimension resource id, not pixels, chosen by device size.
        if (ViewUtils.isTablet(getContext())) {
            return R.dimen.tile_iotd_tab;
        } else {
            return R.dimen.tile_iotd;
        }
    }

    @Override
    public TileType getTileType() {
        return TileType.IMAGE_DU_JOUR;
    }
}
