/*
 * Base class for ad elements that carry Error and Impression tracker lists plus a Creatives child,
 * all parsed once in the constructor. Blank tracker URLs are skipped. The Creatives element is
 * handed to MNGCreatives, which builds the linear and companion lists.
 */
package com.soltebex.sdk.vast.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public abstract class MNGWarpperLinear extends MNGNode {
    
    private List<MNGTracker> mErrors;
    private List<MNGTracker> mImpressions;
    private MNGCreatives mCreatives;
    
    public MNGWarpperLinear(Node node) {
        super(node);
        initilizeErrors();
        initilizeImpressions();
        // Only the first Creatives child is used; its result is shared through getCreatives.
        mCreatives = new MNGCreatives(getFirstMatchingChildNode(mNode, "Creatives"));
    }
    
    private void initilizeErrors() {
    	 mErrors = new ArrayList<MNGTracker>();
    	 List<Node> lErrorNodes = getMatchingChildNodes(mNode, "Error");

    	 // Error URLs that are null or empty are skipped, so the list may be shorter than the
    	 // number of Error elements.
    	 if (lErrorNodes != null) {
    		 for (Node error : lErrorNodes) {
    			 String value = getNodeValue(error);
    			 if (!TextUtils.isEmpty(value)) {
    				 mErrors.add(new MNGTracker(value));
    			 }
    		 }
    	 }
    }

    private void initilizeImpressions() {
        mImpressions = new ArrayList<MNGTracker>();
        List<Node> lImpressionNodes = getMatchingChildNodes(mNode, "Impression");

        if (lImpressionNodes != null) {
            for (Node elem : lImpressionNodes) {
                String value = getNodeValue(elem);
                if (!TextUtils.isEmpty(value)) {
                    mImpressions.add(new MNGTracker(value));
                }
            }
        }
    }

    public MNGCreatives getCreatives() {
        return mCreatives;
    }
    
    public List<MNGTracker> getErrorTrackers() {
    	return mErrors;
    }

    public List<MNGTracker> getImpressionTrackers() {
        return mImpressions;
    }
}
