package fr.ixsadex.rest.model;

import fr.ixsadex.bean.PredictPagesBean;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Class that represents the message informing about a
 * potentially dangerous weather phenomenon
 */
@Parcel
public class PredictMessageResponse implements Serializable {

    /**
     * Private, so the parcel wrapper reaches it by reflection under the name predictPages;
     * renaming it breaks unparceling.
     */
    private PredictPagesBean predictPages;

    public PredictPagesBean getPredictPages() {
        return predictPages;
    }

    public void setPredictPages(PredictPagesBean predictPages) {
        this.predictPages = predictPages;
    }
}
