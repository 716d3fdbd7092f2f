package com.lanrovo.cmp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.models.Purpose;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter works just like its master class {@link VendorDetailAdapter} except for
 * binding the {@link Purpose} objects and showing their enabled or disabled status.
 *
 * @see VendorDetailAdapter the master class
 * @see android.support.v7.widget.RecyclerView RecyclerView
 * @see android.support.v7.widget.RecyclerView.ViewHolder ViewHolder
 */
public class DetailPurposeAdapter extends VendorDetailAdapter {
    /**
     * Both lists are never null: the constructor swaps a null argument for an empty list.
     */
    private final List<Purpose> mPurposes;
    private final List<Integer> mUncheckedPurposes;
    private final AdapterClickListener<Purpose> mClickListener;
    private final String mEnabledText, mDisabledText, mEmptyFieldsText;
    private View.OnClickListener mOnClick;

    /**
     * This will create a new adapter to be used to present the details of a vendor.
     *
     * @param enabledText the text that will be used for the allowed purposes
     * @param disabledText the text that will be used for the disabled purposes
     * @param emptyFieldsText the text used to show when there are no purposes for a vendor
     * @param purposes the list of all the purposes {@link Purpose} for the presented vendor
     *                 (null is treated as empty, see {@link #getItemCount()})
     * @param unchecked the list with all the unchecked purposes ids (null is treated as empty)
     * @param clickListener click callback used to signal the user acknowledged an item in the
     *                      adapter list
     */
    public DetailPurposeAdapter(String enabledText,
                                String disabledText,
                                String emptyFieldsText,
                                List<Purpose> purposes,
                                List<Integer> unchecked,
                                AdapterClickListener<Purpose> clickListener) {
        if (purposes != null) mPurposes = purposes;
        else mPurposes = new ArrayList<>();

        if (unchecked != null) mUncheckedPurposes = unchecked;
        else mUncheckedPurposes = new ArrayList<>();

        this.mClickListener = clickListener;
        this.mEnabledText  = enabledText;
        this.mDisabledText = disabledText;
        this.mEmptyFieldsText = emptyFieldsText;
    }

    /**
     * One listener shared by all rows; the clicked purpose comes from the row's tag.
     */
    private View.OnClickListener getClickListener() {
        if (mOnClick == null) mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) mClickListener.onClick((Purpose) v.getTag());
            }
        };
        return mOnClick;
    }

    @Override
    public int getItemCount() {
        // With no purposes a single placeholder row is shown, so the count is never 0.
        if (mPurposes.size() == 0) return 1;
        return mPurposes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Sets the divider first; the base class calls this class's getItemCount(), so the last
        // row, including a lone placeholder, gets no divider.
        super.onBindViewHolder(holder, position);
        if (mPurposes.size() != 0) {
            holder.mTitle.setText(mPurposes.get(position).getName());
            // A purpose counts as enabled unless its id is in the unchecked list. For example,
            // with unchecked ids [2], purpose 2 shows the disabled text in red and every other
            // purpose shows the enabled text in blue.
            boolean enable = !mUncheckedPurposes.contains(mPurposes.get(position).getId());
            Context context = holder.itemView.getContext();
            // Made visible again because a recycled row may have been the placeholder, which hides
            // the label.
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setText(enable ? mEnabledText : mDisabledText);
            holder.mStatus.setTextColor(ContextCompat.getColor(context,
                    enable ? R.color.colorCmpBlue : R.color.colorCmpRed));
            holder.itemView.setTag(mPurposes.get(position));
            holder.itemView.setOnClickListener(getClickListener());
        } else {
            holder.mTitle.setText(mEmptyFieldsText);
            holder.mStatus.setVisibility(View.GONE);
            // Cleared so a recycled purpose row does not keep its click listener on the
            // placeholder.
            holder.itemView.setOnClickListener(null);
        }
    }
}
