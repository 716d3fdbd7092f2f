package com.lanrovo.cmp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanrovo.cmp.consent.consentUtils.Consent;
import com.lanrovo.cmp.consent.consentUtils.ConsentEncoder;
import com.lanrovo.cmp.models.Feature;
import com.lanrovo.cmp.models.MFPurposes.MFAnalyticsPurpose;
import com.lanrovo.cmp.models.MFPurposes.MFCrashTrackingPurpose;
import com.lanrovo.cmp.models.MFPurposes.MFGeolocalisationAdPurpose;
import com.lanrovo.cmp.models.MFPurposes.MFGeolocalisationPurpose;
import com.lanrovo.cmp.models.MFPurposes.MFNotificationsPurpose;
import com.lanrovo.cmp.models.Purpose;
import com.lanrovo.cmp.models.Vendor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CacheManager class is used to cache all the data Consent Manager Platform needs.
 *
 */
public class CacheManager {

    private static final String KEY_LOCALIZED_VENDOR_LIST = "cache_manager_localized_vendor_list";
    private static final String KEY_UNCHECKED_PURPOSES = "cache_manager_unchecked_purposes";
    private static final String KEY_DISABLED_VENDORS = "cache_manager_disabled_vendors";
    private static final String KEY_VENDOR_LIST = "cache_manager_vendor_list";
    private static final String KEY_CONFIG = "cache_manager_configurations";
    private static final String KEY_CONFIG_BG_RES_ID = "cache_manager_configuration_bg_res_id";
    private static final String KEY_CONSENT_TOOL_HEIGHT = "cache_manager_consent_configurations_tool_height";
    private static final String KEY_CONSENT_TOOL_WIDTH = "cache_manager_configurations_consent_tool_width";

    /**
     * Lazily created and shared. Only the first caller's context is used to fetch preferences, and
     * later calls return the same instance until resetManager clears it.
     */
    private static CacheManager sInstance;

    private SharedPreferences mSharedPreferences;

