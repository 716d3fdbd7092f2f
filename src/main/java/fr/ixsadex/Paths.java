package fr.ixsadex;

public final class Paths {
	
	/**
	 * Builds the rain data path of one favourite, e.g. "X" gives "/meteo/favori/X/pluie".
	 */
	public static String getRainDataPath(String indicatif){
		return String.format("/meteo/favori/%s/pluie", indicatif);
	}
}
