/*
 * Serializable holder for two string lists, favsId and favsName. Having no constructor, both stay
 * null until their setters run, and each list is kept as the reference passed in.
 */
package fr.ixsadex.bean;

import java.io.Serializable;
import java.util.List;

public class WearFavoris implements Serializable {
    private List<String> favsId;
    private List<String> favsName;

    public void setFavsId(List<String> favsId) {
        this.favsId = favsId;
    }

    public void setFavsName(List<String> favsName) {
        this.favsName = favsName;
    }

    public List<String> getFavsId() {
        return favsId;
    }

    public List<String> getFavsName() {
        return favsName;
    }
}
