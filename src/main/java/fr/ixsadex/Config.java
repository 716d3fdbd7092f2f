/*
 * Builds the endpoint URLs and reads build info used across the app. The final URL fields are
 * computed once from StageConfig when the class is first loaded. The getter methods rebuild their
 * URLs on each call, so every result carries the token WSFTTokenGenerator returns at that moment.
 * The version helpers query the package manager for this app's own package and log the failure
 * instead of throwing when the lookup fails.
 */
package fr.ixsadex;

import android.content.pm.PackageManager;

import fr.ixsadex.util.MFLog;
import fr.ixsadex.util.WarningItem;

public final class Config {

    /**
     * Ends with '?', so callers append query parameters straight after it.
     */
    public static final String URL_GEOSERVICES = StageConfig.INSTANCE.getRPCACHE_BASE_URL() + "geoservices/mapcache-WMS?";

    public static final String CROWDSOURCING_END_POINT = StageConfig.INSTANCE.getCROWDSOURCING_END_POINT();
    /**
     * The picture folder and the observation script both hang off the same crowdsourcing endpoint.
     */
    public static final String CROWDSOURCING_PICTURE_END_POINT = StageConfig.INSTANCE.getCROWDSOURCING_END_POINT() + "data/pictures/";
    public static final String POST_OBS_URL = StageConfig.INSTANCE.getCROWDSOURCING_END_POINT() + "scripts/postObs.php";

    public static final String PARSE_SERVER_URL = StageConfig.INSTANCE.getPARSE_SERVER_URL();

    /**
     * These settings are static but not final, so any code can change them at runtime.
     */
    public static int SITEID = 581991;
    public static int SITEID_TAB = 581992;
    public static int SITEID_WIDGET = 581994;
    public static boolean isBeta = false;
    public static String SUBDOMAIN = "logc187";
    public static String SUBDOMAIN_SSL = "logs1187";

    public static int RATE_ME_PERIOD = 15;

    public static String getImageOfTheDayText() {
        // Same report query as getImageOfTheDayImage; only the format parameter differs, txt here
        // and jpg there.
        return StageConfig.INSTANCE.getWSFT_BASE_URL() + "report?domain=france&report_type=observation&report_subtype=image%20du%20jour&token=" + WSFTTokenGenerator.INSTANCE.getToken() + "&format=txt";
    }

    public static String getImageOfTheDayImage() {
        return StageConfig.INSTANCE.getWSFT_BASE_URL() + "report?domain=france&report_type=observation&report_subtype=image%20du%20jour&token=" + WSFTTokenGenerator.INSTANCE.getToken() + "&format=jpg";
    }

    public static String getVigilanceThumbnailUrl(WarningItem warningItem, String echeance) {
        // FRANCE uses the v3 thumbnail endpoint, which also takes the echeance
        if(warningItem.equals(WarningItem.FRANCE)){
            return StageConfig.INSTANCE.getWSFT_BASE_URL() + "v3/warning/thumbnail?&domain=" + warningItem.getDomainMap() + "&echeance=" + echeance
                + "&token=" + WSFTTokenGenerator.INSTANCE.getToken();
        }
        // Every other warning item uses the v2 endpoint, and the echeance argument is left out of
        // the URL.
        return StageConfig.INSTANCE.getWSFT_BASE_URL() + "v2/warning/thumbnail?&domain=" + warningItem.getDomainMap()
                + "&token=" + WSFTTokenGenerator.INSTANCE.getToken();
    }

    public static String getAppVersionName() {
        // Stays null if the package lookup fails, so callers must accept a null version name.
        String appVersionName = null;
        try {
            appVersionName = MeteoFranceApplication.getContext().getPackageManager().getPackageInfo(MeteoFranceApplication.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MFLog.e("PackageManager Error" + e.getMessage());
        }
        return appVersionName;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppVersionCode() {
        try {
            return MeteoFranceApplication.getContext().getPackageManager().getPackageInfo(MeteoFranceApplication.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MFLog.e("PackageManager Error" + e.getMessage());
            return 0;
        }
    }
}
