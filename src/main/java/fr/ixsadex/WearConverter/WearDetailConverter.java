/*
 * Builds the watch's view of one city from a full forecast: city identity, alert state, a
 * start-city flag, and at most four forecast slots. Returns null when the forecast or its city is
 * null. It returns an empty WearDetail, with no city and no data, when the name, code or type is
 * missing or empty. Each slot goes through PrevisionDetailConverter.
 */
package fr.ixsadex.WearConverter;

import android.content.Context;

import fr.ixsadex.bean.PrevisionDetail;
import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.WearCity;
import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.bean.WearPrevisionDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WearDetailConverter {

	public static WearDetail convert(PrevisionFull in, boolean isStartCity, Context context) {
		WearDetail ret = null;
		if (in != null && in.getVille() != null) {
			ret = new WearDetail();
			final String name = in.getVille().getNom();
			final String indicatif = in.getVille().getIndicatif();
			final String type = in.getVille().getType();
			// All three identity strings must be non-empty. Otherwise the returned object carries
			// neither city nor data.
			if (name != null && !name.isEmpty() && indicatif != null && !indicatif.isEmpty() && type != null && !type.isEmpty()) {
				final WearCity city = new WearCity();
				city.setName(name);
				city.setIndicatif(indicatif);
				city.setType(type);
				city.setVigilanceCouleur(in.getVille().getVigilanceCouleur());
				city.setVigilance(in.getVille().isVigilance());
				city.setIsStartCity(isStartCity);
				ret.setCity(city);

				final ArrayList<WearPrevisionDetails> wearPrevisionDetails = new ArrayList<WearPrevisionDetails>();
				// The 48-hour forecasts take priority. The general forecast map is used only when
				// they are null, even if it is the one that holds data.
				if (in.getPrevisions48h() != null) {
					fillWeatherData(wearPrevisionDetails, in.getPrevisions48h(), context);
				} else {
					fillWeatherData(wearPrevisionDetails, in.getPrevisionsMeteo(), context);
				}
				ret.setDatas(wearPrevisionDetails);
			}
		}
		return ret;
	}

	private static void fillWeatherData(List<WearPrevisionDetails> detailsWearDatasList, Map<String, PrevisionDetail> input, Context context){
		if(input != null && !input.isEmpty()){
			int nbPrev = 0;
			for(PrevisionDetail he : input.values()){
				// Only the first four entries, in the map's iteration order, are kept. Later
				// entries are still walked but ignored.
				if(nbPrev < 4){
					detailsWearDatasList.add(PrevisionDetailConverter.convert(he, context));
					nbPrev++;
				}
			}
		}
	}

}
