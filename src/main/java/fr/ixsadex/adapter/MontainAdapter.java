package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.Montagne;

import java.util.List;

/**
 * Lists mountains, labelling each row with the mountain's name.
 */
public class MontainAdapter extends AListAdapter<Montagne>{

	/**
	 * Constructeur de l’{@link AListAdapter}
	 * 
	 * @param listItems
	 *		Liste des items
	 * @param context
	 *		Contexte d'exécution.
	 */
	public MontainAdapter(List<Montagne> listItems, Context context) {
		super(listItems, context);
	}

	@Override
	protected String getItemLabel(int position) {
		return getItem(position).getNom();
	}

}
