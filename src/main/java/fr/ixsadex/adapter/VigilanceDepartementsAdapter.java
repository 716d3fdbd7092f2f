/*
 * Feeds an expandable list of weather vigilance alerts grouped by severity color. The constructor
 * filters the department list, then initGroup buckets each risk whose color is not "1" into
 * mOrderedDatas, keyed first by color string and then by a "Name (number)" department label, and
 * records the colors present, highest first, in colorActual. Group positions index colorActual,
 * and child positions walk the insertion-ordered department entries of that color's map. Child
 * views draw one pane per risk, tinted by the group color, and panes in clickable groups report a
 * department number and a picto type to the registered listener.
 */
package fr.ixsadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsadex.R;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.VigilanceRisque;
import fr.ixsadex.bean.enums.VigilancePictoType;
import fr.ixsadex.bean.enums.VigilanceSeverity;
import fr.ixsadex.util.WeatherUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class VigilanceDepartementsAdapter extends BaseExpandableListAdapter {

    private List<VigilanceDepartement> datas;
    /**
     * Maps a color string to department labels, and each label to that department's risks of that
     * color; the inner LinkedHashMaps keep departments in first-seen order.
     */
    private final HashMap<String, LinkedHashMap<String, ArrayList<VigilanceRisque>>> mOrderedDatas;
    /**
     * Group order: the color keys found in mOrderedDatas, highest first; groupPosition is an index
     * into this list.
     */
    private final List<String> colorActual;
    /**
     * Set by registerOnItemClickedListener; the pane click handlers call it without a null check,
     * so it must be set before any pane is clicked.
     */
    private IVigilanceDepartement mListener;
    private final Context mContext;

    public VigilanceDepartementsAdapter(Context context, List<VigilanceDepartement> datas) {
        mContext = context;
        // Only the filtered list is kept, and initGroup reads datas, so initGroup must run after
        // this assignment.
        this.datas = WeatherUtilsKt.filterSameDptVigilances(datas);
        this.mOrderedDatas = new HashMap<>();
        this.colorActual = new ArrayList<>();
        initGroup();
    }

    /**
     * Sets the picto for the risk's code and tints it with the group's severity color; actualColor
     * must be a numeric string, otherwise parseInt throws.
     */
    private void fillRiskImage(ImageView riskImage, VigilanceRisque risque, String actualColor) {
        VigilancePictoType vigiFamillePicto = VigilancePictoType.getByCode(risque.getCode());
        riskImage.setImageResource(vigiFamillePicto.getRes());
        // fill color
        VigilanceSeverity sevirite = VigilanceSeverity.getByStrength(Integer.parseInt(actualColor));
        int intColor = mContext.getResources().getColor(sevirite.getColor());
        riskImage.setColorFilter(intColor);
    }

    // init groups content
    private void initGroup() {
        for (VigilanceDepartement vigilanceDepartement : datas) {
            for (VigilanceRisque risque : vigilanceDepartement.getRisques()) {
                String indexRisk = risque.getColor().toString();
                // Risks of color "1" are dropped here, so they never form a group or a child row.
                if (!indexRisk.equals("1")) {
                    // position in order datas
                    LinkedHashMap<String, ArrayList<VigilanceRisque>> dptRisks = mOrderedDatas.get(indexRisk);
                    if (dptRisks == null) {
                        dptRisks = new LinkedHashMap<>();
                        mOrderedDatas.put(indexRisk, dptRisks);
                    }

                    String numDpt = vigilanceDepartement.getNumDept();
                    // Departments are keyed by this label, e.g. name "Ain" and number "01" give
                    // "Ain (01)"; the click handlers later cut the number back out of it.
                    String nomDpt = vigilanceDepartement.getNomDept() + " (" + numDpt + ")";
                    ArrayList<VigilanceRisque> risks = dptRisks.get(nomDpt);
                    if (risks == null) {
                        risks = new ArrayList<>();
                        dptRisks.put(nomDpt, risks);
                    }

                    // A department with several risks of one color keeps them all in one list,
                    // shown as several panes under a single child row.
                    risks.add(risque);
                }
            }
        }
        // init the group order
        if (mOrderedDatas.containsKey("4")) {
            // The fixed checks 4, 3, 2, 1 put the highest strength first, whatever order the
            // colors appeared in within datas.
            colorActual.add("4");
        }
        if (mOrderedDatas.containsKey("3")) {
            colorActual.add("3");
        }
        if (mOrderedDatas.containsKey("2")) {
            colorActual.add("2");
        }
        if (mOrderedDatas.containsKey("1")) {
            colorActual.add("1");
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Maps have no index access, so the entry is found by stepping the iterator childPosition
        // times; with a LinkedHashMap this follows insertion order, e.g. childPosition 2 skips two
        // entries and returns the third.
        Map<String, ArrayList<VigilanceRisque>> group = mOrderedDatas.get(colorActual.get(groupPosition));

        // colorActual only holds colors present in the map
        //noinspection ConstantConditions
        Set<Map.Entry<String, ArrayList<VigilanceRisque>>> set = group.entrySet();
        Iterator<Entry<String, ArrayList<VigilanceRisque>>> iter = set.iterator();
        for (int i = 0; i < childPosition; i++) {
            iter.next();
        }
        // Returns the Map.Entry itself, with the label as key and the risks as value, which
        // getChildView casts back.
        return iter.next();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inc_vigi_content, parent, false);
        }

        TextView dptTitle = convertView.findViewById(R.id.text_vigilance_departement_name);
        LinearLayout dptPanes = convertView.findViewById(R.id.layout_vigilance_departement_panes);
        // state to reset insideLayout
        dptPanes.removeAllViews();

        // The row is rebuilt from this entry on every call, since convertView may be a recycled
        // row that showed another department.
        @SuppressWarnings({"unchecked"}) final Entry<String, ArrayList<VigilanceRisque>> dpt =
                (Entry<String, ArrayList<VigilanceRisque>>) getChild(groupPosition, childPosition);

        ArrayList<VigilanceRisque> risks = dpt.getValue();

        dptTitle.setText(dpt.getKey());

        // One pane is inflated per risk and appended to dptPanes; clearing the old panes first is
        // what keeps a recycled row from also showing its previous department's panes.
        for (VigilanceRisque risque : risks) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View paneView = inflater.inflate(R.layout.inc_vigi_content_pane, parent, false);
            TextView paneTitle =  paneView.findViewById(R.id.text_vigilance_departement_pane_name);
            paneTitle.setText(risque.getLabel());

            ImageView img_picto =  paneView.findViewById(R.id.img_vigilance_picto);

            String actualColor = colorActual.get(groupPosition);
            fillRiskImage(img_picto, risque, actualColor);

            ImageView img_clickable = paneView.findViewById(R.id.img_clickable);

            // Only groups "4" and "3" get the visible clickable marker and a click handler; other
            // panes get an invisible marker and no listener here.
            if (isChildSelectable(groupPosition, childPosition)) {
                // show the clickable picto.
                img_clickable.setVisibility(View.VISIBLE);

                // Flood and avalanche risks report their own type; every other risk type in a
                // clickable group is reported as CANICULE.
                if (VigilancePictoType.getByCode(risque.getCode()).equals(VigilancePictoType.CRUES)) {
                    // The handler takes the text between the first '(' and the first ')' of the
                    // label, e.g. "Ain (01)" gives "01".
                    paneView.setOnClickListener(v -> {
                        // take the department number
                        String deptNum = dpt.getKey().substring(dpt.getKey().indexOf('(') + 1, dpt.getKey().indexOf(')'));
                        mListener.onItemClicked(deptNum, VigilancePictoType.CRUES);
                    });
                } else if (VigilancePictoType.getByCode(risque.getCode()).equals(VigilancePictoType.AVALANCHES)) {
                    paneView.setOnClickListener(v -> {
                        // take the department number
                        String deptNum = dpt.getKey().substring(dpt.getKey().indexOf('(') + 1, dpt.getKey().indexOf(')'));
                        mListener.onItemClicked(deptNum, VigilancePictoType.AVALANCHES);
                    });
                } else {
                    paneView.setOnClickListener(v -> {
                        // take the department number
                        String deptNum = dpt.getKey().substring(dpt.getKey().indexOf('(') + 1, dpt.getKey().indexOf(')'));
                        mListener.onItemClicked(deptNum, VigilancePictoType.CANICULE);
                    });
                }

            } else {
                img_clickable.setVisibility(View.INVISIBLE);
            }

            dptPanes.addView(paneView);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of distinct department labels holding a risk of this
        // color.
        Map<String, ArrayList<VigilanceRisque>> group = mOrderedDatas.get(colorActual.get(groupPosition));
        return group.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mOrderedDatas.get(colorActual.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // Counts the color keys of mOrderedDatas; each group position is then resolved through
        // colorActual.
        return mOrderedDatas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @SuppressWarnings("deprecation") // Resources.getColor(int)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.inc_vigi_header, parent, false);
        }

        TextView groupTitle = convertView.findViewById(R.id.text_vigilance_title);

        // The header label and background both come from the group's severity; parseInt needs the
        // numeric color string.
        String groupSeverity = colorActual.get(groupPosition);
        VigilanceSeverity vigiSevirite = VigilanceSeverity.getByStrength(Integer.parseInt(groupSeverity));
        groupTitle.setText(vigiSevirite.getVigiLabel());
        int intColor = mContext.getResources().getColor(vigiSevirite.getColor());
        groupTitle.setBackgroundColor(intColor);
        // Only the "2" group header has its text color set to black.
        if(groupSeverity.equals("2") ) {
            groupTitle.setTextColor(mContext.getResources().getColor(R.color.Black));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // only the two highest severities are clickable
        String color = colorActual.get(groupPosition);
        return color.equals("4") || color.equals("3");
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Replaces any previously registered listener; pane clicks go to the latest one.
     */
    public void registerOnItemClickedListener(IVigilanceDepartement mListener) {
        this.mListener = mListener;
    }

    public interface IVigilanceDepartement {
        /**
         * Called with the department number cut from the row label, e.g. "01", not the department
         * name, together with the risk's picto type.
         */
        void onItemClicked(String nomDepartement, VigilancePictoType type);
    }

}
