/*
 * Lays out a RecyclerView made of a header at position 0 (the MainWidget itself), the tiles list,
 * and one in-feed ad row. The ad row sits at DEFAULT_NATIVE_AD_POS, or directly after the last
 * tile when there are fewer tiles. Adapter positions and list indices differ by 1 before the ad
 * and by 2 after it. convertPosToListIndex and convertListIndexToPos perform this translation and
 * must stay consistent with adPosition and adListIndex. Tile views and the ad banner are single
 * view instances that move between holders, so each bind detaches them from any previous parent
 * first. getItemCount and the conversions dereference tiles, so setTiles must be called before the
 * RecyclerView queries the adapter.
 */
package fr.ixsadex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fr.ixsadex.R;
import fr.ixsadex.adapter.AdsHolder.InfeedViewWrapper;
import fr.ixsadex.util.MFLog;
import fr.ixsadex.view.AdView;
import fr.ixsadex.view.MainWidget;
import fr.ixsadex.view.base.ATileLayout;

import java.util.List;

public class TilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter position of the ad row when there are enough tiles.
     */
    private int DEFAULT_NATIVE_AD_POS = 4;

    private List<ATileLayout> tiles;
    private final MainWidget mainWidget;
    private String inseepp = null;
    private int adTryAmount = 0;
    private AdView ad;

    private InfeedViewWrapper infeedViewWrapper;

    public TilesAdapter(MainWidget mw, InfeedViewWrapper iv) {
        mainWidget = mw;
        infeedViewWrapper = iv;
    }

    public void updateAdPosition(int newPoss) {
        // No notify is sent, so the new position applies only at the next bind or refresh.
        DEFAULT_NATIVE_AD_POS = newPoss;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the header, 4 is the ad, and any other position falls back to the default
        // type for tiles.
        if (position == 0) {
            return 1;
        } else if (position == adPosition()) {
            return 4;
        }

        return super.getItemViewType(position);
    }

    /**
     * Example: with the value 4 and 10 tiles the ad is at 4; with 2 tiles it is at min(4, 3) = 3,
     * after the tiles at positions 1 and 2.
     */
    private int adPosition() {
        // With fewer tiles than the ad position, the ad follows the last tile (see adListIndex).
        return Math.min(DEFAULT_NATIVE_AD_POS, tiles.size() + 1);
    }

    public void reloadAds(String inseepp) {
        MFLog.d("inseepp :" + inseepp);
        // Only clears the cached ad and stores the new code; nothing is loaded here.
        ad = null;
        this.inseepp = inseepp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The header's item view is the supplied MainWidget instance rather than an inflated
            // layout.
            return new MainTileViewHolder(mainWidget);
        }

        // Tiles and the ad share main_recycler_item, whose root container receives its content at
        // bind time.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 4) {
            // A View can have only one parent, so the shared banner's old parent is emptied, or
            // this root is cleared, before addView, which would otherwise throw.
            if (infeedViewWrapper.getBannerView().getParent() != null) {
                ((ViewGroup) infeedViewWrapper.getBannerView().getParent()).removeAllViews();
            } else {
                ((ItemViewHolder) holder).root.removeAllViews();
            }
            ((ItemViewHolder) holder).root.addView(infeedViewWrapper.getBannerView());
        } else if (viewType != 1 /*main*/) {
            addTile((ItemViewHolder) holder, position);
        }
    }

    private void addTile(ItemViewHolder holder, int position) {
        ATileLayout tile = tiles.get(convertPosToListIndex(position));
        // After recycling, a tile may still sit in another holder's root; detaching it first keeps
        // addView from failing.
        removePotentialParent(tile);
        holder.setTile(tile);
    }

    private int convertPosToListIndex(int position) {
        // Example: with the ad at position 4, positions 1 to 3 give indices 0 to 2, and position 5
        // gives index 3.
        return position < adPosition() ? position - 1 : position - 2;
    }

    private void removePotentialParent(ATileLayout tile) {
        if (tile.getParent() != null) {
            ((ViewGroup) tile.getParent()).removeView(tile);
        }
    }

    public void addItemAtPos(ATileLayout tile, int position) {
        // Accepts indices 0 to size inclusive, where size appends; other values are ignored. The
        // refresh is a full one because the ad row can move.
        if (position >= 0 && position <= tiles.size()) {
            tiles.add(position, tile);
            notifyDataSetChanged();
        }
    }

    public void onItemDismiss(int position) {
        if (position >= 0 && position < tiles.size()) {
            // The position is computed before removal because removing a tile can change
            // adListIndex. Example: with the value 4 and 3 tiles, index 2 maps to position 3, but
            // after removal it would map to 4.
            int adapterPos = convertListIndexToPos(position);
            tiles.remove(position);
            notifyItemRemoved(adapterPos);
        }
    }

    public int convertListIndexToPos(int position) {
        // Example: with the value 4 and 10 tiles, adListIndex is 3, so indices 0 to 2 become
        // positions 1 to 3 and index 3 becomes position 5.
        return position < adListIndex() ? position + 1 : position + 2;
    }

    private int adListIndex() {
        // With fewer tiles than the ad position, the ad follows all tiles, so every index falls
        // before it.
        return tiles.size() < DEFAULT_NATIVE_AD_POS ? tiles.size() : DEFAULT_NATIVE_AD_POS - 1;
    }

    @Override
    public int getItemCount() {
        return tiles.size() + 2; // +2 for the 1 header and the 1 ad
    }

    public void setTiles(List<ATileLayout> tiles) {
        // The list is held by reference, and addItemAtPos and onItemDismiss change it in place.
        this.tiles = tiles;
        notifyDataSetChanged();
    }

    public List<ATileLayout> getTiles() {
        return tiles;
    }

    static class MainTileViewHolder extends RecyclerView.ViewHolder {
        public MainTileViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ViewGroup root;

        private ATileLayout tile;

        ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
        }

        /**
         * Clears the root first so a recycled holder shows only this tile.
         */
        public void setTile(ATileLayout tile) {
            root.removeAllViews();
            root.addView(tile);
            this.tile = tile;
        }
    }
}
