/*
 * Serializable holder for a starting city's id, name and type as three strings. Each stays null
 * until its setter runs, and nothing in the class checks the values.
 */
package fr.ixsadex.bean;

import java.io.Serializable;

public class WearStartingCity implements Serializable {
    private String cityStartId;
    private String cityStartName;
    private String cityStartType;

    public String getCityStartId() {
        return cityStartId;
    }

    public void setCityStartId(String cityStartId) {
        this.cityStartId = cityStartId;
    }

    public String getCityStartName() {
        return cityStartName;
    }

    public void setCityStartName(String cityStartName) {
        this.cityStartName = cityStartName;
    }

    public String getCityStartType() {
        return cityStartType;
    }

    public void setCityStartType(String cityStartType) {
        this.cityStartType = cityStartType;
    }
}
