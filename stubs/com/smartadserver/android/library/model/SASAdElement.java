// Stand-in for the Smart AdServer 7 SDK's SASAdElement: the sizes the app reads (never delivered here: no ads).
package com.smartadserver.android.library.model;

public class SASAdElement {
    public int getPortraitWidth() { return 0; }
    public int getPortraitHeight() { return 0; }
    public int getLandscapeWidth() { return 0; }
    public int getLandscapeHeight() { return 0; }
}
