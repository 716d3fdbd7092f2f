/*
 * Collects the asset file names, default prompt and dialog strings, and numeric layout sizes for
 * these ad views in one place. Only BADGE is final. Every other field is a mutable static, so
 * assigning one at runtime changes the value that all code reading it afterwards sees, across the
 * whole process.
 */
package com.soltebex.sdk.appsfire;

public class MNGAFConstants {
	
	public static final String BADGE = "adbadge.png";
	
	// Fonts
	public static String GAUTHAM_LIGHT = "gotham_light.ttf";
	public static String GAUTHAM_MEDIUM = "gotham_medium.ttf";
	
	// Default Texts
	public static String DOWNLOAD_DEFAULT = "Download now?";
	
	// DIALOG Texts
	public static String YES_DEFAULT = "Yes";
	public static String NO_DEFAULT = "No";
	
	//Global constants
	public static int MNG_SUCHI_ICON_CONTAINER_DIMENS = 80;
	public static int MNG_SUCHI_TITLE_CONTAINER_PADDING = 10;
	public static int MNG_SHUCHI_CORNER_RADIUS = 19;
	public static int MNG_BUTONS_CONTAINER_PADDING = 38;
	public static int MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN = 10;
	public static int MNG_BUTTON_TEXT_SIZE = 15;
	public static int MNG_TITLE_TEXT_SIZE = 18;
	public static int MNG_DESC_TEXT_SIZE = 16;
	public static int MNG_BADGE_WIDTH = 40;
	public static int MNG_BADGE_HEIGHT = 20;
	public static int MNG_CONTENT_HEIGHT = 162;
	public static int MNG_LANDSCAPE_TEXTS_LAYOUT_WIDTH = 200;
	public static int MNG_LANDSCAPE_ICON_MARGIN = 100;
	
	//Constant for Tablets
	public static int MNG_SUCHI_ICON_CONTAINER_DIMENS_TAB = 120;
	public static int MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN_TAB = 20;
	public static int MNG_SUCHI_TITLE_CONTAINER_PADDING_TAB = 60;
	public static int MNG_BUTTON_TEXT_SIZE_TAB = 18;
	public static int MNG_TITLE_TEXT_SIZE_TAB = 20;
	public static int MNG_DESC_TEXT_SIZE_TAB = 18;

    /**
     * No _TAB counterparts are declared for this HIMONO group or the SQUARE group below, so one
     * value is used for every device size.
     */
    public static int MNG_HIMONO_BADGE_MARGIN = 5;
    public static int MNG_HIMONO_BADGE_DIMENS = 11;
    public static int MNG_HIMONO_ICON_MARGIN_LEFT = 14;
    public static int MNG_HIMONO_ICON_DIMENS = 36;
    public static int MNG_HIMONO_DOWNLOAD_WIDTH = 138;
    public static int MNG_HIMONO_DOWNLOAD_HEIGHT = 28;
    public static int MNG_HIMONO_DOWNLOAD_MARGIN = 17;
    public static int MNG_HIMONO_DOWNLOAD_TEXT_SIZE = 8;
    public static int MNG_HIMONO_TEXTS_LEFT_MARGIN = 14;
    /**
     * Equals MNG_HIMONO_DOWNLOAD_WIDTH plus MNG_HIMONO_DOWNLOAD_MARGIN (138 + 17 = 155). That sum
     * only holds if the three values are edited together.
     */
    public static int MNG_HIMONO_TEXTS_RIGHT_MARGIN = 155;
    public static int MNG_HIMONO_TEXTS_SIZE = 12;
    public static int MNG_SQUARE_CONTENT_HEIGHT = 69;
    public static int MNG_SQUARE_ICON_DIMENS = 33;
    public static int MNG_SQUARE_ICON_LEFT_MARGIN = 43;
}
