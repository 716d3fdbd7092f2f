package com.lanrovo.cmp.consent;

import java.io.Serializable;

/**
 * Defines the consent tool UI configuration, with several parameters concerning its appearance and
 * the appearance of its inner components. Each configurable parameter has a default value,
 * so that the developer has only to care about the desired customized parameters. It is necessary
 * to give to the constructor the uid of the related key-value config file (i.e. raw/config-en_US.json).
 */
public class ConsentToolConfiguration implements Serializable {
    /**
     * Raw resource id of the JSON texts file; it is fixed at construction.
     */
    private final int rawLanguageConfigFile;
    /**
     * -1 means no background image was set.
     */
    private int homeBackgroundRes = -1;
    /**
     * No setter exists in this class for width or height, so both stay at -100. saveConfiguration
     * stores that value.
     */
    private int mConsentToolWidth = -100;
    private int mConsentToolHeight = -100;

    /**
     * Constructor initialize consent tool configuration with a definite raw json config file
     * defined in resources as:
     * - raw/config_en_UK.json
     */
    public ConsentToolConfiguration(int rawLanguageConfigFile) {
        this.rawLanguageConfigFile = rawLanguageConfigFile;
    }

    /**
     * @return consent tool height
     */
    public int getConsentToolHeight() {
        return mConsentToolHeight;
    }

    /**
     * @return consent tool width
     */
    public int getConsentToolWidth() {
        return mConsentToolWidth;
    }

    /**
     * - id of the drawable (resource id) whose application will take as the background image
     * (-1 if none was set)
     */
    public int getHomeBackgroundRes() {
        return homeBackgroundRes;
    }

    /**
     * Config file that feeds texts on the consent tool from json.
     */
    public int getRawLanguageConfigFile() {
        return rawLanguageConfigFile;
    }

    /**
     * Set custom home background
     *
     * @param homeBackgroundRes drawable res id of home screen background image.
     * @return class self
     */
    public ConsentToolConfiguration setHomeBackgroundRes(int homeBackgroundRes) {
        // Returns this so that setter calls can be chained.
        this.homeBackgroundRes = homeBackgroundRes;
        return this;
    }
}
