/*
 * Parses a vendor's id, name, policy address and three lists of integer ids from a JSON object,
 * lets a matching custom entry rename it, and carries an enabled flag that is not read from JSON
 * and that callers toggle.
 */
package com.lanrovo.cmp.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vendor {



    private Integer mId;
    private String mName;
    private String mPolicyUrl;
    private List<Integer> mPurposeIds;
    private List<Integer> mLegIntPurposeIds;
    private List<Integer> mFeatureIds;
    /**
     * Starts true for each parsed vendor; only setEnabled changes it.
     */
    private boolean mIsEnabled = true;

    public Vendor(JSONObject object, JSONArray customList) throws JSONException {
        mId = object.getInt("id");
        mName = object.getString("name");
        mPolicyUrl = object.getString("policyUrl");


        // purposeIds, legIntPurposeIds and featureIds are all required arrays; a missing one or a
        // non-integer element throws JSONException and no Vendor is built.
        JSONArray purposeList = object.getJSONArray("purposeIds");
        mPurposeIds = new ArrayList<>();
        // Order and duplicates are kept, so [1, 3, 3] becomes the list [1, 3, 3].
        for (int i = 0; i < purposeList.length(); i++) {
            mPurposeIds.add(purposeList.getInt(i));
        }

        JSONArray legIntPurposeList = object.getJSONArray("legIntPurposeIds");
        mLegIntPurposeIds = new ArrayList<>();
        for (int i = 0; i < legIntPurposeList.length(); i++) {
            mLegIntPurposeIds.add(legIntPurposeList.getInt(i));
        }

        JSONArray featuresList = object.getJSONArray("featureIds");
        mFeatureIds = new ArrayList<>();
        for (int i = 0; i < featuresList.length(); i++) {
            mFeatureIds.add(featuresList.getInt(i));
        }

        mId = object.getInt("id");
        mName = object.getString("name");
        // Entries of the custom list with the same id override the name
        if (customList != null) {
            try {
                for (int i = 0; i < customList.length(); i++) {
                    JSONObject custom = customList.getJSONObject(i);
                    if (custom.getInt("id") == mId) {
                        mName = custom.getString("name");

                    }
                }
            } catch (Exception ignored) {

            }
        }
    }



    /**
     * Returns the internal list itself, so changes made by callers alter this vendor.
     */
    public List<Integer> getFeatureIds() {
        return mFeatureIds;
    }

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }



    public String getPolicyUrl() {
        return mPolicyUrl;
    }


    public List<Integer> getPurposeIds() {
        return mPurposeIds;
    }




    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    @Override
    public String toString() {
        return "Vendor{" +
                "id=" + mId +
                ", name='" + mName + '\'' +
                ", policyUrl='" + mPolicyUrl + '\'' +
                ", purposeIds=" + mPurposeIds +
                ", legIntPurposeIds=" + mLegIntPurposeIds +
                ", featureIds=" + mFeatureIds +
                '}';
    }
}
