package com.lanrovo.cmp.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovo.cmp.R;

/**
 * This is the master class adapter for the vendor detail lists, extended by
 * {@link DetailFeatureAdapter} and {@link DetailPurposeAdapter}.
 * It just takes care of inflating the initial layout and adjusting the divider visibility so it
 * doesn't appear on the last element of the list.
 *
 * @see DetailPurposeAdapter
 * @see DetailFeatureAdapter
 * @see android.support.v7.widget.RecyclerView RecyclerView
 * @see android.support.v7.widget.RecyclerView.ViewHolder ViewHolder
 */
public class VendorDetailAdapter extends RecyclerView.Adapter<VendorDetailAdapter.ViewHolder> {

    public VendorDetailAdapter() {}

    @Override
    public int getItemCount() {
        // The base count is zero; both detail subclasses override it.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount() resolves to the subclass, so only its last row loses the divider. With a
        // single placeholder row, position 0 is the last one.
        if (position == getItemCount() - 1) holder.mDivider.setVisibility(View.GONE);
        else holder.mDivider.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_vendor_detail, parent, false
        ));
    }

    /**
     * Holds the title, status and divider of row_vendor_detail, shared by both detail adapters.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mStatus;
        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle  = (TextView) itemView.findViewById(R.id.row_vendor_detail_title);
            mStatus = (TextView) itemView.findViewById(R.id.row_vendor_detail_status);
            mDivider = itemView.findViewById(R.id.row_vendor_detail_divider);
        }
    }
}
