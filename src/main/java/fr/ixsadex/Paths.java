package fr.ixsadex;

public final class Paths {

	// The data items that the phone puts for the watch (FavoriUpdateService): start city, favourites, one favourite's forecast (+ its name)
	public static final String PATH_TO_START_CITY = "/meteo/start/city/";
	public static final String PATH_TO_FAVLIST = "/meteo/favoriList";
	public static final String PATH_TO_CITY_DATA = "/meteo/favori/";
	
	/**
	 * Builds the rain data path of one favourite, e.g. "X" gives "/meteo/favori/X/pluie".
	 */
	public static String getRainDataPath(String indicatif){
		return String.format("/meteo/favori/%s/pluie", indicatif);
	}
}
