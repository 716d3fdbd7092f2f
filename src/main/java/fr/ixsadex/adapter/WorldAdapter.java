/*
 * Adapts a list of Continent entries for AListAdapter, labelling each row with the value from
 * getNom.
 */
package fr.ixsadex.adapter;

import android.content.Context;

import fr.ixsadex.bean.Continent;

import java.util.List;

public class WorldAdapter extends AListAdapter<Continent>
{

    public WorldAdapter(List<Continent> lists, Context context)
    {
        super(lists, context);
    }

    @Override
    protected String getItemLabel(int position)
    {
        return getItem(position).getNom();
    }
}
