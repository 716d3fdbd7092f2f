/*
 * Adapts a list of DomTom entries for AListAdapter, labelling each row with the value from
 * getmNom.
 */
package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.DomTom;

import java.util.List;

public class OverseasAdapter extends AListAdapter<DomTom>
{

    public OverseasAdapter(List<DomTom> lists, Context context)
    {
        super(lists, context);
    }

    @Override
    protected String getItemLabel(int position)
    {
        return getItem(position).getmNom();
    }
}
