/*
 * Builds a read-only feature record from a JSON object, letting a matching entry in an optional
 * custom list replace its name and description.
 */
package com.lanrovo.cmp.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feature {

    private int mId;
    private String mName;
    private String mDescription;

    /**
     * Throws JSONException when the base object lacks id, name or description; a null customList
     * keeps the base texts.
     */
    public Feature(JSONObject object, JSONArray customList) throws JSONException {
        mId = object.getInt("id");
        mName = object.getString("name");
        mDescription = object.getString("description");
        // Entries of the custom list with the same id override name and description
        if (customList != null) {
            try {
                for (int i = 0; i < customList.length(); i++) {
                    JSONObject custom = customList.getJSONObject(i);
                    // Each match overwrites the last, so if entries 0 and 1 both carry id 3,
                    // feature 3 ends with entry 1's texts.
                    if (custom.getInt("id") == mId) {
                        mName = custom.getString("name");
                        mDescription = custom.getString("description");
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "Feature{" +
                "id=" + mId +
                ", name='" + mName + '\'' +
                ", description='" + mDescription + '\'' +
                '}';
    }
}
