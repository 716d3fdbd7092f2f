package fr.ixsadex.rest.model;

import fr.ixsadex.util.MFDateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

/**
 * Builds the same timeline as RadarResponse: eight quarter-hour dates ending at the server time,
 * with the 2 h offset written inline.
 */
public class SatelliteResponse implements Serializable {
    private static final String SERVER_DATE_PATTERN = "yyyyMMddHHmmss";
    private static final int QUARTER_IN_MMSEC = 900000;
    private static final int NB_PICTURE_SAT = 8;
    protected String response;

    public SatelliteResponse(String serverResponse) {
        this.response = serverResponse;
    }

    public ArrayList<Date> getAllDate() {
        Timber.tag("RadarResponse");
        // Null when response is null; an empty list when the string does not parse.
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
                long firstDateInMilli = dateResponse.getTime() - 7200000L + QUARTER_IN_MMSEC;
                // Example: 08:30 gives 06:45, 07:00 and so on up to 08:30; the arithmetic stays in
                // long milliseconds.
                Date dateTmp;
                for (int i = 0; i < NB_PICTURE_SAT; i++) {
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
