package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.BulletinMarine;

import java.util.List;

/**
 * Lists marine bulletins, labelling each row with the bulletin's own label.
 */
public class MarineAdapter extends AListAdapter<BulletinMarine> {

	/**
	 * Constructeur de lâ€™{@link AListAdapter}
	 * 
	 * @param listItems
	 *		Liste des items
	 * @param context
	 *		Contexte d'exÃ©cution.
	 */
	public MarineAdapter(List<BulletinMarine> listItems, Context context) {
		super(listItems, context);
	}

	@Override
	protected String getItemLabel(int position) {
		return getItem(position).getLabel();
	}
}
