package com.lanrovo.cmp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.models.Vendor;

import java.util.List;

/**
 * This {@link android.support.v7.widget.RecyclerView.Adapter Adapter} will bind a
 * {@link android.support.v7.widget.RecyclerView.ViewHolder ViewHolder} to a single vendor on the
 * list and it provides the necessary handling for the click callbacks when each vendor is
 * selected. It takes a new view from {@link #onCreateViewHolder} and is recycling it by simply
 * changing the content (title and status) of itself bound to the current
 * {@link com.lanrovo.cmp.models.Vendor}.
 *
 * @see Vendor
 * @see android.support.v7.widget.RecyclerView RecyclerView
 * @see android.support.v7.widget.RecyclerView.ViewHolder ViewHolder
 */
public class VendorsAdapter extends RecyclerView.Adapter<VendorsAdapter.ViewHolder> {
    /**
     * Neither list may be null: getItemCount() reads the vendors' size, and binding calls contains
     * on the disabled ids.
     */
    private final List<Vendor> mVendors;
    private final LayoutInflater mInflater;
    private final AdapterClickListener<Vendor> mAdapterListener;
    private final String mEnabledText, mDisabledText;
    /**
     * Not final, so updateDisabledVendors() can swap in a new list.
     */
    private List<Integer> mDisabledVendors;
    private View.OnClickListener mClickListener;

    /**
     * This will create a new RecyclerView Adapter.
     * The click listener will be used to apply the single click callback to every item in the
     * list so the outside receiver can forward it to the creator of this adapter.
     *
     * @param context to create a default inflater for the layouts
     * @param enabledText the text for status enabled on every row
     * @param disabledText the text for status disabled on every item
     * @param vendors all the vendors to show
     * @param clickListener the listener used for all the itemView object clicks
     * @param disabledVendors the ids of all the vendors that have not been allowed by the user
     */
    public VendorsAdapter(Context context,
                          String enabledText,
                          String disabledText,
                          List<Vendor> vendors,
                          AdapterClickListener<Vendor> clickListener,
                          List<Integer> disabledVendors) {
        this.mInflater = LayoutInflater.from(context);
        this.mVendors = vendors;
        this.mAdapterListener = clickListener;
        this.mDisabledVendors = disabledVendors;
        this.mEnabledText = enabledText;
        this.mDisabledText = disabledText;
    }

    /**
     * Built once and shared by all rows; the clicked vendor is read from the row's tag.
     */
    private View.OnClickListener getOnClickListener() {
        if (mClickListener == null) mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) mAdapterListener.onClick((Vendor) v.getTag());
            }
        };
        return mClickListener;
    }

    @Override
    public int getItemCount() {
        return mVendors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTitle.setText(mVendors.get(position).getName());
        // A row shows as enabled only when the vendor itself is enabled and its id is not in the
        // disabled list. With the non-short-circuit operator, both sides are always evaluated. For
        // example, an enabled vendor with id 5 and disabled ids [5] shows the disabled text in
        // red.
        boolean enable = mVendors.get(position).isEnabled() &
                !mDisabledVendors.contains(mVendors.get(position).getId());
        holder.mStatus.setText(enable ? mEnabledText : mDisabledText);
        // The colour is resolved with the inflater's context, which is the one passed to the
        // constructor.
        holder.mStatus.setTextColor(ContextCompat.getColor(mInflater.getContext(),
                enable ? R.color.colorCmpBlue : R.color.colorCmpRed));
        holder.itemView.setTag(mVendors.get(position));
        holder.itemView.setOnClickListener(getOnClickListener());
    }

    @NonNull
    @Override
    public VendorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_vendor, parent, false));
    }

    /**
     * This will update the list of the vendors that have been unchecked by the user and will
     * refresh the status label on every row. The entire list is notified because every label
     * may change.
     *
     * @param disabled will be used instead of the old <code>mDisabledVendors</code> and then this
     *                 will be used to change the label text with {@link #notifyDataSetChanged()}
     */
    public void updateDisabledVendors(List<Integer> disabled) {
        // Replaces the reference. The new list must not be null either, since every row's binding
        // calls contains on it.
        this.mDisabledVendors = disabled;
        notifyDataSetChanged();
    }

    /**
     * Holds the title and status views of row_vendor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTitle  = (TextView) itemView.findViewById(R.id.row_vendor_title);
            this.mStatus = (TextView) itemView.findViewById(R.id.row_vendor_status);
        }
    }
}
