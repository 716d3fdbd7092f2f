package com.lanrovo.cmp.consent.consentUtils;

import java.util.ArrayList;
import java.util.Date;

/********************************************     Consent   **********************************************
 * Class definition which build up the concept of Consent within this project.                       *
 * Defines an object that has as attributes all the consent information and what it means,           *
 * that is which vendors are allowed (white listed) and which purposes are authorized.               *
 *****************************************************************************************************/
public class Consent {

    /********************************************    ENUMS      ****************************************
     * Possible way to communicate the consent information of the vendor list, which is: AUTOMATIC,   *
     * BITFIELD, RANGE.                                                                               *
     ****************************************************************************************************/
    public enum ConsentEncoding {

        /**
         * ConsentManager saves AUTOMATIC.ordinal(), so the declared order decides the stored
         * numbers 0, 1, 2. Reordering the constants changes what is saved.
         */
        AUTOMATIC(0), BITFIELD(1), RANGE(2);

        private int value;

        ConsentEncoding(int value) {
            this.value = value;
        }

    }

    /******************************************* PRIVATE ATTRIBUTES ************************************
     * Specifies the information of the Consent object, as:                                           *
     * version:             Version of the consent string specification.                              *
     * created:             When the consent string was created.                                       *
     * lastUpdated:         When the consent string was last updated.                                 *
     * consentScreen:       Screen id where consent has been captured.                                *
     * consentLanguage:     Language on which the consent has been captured.                          *
     * cmpID:               ID of the CMP that captured the consent.                                  *
     * cmpVersion:          Version of the CMP that captured the consent.                             *
     * vendorListVersion:   Version of the vendor list used when capturing the consent.               *
     * allowedPurposes:     List of purposes that have been consented to.                             *
     * allowedVendors:      List of vendors that has been consent to.                                 *
     * maxVendorID:         Maximum vendor ID.                                                        *
     ***************************************************************************************************/
    private int version;
    private Date created;
    private Date lastUpdated;
    private int consentScreen;
    private Language consentLanguage;
    private int cmpId;
    private int cmpVersion;
    private int vendorListVersion;
    /**
     * The constructor stores the passed lists as they are, and the getters return those same
     * objects.
     */
    private ArrayList<Integer> allowedPurposes;
    private ArrayList<Integer> allowedVendors;
    private int maxVendorId;

    private ConsentEncoding vendorListEncoding = ConsentEncoding.AUTOMATIC;

    public Consent(int version, Date created, Date lastUpdated, int consentScreen, Language consentLanguage, int cmpId, int cmpVersion, int vendorListVersion, ArrayList<Integer> allowedPurposes, ArrayList<Integer> allowedVendors, int maxVendorId) {
        this.version = version;
        this.created = created;
        this.lastUpdated = lastUpdated;
        this.consentScreen = consentScreen;
        this.consentLanguage = consentLanguage;
        this.cmpId = cmpId;
        this.cmpVersion = cmpVersion;
        this.vendorListVersion = vendorListVersion;
        this.allowedPurposes = allowedPurposes;
        this.allowedVendors = allowedVendors;
        this.maxVendorId = maxVendorId;
    }

    /**
     * Get the allowed purposes.
     * @return the allowed purposes
     */
    public ArrayList<Integer> getAllowedPurposes() {
        return allowedPurposes;
    }

    /**
     * Get allowed vendors.
     * @return the allowed vendors
     */
    public ArrayList<Integer> getAllowedVendors() {
        return allowedVendors;
    }

    /**
     * Get CMP ID.
     * @return the CMP ID
     */
    public int getCmpId() {
        return cmpId;
    }

    /**
     * Get CMP Version.
     * @return the CMP Version
     */
    public int getCmpVersion() {
        return cmpVersion;
    }

    /**
     * Get consent language.
     * @return the consent language
     */
    public Language getConsentLanguage() {
        return consentLanguage;
    }

    /**
     * Get consent screen.
     * @return the consent screen
     */
    public int getConsentScreen() {
        return consentScreen;
    }

    /**
     * Get creation date.
     * @return the creation date
     */
    public Date getCreated() {
        return created;
    }

    /**
     * Get last updated date.
     * @return the last updated date
     */
    public Date getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Get maximum vendor ID.
     * @return the maximum vendor ID
     */
    public int getMaxVendorId() {
        return maxVendorId;
    }

    /**
     * Returns the encoding used to communicate the information about the vendors (see
     * enumeration; AUTOMATIC is the default one).
     * @return the encoding
     */
    public ConsentEncoding getVendorListEncoding() {
        return vendorListEncoding;
    }

    /**
     * Get the vendor list version related to the consent.
     * @return the vendor version
     */
    public int getVendorListVersion() {
        return vendorListVersion;
    }

    /**
     * This method returns a bit-string that represents the consent as defined by the IAB CMP specification.
     * @return a string of bits (purposes).
     */
    public String parsedPurposeConsents() {
        // Generate the bitstring composed of bits only #
        String purposeBits = "";
        // Always 24 bits. Bit i-1 is '1' when purpose i is allowed, and IDs outside 1..24 are
        // dropped. Example: allowed [1,3] gives "101" followed by 21 zeros.
        for (int i=1; i <= 24; i++) {
            purposeBits = purposeBits.concat(allowedPurposes.contains(i) ? "1" : "0");
        }

        return purposeBits;
    }

    /**
     * This method returns a bit-string that represents the consent as defined by the IAB CMP specification.
     * @return a string of bits (vendors).
     */
    public String parsedVendorConsents() {
        // Generate bitstring composed only of bits #
        String vendorBits = "";
        // The string length equals maxVendorId; zero or a negative value gives an empty string.
        // Example: maxVendorId 4 with allowed [2,4] gives "0101".
        for (int i=1; i <= maxVendorId; i++) {
            vendorBits = vendorBits.concat(allowedVendors.contains(i) ? "1" : "0");
        }

        return vendorBits;
    }

}
