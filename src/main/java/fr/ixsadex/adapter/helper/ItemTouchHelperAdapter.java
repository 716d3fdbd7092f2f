package fr.ixsadex.adapter.helper;

/**
 * Interface permettant de gérer les mouvements sur les items de la liste
 */
public interface ItemTouchHelperAdapter {

    /**
     * Slide un item
     */
    void onItemDismiss(int position);

    /**
     * Déplace un item dans la liste
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
