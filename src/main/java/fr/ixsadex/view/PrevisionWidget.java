/*
 * Shows a horizontal strip of forecast items for a city inside a tile and passes item taps on to
 * an outside listener. The parent tile constructor inflates the layout first; init() then finds
 * the RecyclerView in it and gives it an adapter that has no model yet. searchPrevision() fetches
 * the full forecast through ForecastManager and, on success, posts setModel() to the view's
 * thread. setModel() stores the model and hands it to the adapter through refresh(). The adapter
 * reports taps to onClick(), which forwards the position to the registered listener.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.ixsadex.R;
import fr.ixsadex.adapter.ForecastWidgetAdapter;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.Ville;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.manager.ForecastManager;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.Result;
import fr.ixsadex.view.base.ATileLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Widget qui va s'occuper d'afficher la bande de prévision
 */
public class PrevisionWidget extends ATileLayout implements IMeteoFranceWidget, ForecastWidgetAdapter.OnClickPrevision {


    /**
     * Forecast currently shown; null until setModel() is first called, including when init()
     * passes it to the adapter.
     */
    private PrevisionFull mPrevisionFull;

    /**
     * RecyclerView contenu dans le widget
     */
    private RecyclerView mForcastRecycler;


    /**
     * Listener quand on clique sur un item de previson
     */
    private OnClickPrevisonListner mOnClickPrevisonListner;


    /**
     * Only constructor; the base constructor has already inflated view_prevision_tile, so init()
     * can look up views from it.
     */
    public PrevisionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Found in the layout inflated by ATileLayout.inflateViews(), which runs inside
        // super(...), before init().
        mForcastRecycler = (RecyclerView) findViewById(R.id.forcast_recycler);
        // The strip's size does not depend on its items, so adapter changes do not trigger a new
        // layout pass of the RecyclerView itself.
        mForcastRecycler.setHasFixedSize(true);
        mForcastRecycler.setLayoutManager(llm);

        ForecastWidgetAdapter forecastWidgetAdapter = new ForecastWidgetAdapter(getContext());
        forecastWidgetAdapter.setModel(mPrevisionFull);
        forecastWidgetAdapter.setOnClickPrevision(this);
        mForcastRecycler.setAdapter(forecastWidgetAdapter);
    }

    /**
     * Recupere une prévision
     *
     * @param ville
     */
    public void searchPrevision(Ville ville) {
        // The callback returns null in each lambda because Function1 must return Unit and Java can
        // only return null for it.
        new ForecastManager().getFullForecast(Double.valueOf(ville.getLatitude()), Double.valueOf(ville.getLongitude()), (Function1<Result<PrevisionFull, Throwable>, Unit>) response -> {
            response.success(previsionFull -> {
                // post() moves the UI update onto the thread that handles this view's messages,
                // whatever thread the callback came from.
                post(() -> {
                    setEnabled(true);
                    setModel(previsionFull);
                });
                return null;
            });

            response.error(error -> {
                MFLog.e(error.getMessage());
                setEnabled(false);
                return null;
            });

            return null;
        });
    }

    /**
     * Modifie le modèle
     *
     * @param previsionFull
     */
    public void setModel(PrevisionFull previsionFull) {
        mPrevisionFull = previsionFull;
        refresh();
    }


    /**
     * Relies on the adapter set in init() still being a ForecastWidgetAdapter, otherwise the cast
     * fails; notifyDataSetChanged() then rebinds every item.
     */
    private void refresh() {
        ForecastWidgetAdapter adapter = (ForecastWidgetAdapter) mForcastRecycler.getAdapter();
        adapter.setModel(mPrevisionFull);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getIconTitle() {
        return TileType.PREVISIONS.getIcon();
    }

    @Override
    public TileType getTileType() {
        return TileType.PREVISIONS;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.view_prevision_tile;
    }

    @Override
    public int getTileHeight() {
        return R.dimen.tile_height;
    }

    @Override
    public int getTitle() {
        return R.string.prevision;
    }

    @Override
    protected void onSingleClick() {
        // Nothing to do there
    }

    @Override
    public void onClick(int position) {

        // Taps are dropped silently while no listener is registered.
        if (mOnClickPrevisonListner != null) {
            mOnClickPrevisonListner.onClick(position);
        }

    }

    public void setOnClickPrevisonListner(OnClickPrevisonListner onClickPrevisonListner) {
        mOnClickPrevisonListner = onClickPrevisonListner;
    }

    public interface OnClickPrevisonListner {

        void onClick(int position);
    }
}
