package com.soltebex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.widget.FrameLayout;

import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;

/**
 * 
 * 
 * This is a common parent to all view to display a SolteBex advertising request,
 * every one has to extend this base class by including the interface. It gives
 * the support to add specific parameters as appID, age, gender, location,
 * keywords, zip code.
 * 
 * 
 */
public abstract class MNGBaseAdView extends FrameLayout {

    /**
     * Publisher ID used to make ad requests
     */
    protected String mPublisherId;

    protected Handler mHandler;
    protected MNGRequestAdTask mRequestThread;
    protected BroadcastReceiver mScreenStateReceiver;

    /**
     * Defines optional parameters of the targeting
     */
    protected String mAge;
    /**
     * Targeting values stay null until their setter is called; setters store whatever they get,
     * null included.
     */
    protected MNGGender mGender;
    protected Location mLocation;
    protected String mZip;
    protected String mKeyWords;

    /**
     * The value should be set in dp
     */
    protected int mDPWidth;
    protected int mDPHeight;

    /**
     * Set only by the MNGAdSize constructor; the width/height constructor leaves it null and keeps
     * the size in mDPWidth/mDPHeight instead.
     */
    protected MNGAdSize mAdSize;

    /**
     * Constructor, publisherID and size are required parameters to create this object.
     * @param context context to shared this object
     * @param publisherId publisher ID used to make banner request
     * @param width width in dp of the load banner, -1 for the screen width
     * @param height height in dp of the load banner
     */
    public MNGBaseAdView(Context context, String publisherId, int width, int height) {
        super(context);
        this.mPublisherId = publisherId;
        // A width of -1 is replaced with the current screen width in dp before it is stored, so
        // this constructor never keeps -1 in mDPWidth.
        if(width == -1) {
        	width = MNGUtils.getScreenWidthDP(context);
        }
		this.mDPWidth = width;
		this.mDPHeight = height;
        // Bound to the main looper, so work posted through this handler runs on the UI thread
        // whichever thread created the view.
        this.mHandler = new Handler(context.getMainLooper());		
		float widthInPixel = MNGUtils.convertDpToPixel(width, context);
		float heightInPixel = MNGUtils.convertDpToPixel(height, context);
		// Layout params take pixels, so the dp sizes are converted first; the int cast drops any
		// fraction, e.g. 100.75f becomes 100.
		this.setLayoutParams(new FrameLayout.LayoutParams((int) widthInPixel, (int) heightInPixel));
	}

    /**
     * Constructor, publisherID and adSize are required parameters to create this object.
     * @param context context to shared this object
     * @param publisherId publisher ID used to make banner request
     * @param mngAdSize used to set size of the load banner
     */
    public MNGBaseAdView(Context context, String publisherId, MNGAdSize mngAdSize) {
        super(context);
        this.mPublisherId = publisherId;
        this.mAdSize = mngAdSize;
        // A -1 width is replaced inside the passed MNGAdSize itself, so the caller's object also
        // changes to the screen width in dp.
        if(this.mAdSize.getWidth() == -1) {
        	this.mAdSize.setWidth(MNGUtils.getScreenWidthDP(context));
        }
        this.mHandler = new Handler(context.getMainLooper());				
		float widthPixel = MNGUtils.convertDpToPixel(this.mAdSize.getWidth(), context);
		float heightPixel = MNGUtils.convertDpToPixel(this.mAdSize.getHeight(), context);
		this.setLayoutParams(new FrameLayout.LayoutParams((int) widthPixel, (int) heightPixel));
	}

    /**
     * Getter of the age set by the developer
     * 
     * @return age set by the developer
     */
    public String getAge() {
        return this.mAge;
    }

    /**
     * Getter of the gender set by the developer
     * 
     * @return gender set by the developer
     */
    public MNGGender getGender() {
        return this.mGender;
    }

    /**
     * Getter of the keywords set by the developer
     * 
     * @return keywords set by the developer
     */
    public String getKeyWords() {
        return this.mKeyWords;
    }

    /**
     * Getter of the location set by the developer
     * 
     * @return location set by the developer
     */
    public Location getLocation() {
        return this.mLocation;
    }

    /**
     * Getter of the zip code set by the developer
     * 
     * @return zip code set by the developer
     */
    public String getZip() {
        return this.mZip;
    }

    /**
     * Set the age of the user to target specific ad
     * 
     * @param age
     *            age of the user
     */
    public void setAge(String age) {
        this.mAge = age;
    }

    /**
     * Set the gender of the user to target specific ad
     * 
     * @param gender
     *            gender of the user
     */
    public void setGender(MNGGender gender) {
        this.mGender = gender;
    }

    /**
     * Set the keywords the user to target specific ad
     * 
     * @param keywords
     *            keywords related to the user
     */
    public void setKeyWords(String keywords) {
        this.mKeyWords = keywords;
    }

    /**
     * Set the location of the user to target locationGPS
     * 
     * @param location
     *            locationGPS of the user
     */
    public void setLocation(Location location) {
        this.mLocation = location;
    }

    /**
     * Set the zip code of the user to target specific ad
     * 
     * @param zipcode
     *            zip code of the user
     */
    public void setZip(String zipcode) {
        this.mZip = zipcode;
    }	
}
