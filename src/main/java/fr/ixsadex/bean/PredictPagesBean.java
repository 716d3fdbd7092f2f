/*
 * Carries a hazard id and level, an info string and a nested map of pages. Parceler's @Parcel
 * marks it for the wrapper that copies these fields to and from an Android Parcel.
 */
package fr.ixsadex.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.parceler.Parcel;

@Parcel
public class PredictPagesBean implements Serializable {

    private Integer hazardId;
    private Integer hazardLevelId;
    private String info;
    /**
     * Each outer key maps to an inner map of Integer keys to strings; the wrapper writes and reads
     * null for keys and inner maps alike.
     */
    private HashMap<Integer, HashMap<Integer, String>> pages;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public HashMap<Integer, HashMap<Integer, String>> getPages() {
        return pages;
    }

    public void setPages(HashMap<Integer, HashMap<Integer, String>> pages) {
        this.pages = pages;
    }

    public Integer getHazardId() {
        return hazardId;
    }

    public void setHazardId(Integer hazardId) {
        this.hazardId = hazardId;
    }

    public Integer getHazardLevelId() {
        return hazardLevelId;
    }

    public void setHazardLevelId(Integer hazardLevelId) {
        this.hazardLevelId = hazardLevelId;
    }
}
