/*
 * Copies the code, name and type of a converted city into the start-city object. A null input
 * gives null.
 */
package fr.ixsadex.WearConverter;

import fr.ixsadex.bean.WearDetail;
import fr.ixsadex.bean.WearStartingCity;

public class WearStartCityConverter {


	public static WearStartingCity convert(WearDetail in) {
		WearStartingCity ret = null;
		if(in != null){
			ret = new WearStartingCity();

			ret.setCityStartId(in.getCity().getIndicatif());
			ret.setCityStartName(in.getCity().getName());
			ret.setCityStartType(in.getCity().getType());
		}
		return ret;
	}

}
