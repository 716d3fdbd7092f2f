package fr.ixsadex.rest.model;

import fr.ixsadex.util.MFDateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

/**
 * Classe qui recoit une image radar et qui render la liste des date des images
 */
public class RadarResponse implements Serializable {

    private static final String SERVER_DATE_PATTERN = "yyyyMMddHHmmss";
    /**
     * 15 minutes in milliseconds; TOW_HOURS is 2 hours. Together with the count they set the radar
     * timeline.
     */
    private static final int QUARTER_IN_MMSEC = 900000;
    private static final int TOW_HOURS = 7200000;
    private static final int NB_PICTURE_RADAR = 8;
    private String response;

    public RadarResponse(String serverResponse) {
        this.response = serverResponse;
    }
    /**
     * Return list of date for all image radar (quart heures)
     */
    public ArrayList<Date> getAllDate() {
        Timber.tag("RadarResponse");
        // Returns null when no response is held, and an empty list if the string does not parse as
        // yyyyMMddHHmmss.
        ArrayList<Date> listDate = null;
        if(response !=null){
            listDate = new ArrayList<>();
            try {
                //la date retournée est la date absolument la plus récente
                Date dateResponse = MFDateUtils.getDate(response, SERVER_DATE_PATTERN);
                //mais l'image radar est une tranche,
                // donc pour connaitre le début de la tranch,
                //on fait la date  T la plus récente -1h45,
                //ce qui correspond à la date courante quand je fais la requete au serveur
                long firstDateInMilli = dateResponse.getTime() - TOW_HOURS + QUARTER_IN_MMSEC;
                Date dateTmp;
                // Example: server time 12:00 gives a first date of 10:15 (12:00 - 2 h + 15 min),
                // then eight dates 10:15 through 12:00, so the last equals the server time.
                for (int i = 0; i < NB_PICTURE_RADAR; i++) {
                    dateTmp = new Date(firstDateInMilli);
                    listDate.add(dateTmp);
                    firstDateInMilli += QUARTER_IN_MMSEC;
                }
            } catch (ParseException e) {
                Timber.e("parrsin satelite error");
            }
        }else {
            Timber.e("Radar response is null");
        }
        return listDate;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
