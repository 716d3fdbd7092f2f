package fr.ixsadex.adapter.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Interface permettant de gérer les mouvements sur les items de la liste
 */
public interface OnStartDragListener {

    /**
     * L'item a démarré son mouvement
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
