/*
 * Drives a RecyclerView that lists phenomena as checkable rows followed by one free-text row. The
 * constructor fixes the row list once, and getItemCount and getItemViewType map each position to a
 * phenomenon row or the trailing text row. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder wires listeners that write back into checkedPhenomenas and
 * customOtherPhenomena. Callers seed that state with setCheckedPhenomena and
 * setCustomPhenomenaEdit and read it back through the two getters.
 */
package fr.ixsadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.R;
import fr.ixsadex.bean.enums.ObservablePhenomena;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nullable;

public class OtherPhenomenaAdapter extends RecyclerView.Adapter<OtherPhenomenaAdapter.PhenomenaViewHolder> {

    /**
     * Replaced in the constructor; the index of each entry is its adapter position.
     */
    private List<ObservablePhenomena> observablePhenomenas = new ArrayList<>();
    /**
     * Sorted by the natural ordering of ObservablePhenomena and free of duplicates, so checking an
     * already checked phenomenon leaves the set unchanged.
     */
    private SortedSet<ObservablePhenomena> checkedPhenomenas = new TreeSet<>();
    /**
     * Null until it is set or the text row is edited.
     */
    private String customOtherPhenomena;


    public OtherPhenomenaAdapter() {
        List<ObservablePhenomena> phenomenas = ObservablePhenomena.Companion.getPhenomenasForList(1);
        // Keeps only non-null entries with an id below 100; copying into an ArrayList turns the
        // filtered view from Collections2 into a fixed list indexed by position.
        observablePhenomenas = new ArrayList<>(
                Collections2.filter(phenomenas,
                        new Predicate<ObservablePhenomena>()
                        {
                            @Override
                            public boolean apply(@Nullable ObservablePhenomena input)
                            {
                                return input != null && input.getId() < 100;
                            }
                        }));
    }

    public SortedSet<ObservablePhenomena> getCheckedPhenomena() {
        return checkedPhenomenas;
    }

    public String getCustomOtherPhenomena() {
        return customOtherPhenomena;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the text row at the end: with 5 phenomena there are 6 items,
        // positions 0 to 4 being phenomena and 5 the text row.
        return observablePhenomenas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a phenomenon row and type 1 the text row; onCreateViewHolder picks the layout
        // from these two values.
        return position < observablePhenomenas.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final PhenomenaViewHolder holder, final int position) {
        if (position < observablePhenomenas.size()) {
            final ObservablePhenomena phenomena = observablePhenomenas.get(position);
            holder.phenomenaName.setText(phenomena.getDisplayName());
            holder.picto.setImageResource(phenomena.getDrawableRes());
            // The listener is replaced before setChecked runs, so a recycled holder's old listener
            // cannot change the previous phenomenon. The setChecked call below then only re-adds
            // or re-removes a phenomenon that is already in that state.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The phenomenon is looked up from the holder's adapter position at click
                    // time, not from the position it was bound with.
                    if (isChecked)
                        checkedPhenomenas.add(observablePhenomenas.get(holder.getAdapterPosition()));
                    else
                        checkedPhenomenas.remove(observablePhenomenas.get(holder.getAdapterPosition()));
                }
            });
            // Restores the check state from the set, because holders are reused across positions.
            holder.checkBox.setChecked(checkedPhenomenas.contains(phenomena));
        }
        else {
            // The text is filled before the watcher below is added, so this fill is not reported
            // to that watcher.
            holder.customPhenomenaEdit.setText(customOtherPhenomena);
            holder.customPhenomenaEdit.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Updates the field on every edit, so getCustomOtherPhenomena returns what is
                    // typed with no save step.
                    customOtherPhenomena = s.toString();
                }
            });
        }
    }

    @Override
    public PhenomenaViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflater comes from the application context, not the parent. attachToRoot is false
        // because RecyclerView attaches the view itself.
        final LayoutInflater layoutInflater = (LayoutInflater) MeteoFranceApplication.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if (viewType == 0)
            view = layoutInflater.inflate(R.layout.item_share_other_phenomena, parent, false);
        else
            view = layoutInflater.inflate(R.layout.item_share_other_phenomena_custom, parent, false);
        return new PhenomenaViewHolder(view);
    }

    public void setCheckedPhenomena(Set<ObservablePhenomena> phenomenas) {
        // Adds to the current selection without clearing it and triggers no refresh, so bound rows
        // show the change only when they are rebound.
        checkedPhenomenas.addAll(phenomenas);
    }

    public void setCustomPhenomenaEdit(String customPhenomena) {
        // Shown only when the text row is next bound.
        this.customOtherPhenomena = customPhenomena;
    }

    /**
     * Both view types share this holder. onBindViewHolder uses checkBox, picto and phenomenaName
     * for phenomenon rows, and only customPhenomenaEdit for the text row.
     */
    class PhenomenaViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView picto;
        private EditText customPhenomenaEdit;
        private TextView phenomenaName;

        PhenomenaViewHolder(View itemView) {
            super(itemView);
            picto = (ImageView) itemView.findViewById(R.id.item_share_phenomena_img_check_other);
            phenomenaName = (TextView) itemView.findViewById(R.id.item_share_phenomena_name_other);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_share_img_check_other);
            customPhenomenaEdit = (EditText) itemView.findViewById(R.id.item_share_phenomena_edit_other);
        }
    }
}
