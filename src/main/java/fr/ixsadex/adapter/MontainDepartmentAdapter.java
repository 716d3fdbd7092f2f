package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.MountainDepartment;

import java.util.List;

/**
 * Lists mountain departments, labelling each row with the department's name.
 */
public class MontainDepartmentAdapter extends AListAdapter<MountainDepartment> {

	/**
	 * Constructeur de lâ€™{@link AListAdapter}
	 * 
	 * @param listItems
	 *		Liste des items
	 * @param context
	 *		Contexte d'exÃ©cution.
	 */
	public MontainDepartmentAdapter(List<MountainDepartment> listItems, Context context) {
		super(listItems, context);
	}

	@Override
	protected String getItemLabel(int position) {
		return getItem(position).getmNom();
	}

}
