/*
 * Abstract tile view that inflates a fixed layout into itself and opens the video screen for the
 * video id it holds. Subclasses supply the tile type. Callers set the id before calling
 * startVideoActivity, because the id is read at that moment and sent as the "videoId" extra.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fr.ixsadex.activity.VideoActivity;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.view.base.ATileLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public abstract class VideoWidget extends ATileLayout implements IMeteoFranceWidget {

    private String videoId;

    public VideoWidget(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
    }


    @Override
    public int getLayoutResId() {
        return 2131558695;
    }

    @Override
    public abstract TileType getTileType();

    @Override
    public void inflateViews() {
        // Passing this as the root attaches the inflated layout as children of the widget itself.
        View.inflate(this.getContext(), this.getLayoutResId(), this);
    }

    public final void startVideoActivity() {
        // Anko builds an explicit intent to VideoActivity from the widget's context, with the
        // current id as an extra.
        AnkoInternals.internalStartActivity(this.getContext(), VideoActivity.class, new Pair[]{TuplesKt.to("videoId", this.videoId)});
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
