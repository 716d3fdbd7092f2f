/*
 * Groups two DialogConfiguration values, one under key "p" and one under "ed", into a single
 * immutable holder that Jackson fills through its annotated constructor. Either part may be null
 * when its key is absent, and equals, hashCode and toString treat a null part as a value instead
 * of failing. Equality and hashing defer to DialogConfiguration's own methods for each part.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DialogsConfiguration {

    @JsonProperty("p")
    private final DialogConfiguration privacyDialogConfiguration;
    @JsonProperty("ed")
    private final DialogConfiguration educationalDialogConfiguration;


    /**
     * Each argument arrives already built by Jackson from the nested object under its key; nothing
     * is checked or copied here.
     */
    @JsonCreator
    public DialogsConfiguration(@JsonProperty("p") DialogConfiguration privacyDialogConfiguration,
                                @JsonProperty("ed") DialogConfiguration educationalDialogConfiguration) {
        this.privacyDialogConfiguration = privacyDialogConfiguration;
        this.educationalDialogConfiguration = educationalDialogConfiguration;
    }

    public boolean canEqual(Object o) {
        return o instanceof DialogsConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DialogsConfiguration)) {
            return false;
        }
        DialogsConfiguration other = (DialogsConfiguration) o;
        // The reverse canEqual check keeps equals symmetric when a subclass narrows what it will
        // compare with.
        if (!other.canEqual(this)) {
            return false;
        }
        DialogConfiguration privacy = getPrivacyDialogConfiguration();
        DialogConfiguration otherPrivacy = other.getPrivacyDialogConfiguration();
        // A null part matches only null; otherwise the comparison runs DialogConfiguration.equals
        // field by field.
        if (privacy == null ? otherPrivacy != null : !privacy.equals(otherPrivacy)) {
            return false;
        }
        DialogConfiguration educational = getEducationalDialogConfiguration();
        DialogConfiguration otherEducational = other.getEducationalDialogConfiguration();
        if (educational == null ? otherEducational != null : !educational.equals(otherEducational)) {
            return false;
        }
        return true;
    }

    public DialogConfiguration getEducationalDialogConfiguration() {
        return educationalDialogConfiguration;
    }

    public DialogConfiguration getPrivacyDialogConfiguration() {
        return privacyDialogConfiguration;
    }

    @Override
    public int hashCode() {
        int result = 1;
        DialogConfiguration privacy = getPrivacyDialogConfiguration();
        // A null part contributes 0, so a holder with both parts null hashes to 1*59*59 = 3481.
        result = result * 59 + (privacy == null ? 0 : privacy.hashCode());
        DialogConfiguration educational = getEducationalDialogConfiguration();
        result = result * 59 + (educational == null ? 0 : educational.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DialogsConfiguration(privacyDialogConfiguration=" + getPrivacyDialogConfiguration()
                + ", educationalDialogConfiguration=" + getEducationalDialogConfiguration() + ")";
    }
}
