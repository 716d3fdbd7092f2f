/*
 * Lists countries in the shared list adapter, using each Pays's name as the row label.
 */
package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.Pays;

import java.util.List;

public class ContientAdapter extends AListAdapter<Pays>
{

	public ContientAdapter(List<Pays> pCountrieList, Context pContext)
	{
		super(pCountrieList, pContext);
	}

	@Override
	protected String getItemLabel(int position)
	{
		Pays pays = getItem(position);
		return pays.getName();
	}
}
