package fr.ixsadex.adapter.helper;

/**
 * Interface permettant de gérer les mouvements sur les items de la liste
 */
public interface ItemTouchHelperViewHolder {

    /**
     * L'item a été sélectionné
     */
    void onItemSelected();

    /**
     * Fin de mouvement sur l'item
     */
    void onItemClear();
}
