/*
 * Builds consent records from the cached purpose and vendor lists, and rewrites the cached refusal
 * lists from the last stored consent string. One shared instance holds the CacheManager. Its
 * private helpers derive the allowed purpose IDs, the allowed vendor IDs and the highest vendor
 * ID, which getCurrentConsent packs into a Consent. saveCurrentConsent stores that Consent, while
 * syncWithPreviousConsent decodes the stored string and writes back unchecked purposes and
 * disabled vendors. Cache reads are mostly wrapped so that a failure gives an empty list, zero or
 * null instead of an exception.
 */
package com.lanrovo.cmp.consent.consentUtils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrovo.cmp.models.Purpose;
import com.lanrovo.cmp.models.Vendor;
import com.lanrovo.cmp.utils.CacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConsentHandler {

    /**
     * Created on first getInstance call and shared by all later callers until resetManager clears
     * it.
     */
    private static ConsentHandler sInstance;

    private CacheManager mCache;

    private ConsentHandler(Context context) {
        this.mCache = CacheManager.getInstance(context);
    }

    /**
     * Returns the highest cached vendor ID, or 0 when the list is empty or cannot be read; vendors
     * with IDs 3, 12 and 7 give 12.
     */
    private int geCurrenttMaxVendorId(){

        List<Vendor> vendorList;
        try{
            vendorList = mCache.getAllVendors();
        }catch (Exception e){
            vendorList = new ArrayList<>();
        }

        int maxId = 0;

        for(Vendor vendor : vendorList){
            if(maxId < vendor.getId())
                maxId = vendor.getId();
        }

        return maxId;

    }


    /**
     * All cached purposes minus the unchecked IDs, in cached order: purposes 1 to 5 with unchecked
     * [2, 4] give [1, 3, 5]. If only the unchecked read fails, every purpose counts as allowed.
     */
    private ArrayList<Integer> getCurrentAllowedPurposes(){

        List<Integer> uncheckedPurposes;
        try{
            uncheckedPurposes = mCache.getUncheckedPurposes();
        }catch (Exception e){
            uncheckedPurposes = new ArrayList<>();
        }

        List<Purpose> allPurposes;
        try{
            allPurposes = mCache.getAllPurposes();
        }catch (Exception e){
            allPurposes = new ArrayList<>();
        }

        ArrayList<Integer> currentAllowedPurposes = new ArrayList<>();

        for(Purpose purpose : allPurposes){
            if(!uncheckedPurposes.contains(purpose.getId()))
                currentAllowedPurposes.add(purpose.getId());
        }

        return currentAllowedPurposes;

    }

    /**
     * A vendor counts only when its own enabled flag is set and its ID is absent from the cached
     * disabled list.
     */
    private ArrayList<Integer> getCurrentAllowedVendors(){

        List<Integer> disabledVendors;
        try{
            disabledVendors = mCache.getAllDisabledVendors();
        }catch (Exception e){
            disabledVendors = new ArrayList<>();
        }

        List<Vendor> allVendors;
        try{
            allVendors = mCache.getAllVendors();
        }catch (Exception e){
            allVendors = new ArrayList<>();
        }

        ArrayList<Integer> currentAllowedVendors = new ArrayList<>();

        for(Vendor vendor : allVendors){
            if(vendor.isEnabled() && !disabledVendors.contains(vendor.getId()))
                currentAllowedVendors.add(vendor.getId());
        }

        return currentAllowedVendors;

    }

    /**
     * Not synchronized; the context passed on the first call is the one used for the cache, and
     * later contexts are ignored until resetManager.
     */
    public static ConsentHandler getInstance(Context context){
        if(sInstance == null){
            sInstance = new ConsentHandler(context);
        }
        return sInstance;
    }

    public Consent getCurrentConsent(int adsConsent){

        Consent consent;
        try{
            consent = ConsentDecoder.decodeConsent(mCache.getConsentString());
        }catch (Exception e){
            consent = null;
        }

        Date created ;
        // The creation date carries over from the stored consent so it survives re-saves; only the
        // second date is set to now each time.
        if (consent != null){
            created = consent.getCreated();
        }else{
            created = new Date();
        }

        String languageCode = Locale.getDefault().getLanguage();

        Language consentLang;
        try{
            // An unsupported locale language falls back to the default Language.
            consentLang = new Language(languageCode);
        }catch(IllegalArgumentException e){
            consentLang = Language.getDefaultLanguage();
        }

        int vendorListVersion;
        try{
            vendorListVersion = mCache.getVendorListVersion();
        }catch (Exception e){
            // An unreadable vendor list version is recorded as 0.
            vendorListVersion = 0;
        }

        Consent currentConsent  = new Consent(
                1,
                created,
                new Date(),
                adsConsent,
                consentLang,
                44,
                1,
                vendorListVersion,
                getCurrentAllowedPurposes(),
                getCurrentAllowedVendors(),
                geCurrenttMaxVendorId()
        );

        return currentConsent;

    }

    /**
     * Null when nothing is stored, the read fails or the string cannot be decoded.
     */
    public Consent getPreviousConsent(){

        Consent consent;
        try{
            consent = ConsentDecoder.decodeConsent(mCache.getConsentString());
        }catch (Exception e){
            consent = null;
        }

        return consent;

    }

    /**
     * Purposes missing from the stored allowed list are returned. If the cache read fails, null
     * is returned.
     */
    public ArrayList<Integer> getPreviouslyDisabledPurposes(@NonNull Consent previousConsent){

        List<Purpose> allPurposes;
        ArrayList<Integer> disabledPreviously = new ArrayList<>();

        try{

            allPurposes = mCache.getAllPurposes();

            for (Purpose purpose : allPurposes){
                if(!previousConsent.getAllowedPurposes().contains(purpose.getId())){
                    disabledPreviously.add(purpose.getId());
                }
            }

        }catch (Exception e){
            // a partial list would drop the refusals not yet collected
            return null;
        }

        return disabledPreviously;

    }

    /**
     * A vendor is reported only when every one of its purposes was allowed but its ID is missing
     * from the allowed vendors; with purposes [1, 2] allowed, vendor 5 using [1, 2] is reported,
     * while vendor 6 using [1, 3] is skipped. A vendor with no purposes passes the purpose check.
     */
    public ArrayList<Integer> getPreviouslyDisabledVendors(@NonNull Consent previousConsent){

        List<Integer> purposesAllowed;
        List<Integer> vendorsAllowed;

        purposesAllowed = previousConsent.getAllowedPurposes();
        vendorsAllowed = previousConsent.getAllowedVendors();

        List<Vendor> allVendors;
        try{
            allVendors = mCache.getAllVendors();
        }catch (Exception e){
            // Unlike the purpose version this returns an empty list, which syncWithPreviousConsent
            // then saves as the disabled vendors.
            return new ArrayList<>();
        }

        ArrayList<Integer> disabledPreviously = new ArrayList<>();

        for(Vendor vendor : allVendors){

            boolean vendorTransparent = true;

            for (Integer purposeOfVendor : vendor.getPurposeIds()){
                if(!purposesAllowed.contains(purposeOfVendor)){
                    vendorTransparent = false;
                    break;
                }
            }

            if(vendorTransparent && !vendorsAllowed.contains(vendor.getId())){
                disabledPreviously.add(vendor.getId());
            }

        }

        return disabledPreviously;

    }

    /**
     * After this the old handler has no cache, so callers must fetch a new one through
     * getInstance.
     */
    public void resetManager(){

        mCache = null;
        sInstance = null;

    }

    public void saveCurrentConsent(int adsConsent){

        // Rebuilds the consent from the cache at save time rather than reusing an earlier object.
        Consent currentConsent = getCurrentConsent(adsConsent);

        mCache.saveConsent(currentConsent);

    }


    public void syncWithPreviousConsent(){

        //UPDATE THE LIST OF DISABLED VENDORS AND PURPOSES ACCORDING TO THE PREVIOUS STORED CONSENT

        Consent previousConsent = getPreviousConsent();

        // Without a decodable stored consent, both cached lists stay as they are.
        if (previousConsent != null){

            ArrayList<Integer> disabledPreviously = getPreviouslyDisabledPurposes(previousConsent);

            ArrayList<Integer> disabledVendors = getPreviouslyDisabledVendors(previousConsent);

            // Unread purposes leave the saved unchecked ones as they are.
            if (disabledPreviously != null) {
                mCache.saveUncheckedPurposes(disabledPreviously);
            }

            // Always written, even when the vendor read failed and the list is empty.
            mCache.saveDisabledVendors(disabledVendors);

        }

    }


}
