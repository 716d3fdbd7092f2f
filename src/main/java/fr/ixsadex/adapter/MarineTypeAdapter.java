package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.TypeBulletin;

import java.util.List;

/**
 * Lists marine bulletin types, labelling each row with the type's own label.
 */
public class MarineTypeAdapter extends AListAdapter<TypeBulletin> {

    /**
     * Constructeur de lâ€™{@link AListAdapter}
     *
     * @param listItems
     *        Liste des items
     * @param context
     *        Contexte d'exÃ©cution.
     */
    public MarineTypeAdapter(List<TypeBulletin> listItems, Context context) {
        super(listItems, context);
    }

    @Override
    protected String getItemLabel(int position) {
        return getItem(position).getLabel();
    }
}
