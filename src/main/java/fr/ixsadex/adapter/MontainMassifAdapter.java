package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.Massif;

import java.util.List;

/**
 * Lists mountain massifs, labelling each row with the massif's name.
 */
public class MontainMassifAdapter extends AListAdapter<Massif> {

	/**
	 * Constructeur de lâ€™{@link AListAdapter}
	 * 
	 * @param listItems
	 *		Liste des items
	 * @param context
	 *		Contexte d'exÃ©cution.
	 */
	public MontainMassifAdapter(List<Massif> listItems, Context context) {
		super(listItems, context);
	}

	@Override
	protected String getItemLabel(int position) {
		return getItem(position).getmNom();
	}

}
