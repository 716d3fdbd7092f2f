/*
 * Holds one dialog's settings, read from JSON with short keys, as an immutable value. Jackson
 * builds it through the annotated constructor, and the getters return the fields unchanged. Keys
 * not listed here are skipped instead of failing the read. equals, hashCode and toString walk the
 * same four fields in the same order, so a field added to one of them must be added to the other
 * two.
 */
package io.brilebex.android.sdk.model.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DialogConfiguration {

    @JsonProperty("e")
    private final boolean enabled;
    @JsonProperty("ti")
    private final String title;
    @JsonProperty("t")
    private final String content;
    @JsonProperty("wi")
    private final List<Long> waitIntervals;

    /**
     * Jackson calls this constructor with the value under each key. A missing "e" leaves enabled
     * false under Jackson's default handling of primitives, while missing object keys give null.
     * The list is stored as passed, so later changes to it show through getWaitIntervals and alter
     * hashCode.
     */
    @JsonCreator
    public DialogConfiguration(@JsonProperty("e") boolean enabled,
                               @JsonProperty("ti") String title,
                               @JsonProperty("t") String content,
                               @JsonProperty("wi") List<Long> waitIntervals){
        this.enabled = enabled;
        this.title = title;
        this.content = content;
        this.waitIntervals = waitIntervals;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * in both directions.
     */
    public boolean canEqual(Object o) {
        return o instanceof DialogConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DialogConfiguration)) {
            return false;
        }
        DialogConfiguration other = (DialogConfiguration) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isEnabled() != other.isEnabled()) {
            return false;
        }
        String title = getTitle();
        String otherTitle = other.getTitle();
        // Two null titles count as equal; one null and one non-null count as unequal.
        if (title == null ? otherTitle != null : !title.equals(otherTitle)) {
            return false;
        }
        String content = getContent();
        String otherContent = other.getContent();
        if (content == null ? otherContent != null : !content.equals(otherContent)) {
            return false;
        }
        List<Long> waitIntervals = getWaitIntervals();
        List<Long> otherWaitIntervals = other.getWaitIntervals();
        // List.equals compares elements in order, so the same intervals in a different order are
        // not equal.
        if (waitIntervals == null ? otherWaitIntervals != null : !waitIntervals.equals(otherWaitIntervals)) {
            return false;
        }
        return true;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public List<Long> getWaitIntervals() {
        return waitIntervals;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A boolean hashes to 79 or 97. With enabled true and every other field null, the steps
        // give 1*59+79=138, then 8142, 480378 and 28342302.
        result = result * 59 + (isEnabled() ? 79 : 97);
        String title = getTitle();
        result = result * 59 + (title == null ? 0 : title.hashCode());
        String content = getContent();
        result = result * 59 + (content == null ? 0 : content.hashCode());
        List<Long> waitIntervals = getWaitIntervals();
        result = result * 59 + (waitIntervals == null ? 0 : waitIntervals.hashCode());
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "DialogConfiguration(enabled=" + isEnabled() + ", title=" + getTitle() + ", content=" + getContent()
                + ", waitIntervals=" + getWaitIntervals() + ")";
    }
}
