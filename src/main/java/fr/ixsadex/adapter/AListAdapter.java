/*
 * Backs a ListView with a list of any item type, drawing each row with the platform's one-line
 * item layout and asking the subclass only for its text. A null list counts as empty, and each
 * row's id is simply its position.
 */
package fr.ixsadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items shown one text row each; subclasses give the row's label.
 */
public abstract class AListAdapter<T> extends BaseAdapter {

    private List<T> mList;
    protected final Context mContext;

    public AListAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    protected abstract String getItemLabel(int position);

    /**
     * Only swaps the reference; rows change once the caller runs notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the text1 view, so only its label is set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItemLabel(position));
        return view;
    }
}
