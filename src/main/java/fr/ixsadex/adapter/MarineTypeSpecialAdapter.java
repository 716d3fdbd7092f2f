package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.TypeBulletinSpeciaux;

import java.util.List;

/**
 * Lists special marine bulletin types, labelling each row with the type's own label.
 */
public class MarineTypeSpecialAdapter extends AListAdapter<TypeBulletinSpeciaux> {

    /**
     * Constructeur de lâ€™{@link AListAdapter}
     *
     * @param listItems
     *        Liste des items
     * @param context
     *        Contexte d'exÃ©cution.
     */
    public MarineTypeSpecialAdapter(List<TypeBulletinSpeciaux> listItems, Context context) {
        super(listItems, context);
    }

    @Override
    protected String getItemLabel(int position) {
        return getItem(position).getLabel();
    }
}
