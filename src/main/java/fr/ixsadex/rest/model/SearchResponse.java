package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.SearchResult;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Class that represents the response we get from
 * the search request
 */
@Parcel
public class SearchResponse implements Serializable {

    /**
     * Filled from the JSON key result; SearchResult must stay Serializable because the parcel
     * wrapper writes it as one.
     */
    @SerializedName("result")
    protected SearchResult searchResult;

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }
}
