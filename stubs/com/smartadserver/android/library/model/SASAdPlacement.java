// Stand-in for the Smart AdServer 7 SDK's SASAdPlacement: an ad call's site, page, format and keywords (no ad server here).
package com.smartadserver.android.library.model;

public class SASAdPlacement {
    /**
     * All arguments are dropped.
     */
    public SASAdPlacement(long siteId, long pageId, long formatId, String keywordTargeting) {
    }
}
