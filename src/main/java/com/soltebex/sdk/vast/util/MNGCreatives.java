/*
 * Splits a Creatives XML element into linear video creatives and companion ads, then picks the
 * companion whose scaled size best matches the screen's aspect ratio. The constructor fills both
 * lists once. getBestCompanionAd scales each displayable companion to fit the screen with
 * getSclaedResource, asks MNGResource for an instance of each resource type, and scores the
 * result. The lowest score wins.
 */
package com.soltebex.sdk.vast.util;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class MNGCreatives extends MNGNode {

    private List<MNGLinear> mLinear;
    private List<MNGCompanionAd> mCompanionAds;

    public MNGCreatives(Node node) {
        super(node);
        mLinear = new ArrayList<MNGLinear>();
        mCompanionAds = new ArrayList<MNGCompanionAd>();

        // Each Creative contributes at most one entry: a Linear child takes precedence, so a
        // Creative holding both Linear and CompanionAds yields only the linear.
        List<Node> creatives = getMatchingChildNodes(node, "Creative");

        if (creatives != null) {
            for (Node creative : creatives) {
                Node linear = getFirstMatchingChildNode(creative, "Linear");
                Node companionAds = getFirstMatchingChildNode(creative, "CompanionAds");
                if (linear != null) {
                    mLinear.add(new MNGLinear(linear));
                }
                else if(companionAds!=null)
                {
                    // Only the first Companion inside a CompanionAds element is kept; any further
                    // companions in it are ignored.
                    Node companion=getFirstMatchingChildNode(companionAds,"Companion");
                    if(companion!=null)
                    {
                        mCompanionAds.add(new MNGCompanionAd(companion));
                    }
                }
            }
        }
    }

    /**
     * Shrinks a resource to fit the screen while keeping its aspect ratio, using the axis with the
     * larger overflow ratio. Example in PORTRAIT on 1080x1920 with a 1200x600 resource:
     * horizontalRatio 1200/1080≈1.11 beats verticalRatio 600/1920≈0.31, giving 1080x540. Sizes
     * that fit are returned unchanged.
     */
    private Point getSclaedResource(int screenWidth, int screenHeight, int resWidth, int resHeigth,MNGResource.Type resourceType,
                                    MNGCompanionAd.CompanionOrientation orientation, Context context) {
        Point size = new Point(resWidth, resHeigth);
        int verticalPixels = screenHeight;
        int horizontalPixels = screenWidth;

        // Any non-PORTRAIT orientation swaps the axes, so the screen's height becomes the
        // horizontal limit.
        if (MNGCompanionAd.CompanionOrientation.PORTRAIT != orientation) {
            verticalPixels = screenWidth;
            horizontalPixels = screenHeight;
        }

        if (resWidth > horizontalPixels || resHeigth > horizontalPixels) {
            Point rez = new Point();

            float horizontalRatio = (float) resWidth / horizontalPixels;
            float verticalRatio = (float) resHeigth / verticalPixels;

            if (horizontalRatio >= verticalRatio) {
                rez.x = horizontalPixels;
                rez.y = (int) (resHeigth / horizontalRatio);
            } else {
                rez.x = (int) (resWidth / verticalRatio);
                rez.y = verticalPixels;
            }
            // A negative scaled size is discarded, and the original size is kept.
            if (rez.x >= 0 && rez.y >= 0) {
                size = rez;
            }
        }

        return size;
    }

    /**
     * Tries every resource type against every displayable companion and scores each scaled size by
     * how far its aspect ratio is from the screen's. Returns null when no companion is displayable
     * or MNGResource yields no instance for any pairing.
     */
    public MNGCompanionAdConfiguration getBestCompanionAd(int screenWidth, int screenHeight,
                                                          MNGCompanionAd.CompanionOrientation orientation, Context context) {
        MNGCompanionAdConfiguration rez = null;
        double bestRatio = Double.POSITIVE_INFINITY;

        // Resource types are the outer loop, and a later candidate replaces the best only with a
        // strictly lower score. On a tie, the earlier type in enum order and then the earlier
        // companion wins.
        for (MNGResource.Type resourceType : MNGResource.Type.values()) {
            for (MNGCompanionAd companion : mCompanionAds) {
                if (companion.isSuitableForDisplay()) {
                    Integer resWidth = companion.getWidth();
                    Integer resHeight = companion.getHeight();
                    Point scaledCompanionSize = getSclaedResource(screenWidth, screenHeight, resWidth, resHeight, resourceType, orientation, context);

                    MNGResource resource= MNGResource.getInstance(companion.getCompanionResource(),resourceType,
                            scaledCompanionSize.x, scaledCompanionSize.y);

                    // A null instance means this companion has no usable resource of this type, so
                    // it is not scored.
                    if (resource != null) {
                        int verticalPixels = screenWidth;
                        int horizontalPixels = screenHeight;

                        if (MNGCompanionAd.CompanionOrientation.PORTRAIT != orientation) {
                            verticalPixels = screenHeight;
                            horizontalPixels = screenWidth;
                        }

                        // Score is max/min of the two ratios, so 1.0 means identical proportions.
                        // In PORTRAIT on 1080x1920, screenRatio is 0.5625; a 1080x540 resource has
                        // ratio 2.0 and scores 2.0/0.5625≈3.56.
                        double screenRatio = (double) verticalPixels / horizontalPixels;
                        double resourceRatio = (double) scaledCompanionSize.x / scaledCompanionSize.y;
                        double ratio = Math.max(screenRatio,resourceRatio) / Math.min(screenRatio,resourceRatio);

                        // The lowest score wins
                        if (ratio < bestRatio) {
                            bestRatio = ratio;
                            rez = new MNGCompanionAdConfiguration(scaledCompanionSize.x, scaledCompanionSize.y, resource, companion.getClickThroughUrl(), companion.getClickTrackers(), companion.getCreativeViewTrackers());
                        }
                    }
                }
            }
        }
        // The configuration carries the scaled size, the chosen resource and the companion's
        // click-through and tracker lists.
        return rez;
    }

    public List<MNGCompanionAd> getCompanionAds() {
        return mCompanionAds;
    }

    public List<MNGLinear> getLinear() {
        return mLinear;
    }
}
