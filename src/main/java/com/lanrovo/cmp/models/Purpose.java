/*
 * Holds a purpose's id, name and description, either read from a JSON object with optional
 * overrides from a custom list or filled through setters by the built-in purpose classes.
 */
package com.lanrovo.cmp.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purpose {
    /**
     * Boxed, so an instance made with the empty constructor has a null id until setId is called.
     */
    private Integer mId;
    private String mName;
    private String mDescription;

    /**
     * Used with the setters; every field stays null until set.
     */
    public Purpose() { }

    public Purpose(JSONObject object, JSONArray customList) throws JSONException {
        mId = object.getInt("id");
        mName = object.getString("name");
        mDescription = object.getString("description");
        // Entries of the custom list with the same id override name and description
        if (customList != null) {
            try {
                for (int i = 0; i < customList.length(); i++) {
                    JSONObject custom = customList.getJSONObject(i);
                    // mId was just set from getInt, so unboxing compares values; when several
                    // entries share the id, the last one wins.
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

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public String toString() {
        return "Purpose{" +
                "id=" + mId +
                ", name='" + mName + '\'' +
                ", description='" + mDescription + '\'' +
                '}';
    }
}
