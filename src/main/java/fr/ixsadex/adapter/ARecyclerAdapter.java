/*
 * Holds the item list for RecyclerView subclasses and keeps it non-null: setData turns null into
 * an empty list and redraws every row, while getData hands back the live list itself.
 */
package fr.ixsadex.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind the holders.
 */
public abstract class ARecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> mData = new ArrayList<>();

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> pData) {
        mData = pData != null ? pData : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
