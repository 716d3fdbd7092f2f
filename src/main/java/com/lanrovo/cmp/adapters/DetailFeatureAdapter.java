/*
 * Shows a list of Feature names in the rows that VendorDetailAdapter inflates, with the status
 * label always hidden. An empty list still reports one row, which shows the placeholder text and
 * has no click handler. Otherwise each row is tagged with its Feature, so one shared listener can
 * pass it to the callback.
 */
package com.lanrovo.cmp.adapters;

import android.support.annotation.NonNull;
import android.view.View;

import com.lanrovo.cmp.models.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter works just like its master class {@link VendorDetailAdapter} except for
 * binding the {@link com.lanrovo.cmp.models.Feature} objects.
 *
 * @see VendorDetailAdapter the master class
 * @see android.support.v7.widget.RecyclerView RecyclerView
 * @see android.support.v7.widget.RecyclerView.ViewHolder ViewHolder
 */
public class DetailFeatureAdapter extends VendorDetailAdapter {
    private final List<Feature> mFeatures;
    private final AdapterClickListener<Feature> mClickListener;
    private final String mEmptyFieldsText;
    private View.OnClickListener mOnClick;

    public DetailFeatureAdapter(String emptyFieldsText,
                                List<Feature> features,
                                AdapterClickListener<Feature> clickListener) {
        // A null list is treated as empty, which leads to the single placeholder row.
        if (features != null) mFeatures = features;
        else mFeatures = new ArrayList<>();
        this.mClickListener = clickListener;
        this.mEmptyFieldsText = emptyFieldsText;
    }

    private View.OnClickListener getClickListener() {
        // Created once and reused for every row; it reads the Feature from the clicked view's tag,
        // which onBindViewHolder sets.
        if (mOnClick == null) mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) mClickListener.onClick((Feature) v.getTag());
            }
        };
        return mOnClick;
    }

    @Override
    public int getItemCount() {
        // With zero features this reports 1, so position 0 becomes the placeholder row.
        if (mFeatures.size() == 0) return 1;
        return mFeatures.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The superclass uses this class's getItemCount, so the divider is hidden on the last row,
        // including the lone placeholder.
        super.onBindViewHolder(holder, position);
        holder.mStatus.setVisibility(View.GONE);
        if (mFeatures.size() != 0) {
            holder.mTitle.setText(mFeatures.get(position).getName());
            holder.itemView.setTag(mFeatures.get(position));
            holder.itemView.setOnClickListener(getClickListener());
        } else {
            holder.mTitle.setText(mEmptyFieldsText);
            // Clearing the listener stops a recycled row from sending a stale tagged Feature to
            // the callback.
            holder.itemView.setOnClickListener(null);
        }
    }
}