    /**
     * Constructs a new instance of {@code CacheManager} with the given android {@code Context}
     *
     * @param context The android app's context
     */
    private CacheManager(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns an instance of {@code CacheManager}
     *
     * @param context The android app's context
     * @return an instance of {@code CacheManager}
     */
    public static CacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager(context);
        }
        return sInstance;
    }

    /**
     * Returns the localized_vendor.json file as {@code JSONObject}
     *
     * @return the localized_vendor.json file as {@code JSONObject}
     * @throws IllegalAccessException If there is no localized_vendor.json file has been found in the
     *                                cache.
     * @throws JSONException          If there is any error parsing the localized_vendor.json file
     *                                from the cache.
     */
    @NonNull
    private JSONObject getJsonLocalizedVendorList() throws IllegalAccessException, JSONException {
        // A missing entry throws IllegalAccessException, so callers can tell "absent" apart from a
        // JSONException on malformed content.
        String localizedVendors = mSharedPreferences.getString(KEY_LOCALIZED_VENDOR_LIST, null);
        if (localizedVendors == null) {
            throw new IllegalAccessException("Localized vendor list is not available.");
        }
        return new JSONObject(localizedVendors);
    }

    /**
     * Returns the vendorList.json file as {@code JSONObject}
     *
     * @return the vendorList.json file as {@code JSONObject}
     * @throws IllegalAccessException If there is no vendorList.json file has been found in the
     *                                cache.
     * @throws JSONException          If there is any error parsing the vendorList.json file from
     *                                the cache.
     */
    @NonNull
    private JSONObject getJsonVendorList() throws IllegalAccessException, JSONException {
        String vendorList = mSharedPreferences.getString(KEY_VENDOR_LIST, null);
        if (vendorList == null) {
            throw new IllegalAccessException("Vendor list is not available.");
        }
        return new JSONObject(vendorList);
    }

    /**
     * Checks whenever a key is present inside the cache. It can be used to check if a {@code
     * Consent} is available.
     *
     * @param key The key used to store some data
     * @return true if the key is present in the cache, false otherwise.
     */
    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    /**
     * If some vendor consents have been disabled it will return the disabled vendor ids as an
     * {@code List<Integer>}.
     *
     * @return the disabled vendor ids as an {@code List<Integer>}
     * @throws Exception If no vendor consents have been disabled in the cache.
     */
    public List<Integer> getAllDisabledVendors() throws Exception {
        // An absent key throws, but a stored empty array "[]" returns an empty list.
        String disabledVendors = mSharedPreferences.getString(KEY_DISABLED_VENDORS, null);

        if (disabledVendors == null) {
            throw new IllegalAccessException("There are no disabled vendors.");
        }

        JSONArray jsonArray = new JSONArray(disabledVendors);
        List<Integer> vendorsIds = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            vendorsIds.add(jsonArray.getInt(i));
        }

        return vendorsIds;
    }

    /**
     * Returns a {@code List<Feature>} of all the features that are in the vendorList file.
     *
     * @return {@code List<Feature>}
     * @throws IllegalAccessException If no vendorList file has been found in the cache.
     * @throws JSONException          If there is any error parsing the vendorList file from the
     *                                cache.
     */
    public List<Feature> getAllFeatures() throws Exception {
        // The vendor list is required. The localized list is optional: any failure to read it, or
        // its "features" array, passes null to Feature.
        JSONObject jsonVendorLis = getJsonVendorList();
        JSONArray jsonLocalizedFeatureList;
        try {
            JSONObject jsonLocalizedVendorList = getJsonLocalizedVendorList();
            jsonLocalizedFeatureList = jsonLocalizedVendorList.getJSONArray("features");
        } catch (Exception e) {
            jsonLocalizedFeatureList = null;
        }
        JSONArray jsonFeatureList = jsonVendorLis.getJSONArray("features");
        List<Feature> features = new ArrayList<>();
        for (int i = 0; i < jsonFeatureList.length(); i++) {
            features.add(new Feature(jsonFeatureList.getJSONObject(i), jsonLocalizedFeatureList));
        }
        return features;
    }

    /**
     * Returns a {@code List<Purpose>} of all the purposes that are in the vendorList file.
     *
     * @return {@code List<Purpose>}
     * @throws IllegalAccessException If no vendorList file has been found in the cache.
     * @throws JSONException          If there is any error parsing the vendorList file from the
     *                                cache.
     */
    public List<Purpose> getAllPurposes() throws Exception {
        JSONObject jsonVendorLis = getJsonVendorList();
        JSONArray jsonLocalizedPurposeList;
        try {
            JSONObject jsonLocalizedVendorList = getJsonLocalizedVendorList();
            jsonLocalizedPurposeList = jsonLocalizedVendorList.getJSONArray("purposes");
        } catch (Exception e) {
            jsonLocalizedPurposeList = null;
        }
        JSONArray jsonPurposeList = jsonVendorLis.getJSONArray("purposes");
        List<Purpose> purposes = new ArrayList<>();
        for (int i = 0; i < jsonPurposeList.length(); i++) {
            purposes.add(new Purpose(jsonPurposeList.getJSONObject(i), jsonLocalizedPurposeList));
        }

        // Add MF only Purposes that are not part of the IAB purposes
        purposes.add(new MFNotificationsPurpose().getPurpose());
        purposes.add(new MFGeolocalisationPurpose().getPurpose());
        purposes.add(new MFGeolocalisationAdPurpose().getPurpose());
        purposes.add(new MFAnalyticsPurpose().getPurpose());
        purposes.add(new MFCrashTrackingPurpose().getPurpose());

        return purposes;
    }

    /**
     * Returns a {@code List<Vendor>} of all the vendors that are in the vendorList file.
     *
     * @return {@code List<Vendor>}
     * @throws IllegalAccessException If no vendorList file has been found in the cache.
     * @throws JSONException          If there is any error parsing the vendorList file from the
     *                                cache.
     */
    public List<Vendor> getAllVendors() throws Exception {
        JSONObject jsonVendorList = getJsonVendorList();
        List<Integer> uncheckedPurposeIds = null;

        // With no stored unchecked purposes, no vendor is disabled by purpose below.
        try {
            uncheckedPurposeIds = getUncheckedPurposes();
        } catch (Exception e) {
            uncheckedPurposeIds = new ArrayList<>();
        }
        JSONArray jsonLocalizedVendorList;
        try {
            jsonLocalizedVendorList = getJsonLocalizedVendorList().getJSONArray("vendors");
        } catch (Exception e) {
            jsonLocalizedVendorList = null;
        }
        JSONArray jsonVendors = jsonVendorList.getJSONArray("vendors");

        List<Integer> savedVendorIds = new ArrayList<>();
        // A missing config or a missing "AuthorizedVendors" entry yields an empty list, which
        // turns off filtering below.
        try {
            savedVendorIds = (List<Integer>) getConfigAuthorizedVendors();
        } catch (Exception e) {
            savedVendorIds = new ArrayList<>();
        }

        List<Vendor> vendors = new ArrayList<>();
        for (int i = 0; i < jsonVendors.length(); i++) {
            Vendor currentVendor = new Vendor(jsonVendors.getJSONObject(i), jsonLocalizedVendorList);
            // An empty authorized list keeps every vendor. Otherwise only listed ids are kept; for
            // example, authorized [3, 7] keeps only vendors 3 and 7. Ids stored by
            // saveDisabledVendor are not consulted here.
            if (savedVendorIds.isEmpty() || savedVendorIds.contains(currentVendor.getId())) {
                for (int j = 0; j < currentVendor.getPurposeIds().size(); j++) {
                    // One unchecked purpose is enough to disable a vendor. A vendor with purposes
                    // [1, 3] and unchecked [3] ends up disabled.
                    if (uncheckedPurposeIds.contains(currentVendor.getPurposeIds().get(j))) {
                        currentVendor.setEnabled(false);
                    }
                }
                vendors.add(currentVendor);
            }

        }
        return vendors;
    }

    public String getConfig() throws Exception {
        String config = mSharedPreferences.getString(KEY_CONFIG, null);
        if (config == null) {
            throw new IllegalAccessException("No configuration was found");
        }
        return config;
    }

    @NonNull
    public List<Integer> getConfigAuthorizedVendors() throws Exception {
        List<Integer> result = new ArrayList<>();
        // JSONObject.get throws JSONException when the name is absent, and the cast fails if the
        // value is not an array.
        JSONArray vendorList = (JSONArray) getConfigByName("AuthorizedVendors");
        for (int i = 0; i < vendorList.length(); i++) {
            result.add(vendorList.getInt(i));
        }
        return result;
    }

    public int getConfigBgResourceId() throws Exception {
        // -1 marks "not stored", so a stored -1 reads as absent and throws.
        int resId = mSharedPreferences.getInt(KEY_CONFIG_BG_RES_ID, -1);
        if (resId == -1) {
            throw new Exception("Resource id not available.");
        }
        return resId;
    }

    public Object getConfigByName(String name) throws Exception {
        String config = getConfig();
        JSONObject jsonObject = new JSONObject(config);
        return jsonObject.get(name);
    }

    public String getConsentString() throws Exception {
        // This reads the "_mf" key, which saveConsent writes alongside the standard
        // IABConsent_ConsentString.
        String consent = mSharedPreferences.getString("IABConsent_ConsentString_mf", null);
        if (consent == null) {
            throw new IllegalAccessException("No consent string is available.");
        }
        return consent;
    }

    public int getConsentToolHeight() throws Exception {
        // -100 marks "not stored", so a saved value of -100 reads as absent and throws. The same
        // applies to the width.
        int height = mSharedPreferences.getInt(KEY_CONSENT_TOOL_HEIGHT, -100);
        if (height == -100) {
            throw new Exception("Resource id not available.");
        }
        return height;
    }

    public int getConsentToolWidth() throws Exception {
        int width = mSharedPreferences.getInt(KEY_CONSENT_TOOL_WIDTH, -100);
        if (width == -100) {
            throw new Exception("Resource id not available.");
        }
        return width;
    }

    /**
     * If some purpose consents have been disabled it will return the disabled purporse ids as an
     * {@code List<Integer>}.
     *
     * @return the disabled purpose ids as an {@code List<Integer>}
     * @throws Exception If no purpose consents have been disabled in the cache.
     */
    public List<Integer> getUncheckedPurposes() throws Exception {
        String uncheckedPurposes = mSharedPreferences.getString(KEY_UNCHECKED_PURPOSES, null);

        if (uncheckedPurposes == null) {
            throw new IllegalAccessException("There are no unchecked purposes.");
        }

        JSONArray jsonArray = new JSONArray(uncheckedPurposes);
        List<Integer> purposeIds = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            purposeIds.add(jsonArray.getInt(i));
        }

        return purposeIds;
    }

    /**
     * Returns a {@code Vendor} whenever the given vendor id is found in the cache.
     *
     * @param vendorId the vendor's id.
     * @return {@code Vendor}
     * @throws IllegalAccessException If the given vendor id does not exist in the cache or the
     *                                vendorList file is not found in the cache.
     * @throws JSONException          If there is any error parsing the vendorList file from the
     *                                cache.
     */
    public Vendor getVendorById(Integer vendorId) throws Exception {
        // The whole vendor list is rebuilt on every lookup. An id filtered out by the authorized
        // vendors list throws, just like an unknown one.
        List<Vendor> vendors = getAllVendors();

        for (int i = 0; i < vendors.size(); i++) {
            if (vendors.get(i).getId().equals(vendorId)) {
                return vendors.get(i);
            }
        }

        throw new IllegalAccessException("The vendor requested does not exist.");
    }

    public int getVendorListVersion() throws Exception {
        // getInt throws JSONException if "vendorListVersion" is missing or not numeric.
        return getJsonVendorList().getInt("vendorListVersion");
    }

    /**
     * Removes a disabled vendor's consent from the cache.
     *
     * @param vendorId Integer
     */
    public void removeDisabledVendor(Integer vendorId) {
        List<Integer> disabledVendorIds;
        try {
            disabledVendorIds = getAllDisabledVendors();
        } catch (Exception e) {
            return;
        }

        if (disabledVendorIds != null) {
            // vendorId is an Integer, so List.remove(Object) removes by value. Passing an int
            // would remove by index instead.
            disabledVendorIds.remove(vendorId);
            JSONArray jsonArray = new JSONArray(disabledVendorIds);
            mSharedPreferences.edit()
                    .putString(KEY_DISABLED_VENDORS, jsonArray.toString())
                    .apply();
        }
    }

    /**
     * Removes the unchecked purposes and disabled vendors chosen by the user from the cache.
     */
    public void resetCmpCache() {
        // Only user choices are cleared. Consent strings, config and vendor lists stay.
        mSharedPreferences
                .edit()
                .remove(KEY_UNCHECKED_PURPOSES)
                .remove(KEY_DISABLED_VENDORS)
                .apply();
    }

    /**
     * Drops the reference to the shared preferences and sets the sInstance to null.
     */
    public void resetManager() {
        // After this, calls on an instance already held fail on the null preferences. getInstance
        // builds a fresh one.
        mSharedPreferences = null;
        mSharedPreferences = null;
        sInstance = null;
    }

    public void saveConfig(String config) {
        mSharedPreferences.edit().putString(KEY_CONFIG, config).apply();
    }

    public void saveConfigBgResId(int resId) {
        mSharedPreferences.edit().putInt(KEY_CONFIG_BG_RES_ID, resId).apply();
    }

    public void saveConfigConsentToolHeight(int height) {
        mSharedPreferences.edit().putInt(KEY_CONSENT_TOOL_HEIGHT, height).apply();
    }

    public void saveConfigConsentToolWidth(int width) {
        mSharedPreferences.edit().putInt(KEY_CONSENT_TOOL_WIDTH, width).apply();
    }

    /**
     * Given a {@code Consent} it encodes it using the {@code ConsentEncoder} and then its saved
     * into the cache.
     *
     * @param consent an instance of Consent in order to be encoded and saved.
     * @return The encoded consent
     */
    public String saveConsent(Consent consent) {
        // The same encoded string is saved under both the "_mf" key and the standard key. The four
        // separate apply() calls each write asynchronously.
        String consentString = ConsentEncoder.encodeConsent(consent);
        Log.d("cmp", "save consent");
        mSharedPreferences.edit().putString("IABConsent_ConsentString_mf", consentString).apply();
        mSharedPreferences.edit().putString("IABConsent_ConsentString", consentString).apply();
        mSharedPreferences.edit().putString("IABConsent_ParsedPurposeConsents", consent.parsedPurposeConsents()).apply();
        mSharedPreferences.edit().putString("IABConsent_ParsedVendorConsents", consent.parsedVendorConsents()).apply();
        return consentString;
    }

    /**
     * Stores the disabled vendor's ID.
     *
     * @param vendorId Integer
     */
    public void saveDisabledVendor(Integer vendorId) {
        List<Integer> disabledVendors;
        try {
            disabledVendors = getAllDisabledVendors();
        } catch (Exception e) {
            disabledVendors = new ArrayList<>();
        }

        // The check keeps ids unique, so saving the same vendor twice stores it once.
        if (!disabledVendors.contains(vendorId)) {
            disabledVendors.add(vendorId);
        }

        JSONArray jsonArray = new JSONArray(disabledVendors);
        String disabledVendorsString = jsonArray.toString();

        mSharedPreferences.edit().putString(KEY_DISABLED_VENDORS, disabledVendorsString).apply();
    }

    /**
     * Saves the given list of disabled vendors by its id.
     *
     * @param disabledVendorIds List<Integer>
     */
    public void saveDisabledVendors(List<Integer> disabledVendorIds) {
        List<Integer> disabledVendors;
        try {
            disabledVendors = getAllDisabledVendors();
        } catch (Exception e) {
            disabledVendors = new ArrayList<>();
        }

        // New ids are merged into the stored ones rather than replacing them. Stored [2] plus [2,
        // 5] gives [2, 5].
        for (Integer vendor : disabledVendorIds) {
            if (!disabledVendors.contains(vendor)) {
                disabledVendors.add(vendor);
            }
        }

        JSONArray jsonArray = new JSONArray(disabledVendors);
        String disabledVendorsstring = jsonArray.toString();

        mSharedPreferences.edit().putString(KEY_DISABLED_VENDORS, disabledVendorsstring).apply();
    }

    /**
     * Saves the given string into the cache. It will be later explicitly used by created instances
     * of {@code Purposes, Vendors, Features} in order to get the translations.
     *
     * @param json String
     */
    public void saveLocalizedVendorList(String json) {
        mSharedPreferences.edit().putString(KEY_LOCALIZED_VENDOR_LIST, json).apply();
    }

    /**
     * Stores whether or not you're subject to gdpr in the cache.
     *
     * @param isSubjectToGDPR boolean
     */
    public void saveSubjectToGdpr(boolean isSubjectToGDPR) {
        if (isSubjectToGDPR) {
            // Stored as the strings "1" or "0", not as a boolean.
            mSharedPreferences.edit().putString("IABConsent_SubjectToGDPR", "1").apply();
        } else {
            mSharedPreferences.edit().putString("IABConsent_SubjectToGDPR", "0").apply();
        }
    }

    /**
     * Saves the unchecked purposes.
     *
     * @param uncheckedPurposeIds List<Integer>
     */
    public void saveUncheckedPurposes(List<Integer> uncheckedPurposeIds) {
        // The stored list is replaced, not merged. An empty list stores "[]", so
        // getUncheckedPurposes then returns an empty list instead of throwing.
        JSONArray array = new JSONArray();


        for (int i = 0; i < uncheckedPurposeIds.size(); i++) {
            array.put(uncheckedPurposeIds.get(i));
        }
        String uncheckedPurposes = array.toString();
        mSharedPreferences.edit()
                .putString(KEY_UNCHECKED_PURPOSES, uncheckedPurposes)
                .apply();
    }

    /**
     * Saves the given string representation of a vendor list into the cache.
     *
     * @param json String
     */
    public void saveVendorList(String json) {
        mSharedPreferences.edit().putString(KEY_VENDOR_LIST, json).apply();
    }

    /**
     * Marks the CMP as present in the cache.
     */
    public void setCMPPresent() {
        // The write happens only when the flag is not already true. Nothing here ever sets it back
        // to false.
        if(!mSharedPreferences.getBoolean("IABConsent_CMPPresent",false)) {
            mSharedPreferences.edit().putBoolean("IABConsent_CMPPresent", true).apply();
        }
    }
}
