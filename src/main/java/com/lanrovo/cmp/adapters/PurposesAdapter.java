package com.lanrovo.cmp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrovo.cmp.R;
import com.lanrovo.cmp.models.Purpose;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter shows the list of all the purposes without a description by default.
 * A description can be toggled via a click on the arrow on the right of every row.
 * It uses the model {@link Purpose} to retrieve the content and shows with a {@link Switch} for
 * all the purposes except the ones with the ids 12 and 13 where there is an arrow button that
 * gets the user to the app settings.
 *
 * @see Purpose the model class for the data used here
 * @see android.support.v7.widget.RecyclerView RecyclerView
 * @see android.support.v7.widget.RecyclerView.ViewHolder ViewHolder
 */
public class PurposesAdapter extends RecyclerView.Adapter<PurposesAdapter.ViewHolder> {
    private final List<Purpose> mPurposes;
    private final List<Integer> mUncheckedPurposes;
    private final LayoutInflater mInflater;
    private boolean[] mDescriptionsShown;
    private Activity activity;

    /**
     * This will create a new adapter that will handle all the important actions and events.
     *
     * @param activity used to open the app settings screen
     * @param purposes the array of all the {@link Purpose} used for this purpose (cannot be null)
     * @param unchecked all the purposes that should be unchecked on the list at initialization
     *                  (can be either null or empty)
     */
    public PurposesAdapter(@NonNull Activity activity,
                           List<Purpose> purposes,
                           List<Integer> unchecked) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        // Used as given with no null fallback: the flag array below and getItemCount() both read
        // its size.
        this.mPurposes = purposes;
        // Kept by reference, so the switch listener's changes also land in the caller's list.
        if (unchecked != null) this.mUncheckedPurposes = unchecked;
        else this.mUncheckedPurposes = new ArrayList<>();
        // One flag per position, all false, so every description starts collapsed. The array is
        // sized only here, so the purposes list must not change length afterwards.
        this.mDescriptionsShown = new boolean[mPurposes.size()];
    }

    private View.OnClickListener getArrowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotToAppSettings();
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener getOnCheckedChanged() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag holds the purpose id set during binding. A switch without a tag changes
                // nothing.
                Integer id = (Integer) buttonView.getTag();
                Log.d("PurposesAdapterTAG", (isChecked ? "Checked " : "Unchecked ") +
                        "purpose with id: " + id);
                if (id != null) {
                    // id is a boxed Integer, so this removes the value rather than the element at
                    // that index. Removing before the optional add keeps each id in the list at
                    // most once.
                    mUncheckedPurposes.remove(id);
                    if (!isChecked) mUncheckedPurposes.add(id);
                }
            }
        };
    }

    private void gotToAppSettings() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app, so the system opens this app's own details page.
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(i);
    }

    /**
     * This will check all the boxes in the list causing all the switches to show them turned on.
     * It resets the unchecked id list to be empty and notifies the changes in the adapter data.
     */
    public void checkAll() {
        // The rebind that follows turns every visible switch on.
        mUncheckedPurposes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPurposes.size();
    }

    /**
     * This will return the list of all the purpose ids unchecked by the user.
     *
     * @return the list of all the ids that are unchecked
     */
    public List<Integer> getUncheckedPurposes() {
        // Returns the live list, so later toggles and checkAll() show up in it.
        return mUncheckedPurposes;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final int id = mPurposes.get(position).getId();
        holder.mTitle.setText(mPurposes.get(position).getName());
        // Purposes 12 and 13 show a settings arrow instead of a switch. Their switch is INVISIBLE
        // rather than GONE, so it keeps its space in the row, and their unchecked state is left as
        // it was.
        if (id != 12 && id != 13) {
            holder.mSettings.setVisibility(View.GONE);
            holder.mSwitch.setVisibility(View.VISIBLE);
            holder.mSwitch.setOnCheckedChangeListener(null);
            holder.mSwitch.setChecked(!mUncheckedPurposes.contains(id));
        } else {
            holder.mSettings.setVisibility(View.VISIBLE);
            holder.mSwitch.setVisibility(View.INVISIBLE);
            holder.mSettings.setOnClickListener(getArrowClickListener());
        }
        holder.mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and rebinds the row so the description shows or hides. The arrow
                // is then turned 90 degrees in the matching direction.
                mDescriptionsShown[position] = !mDescriptionsShown[position];
                notifyItemChanged(position);
                if (mDescriptionsShown[position]) holder.mArrow.animate().rotationBy(90).start();
                else holder.mArrow.animate().rotationBy(-90).start();
            }
        });
        // Binding sets the rotation outright, so a recycled arrow never keeps the angle from
        // another row.
        if (!mDescriptionsShown[position]) {
            holder.mArrow.setRotation(0);
            holder.mDesc.setVisibility(View.GONE);
        } else {
            holder.mArrow.setRotation(90);
            holder.mDesc.setVisibility(View.VISIBLE);
            holder.mDesc.setText(mPurposes.get(position).getDescription());
        }
        holder.mSwitch.setTag(id);
        holder.mSwitch.setOnCheckedChangeListener(getOnCheckedChanged());

        // Only the last row has no divider.
        if (position == mPurposes.size() - 1) holder.mDivider.setVisibility(View.GONE);
        else holder.mDivider.setVisibility(View.VISIBLE);

        holder.itemView.setTag(mPurposes.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.row_purpose, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup root;
        TextView mTitle, mDesc;
        Switch mSwitch;
        ImageView mSettings, mArrow;
        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView.findViewById(R.id.purpose_root);
            mTitle = (TextView) itemView.findViewById(R.id.purpose_title);
            mDesc = (TextView) itemView.findViewById(R.id.purpose_description);
            mSwitch = (Switch) itemView.findViewById(R.id.purpose_switch);
            mSettings = (ImageView) itemView.findViewById(R.id.purpose_settings);
            mArrow = (ImageView) itemView.findViewById(R.id.purpose_arrow);
            mDivider = itemView.findViewById(R.id.purpose_divider);
        }
    }
}
