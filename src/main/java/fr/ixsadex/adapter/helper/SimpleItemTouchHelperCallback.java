package fr.ixsadex.adapter.helper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Permet de gérer les mouvements sur les items de la liste
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * L'adapter notifié des mouvements
     */
    private final ItemTouchHelperAdapter mAdapter;

    /**
     * The adapter is notified of every accepted move and every completed swipe.
     */
    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Réinitialise l'affichage de l'item à la fin du mouvement
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade applied in onChildDraw; otherwise a recycled view would stay
        // translucent.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    /**
     * Gère le swipe sur un item de la liste
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipes never start by gesture, only when started from code.
        return false;
    }

    /**
     * Gère un clic long sur un item de la liste
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Drags never start on long press, only through an explicit startDrag call.
        return false;
    }

    /**
     * Définit les directions de déplacement et de swipe autorisées
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Grids drag in all four directions and never swipe. Lists drag vertically and swipe
        // towards START or END, which follow the layout direction.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        else {
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * Interpolation sur un mouvement d'item, limitée à 25
     */
    @Override
    public int interpolateOutOfBoundsScroll(
            RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize,
            long msSinceStartScroll) {
        final int outOfBoundsScroll = super.interpolateOutOfBoundsScroll(recyclerView, viewSize,
                viewSizeOutOfBounds, totalSize, msSinceStartScroll);
        // Caps the auto-scroll step while an item is dragged past an edge. A value of 40 from
        // super becomes 25; negative values pass through unchanged.
        if (outOfBoundsScroll > 25) {
            return 25;
        }
        else {
            return outOfBoundsScroll;
        }
    }

    /**
     * Déplace un item vers la position d'un autre item de même type
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Returning false keeps items from crossing between view types.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter's boolean result is ignored, and the move is always reported as done.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Gère la sélection d'un item
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is handled in clearView; when idle, viewHolder may be null, which the
        // instanceof check rejects.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Dessine un item swipé avec un effet de disparition
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades linearly with distance: dX of 0 gives 1.0, half the width gives 0.5, and the
            // full width gives 0.
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        }
        else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Gère le swipe sur un item
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
