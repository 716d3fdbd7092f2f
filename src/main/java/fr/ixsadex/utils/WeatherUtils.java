/*
 * Static helpers that validate raw forecast strings, where "-1", empty or null mean no value. They
 * also map wind bearings, rain levels and sea-state codes to arrow levels and resource ids.
 */
package fr.ixsadex.utils;

import android.content.res.Resources;

import fr.ixsadex.R;

public final class WeatherUtils {

	private static final int ANGLE_360 = 360;
	private static final double ANGLE_ORIGIN = 180;
	private static final double ANGLE_22_5 = 22.5;

	private static final int DEFAULT_TEMPERATURE_IF_NULL = 0;

	private WeatherUtils() {
		// Utility class
	}

	/**
	 * @return le nom du vent
	 */
	public static String formatBearing(final String bearing, final Resources resources) {
		// Indexes the cardinals array by getCardinalLevel, so a "-1" bearing needs a seventeenth
		// entry at index 16.
		String[] orderedCardinals = resources.getStringArray(R.array.cardinals);
		return orderedCardinals[getCardinalLevel(bearing)];
	}

	/**
	 * @return le niveau (de la fleche)
	 */
	public static int getCardinalLevel(final String bearing) {
		// Level 16 marks variable wind ("-1"). Otherwise the bearing is shifted by 180 degrees,
		// wrapped to 0-360, divided into 22.5-degree sectors and rounded. So "90" gives 270/22.5 =
		// 12, and "172" gives 15.6, rounded to 16 and wrapped to 0. A non-numeric bearing throws
		// NumberFormatException.
		int ret = 16;
		if (!bearing.equals("-1")) {
			ret = (int) ((Math.round(((Double.valueOf(bearing) + ANGLE_ORIGIN) % ANGLE_360) / ANGLE_22_5)) % 16);
		}
		return ret;
	}

	public static boolean isWindDirectionValid(final String directionVent) {
		return isNotNullNorEmpty(directionVent);
	}

	public static boolean isRafaleValid(final String forceRafales) {
		// Short-circuiting keeps "-1" and empty strings away from Integer.valueOf, but other
		// non-numeric text still throws, and "0" counts as invalid.
		return isNotNullNorEmptyNorEqualToMinusOne(forceRafales) && Integer.valueOf(forceRafales) > 0;
	}

	public static boolean isSeaDescriptionValid(final String descriptionMer) {
		return isNotNullNorEmptyNorEqualToMinusOne(descriptionMer);
	}

	public static boolean isSeaTemperatureValid(final String temperatureMer) {
		return isNotNullNorEmptyNorEqualToMinusOne(temperatureMer);
	}

	public static boolean isPrecipitationValid(final String precipitation) {
		return isNotNullNorEmptyNorEqualToMinusOne(precipitation);
	}

	public static boolean isFreezeValid(final String gel) {
		return isNotNullNorEmptyNorEqualToMinusOne(gel);
	}

	public static boolean isIsoValid(final String isoZero) {
		return isNotNullNorEmptyNorEqualToMinusOne(isoZero);
	}

	public static boolean isSnowRainLimitValid(final String limitNeigePluie) {
		return isNotNullNorEmptyNorEqualToMinusOne(limitNeigePluie);
	}

	public static boolean isWeatherPictoValid(final String picto) {
		return picto != null && !picto.isEmpty();
	}

	public static boolean isTemperatureValid(final String temperature) {
		// Temperatures use "-99" as the missing marker rather than "-1", which stays a valid
		// reading.
		return temperature != null && !temperature.isEmpty() && !temperature.equals("-99");
	}

	private static boolean isNotNullNorEmptyNorEqualToMinusOne(final String string) {
		return string != null && !string.isEmpty() && !string.equals("-1");
	}

	private static boolean isNotNullNorEmpty(final String string) {
		return string != null && !string.isEmpty();
	}

	public static int formatTemperature(String temperature) {
		// Null maps to 0, and a non-integer string throws NumberFormatException.
		if (temperature != null) {
			return Integer.valueOf(temperature);
		} else {
			return DEFAULT_TEMPERATURE_IF_NULL;
		}
	}

	public static int getPluieColor(int niveauPluie) {
		// Levels 1 to 4 select a rain colour, and any other level keeps the no-information colour.
		int color = R.color.pluie_no_info;
		switch (niveauPluie) {
		case 1:
			color = R.color.pluie_no_rain;
			break;
		case 2:
			color = R.color.pluie_faible_pluie;
			break;
		case 3:
			color = R.color.pluie_pluie_modere;
			break;
		case 4:
			color = R.color.pluie_pluie_forte;
			break;
		default:
			break;
		}
		return color;
	}

	public static int getEtatMer(String codeEtat) {
		int etatMer = 0;
		// Maps the code to sea-state strings by bands, so "20" falls in 13-25 and gives mer_agite.
		// Negative or non-numeric codes return 0, so callers must check the result before using it
		// as a resource id.
		try {
			int hauteurEtat = Integer.parseInt(codeEtat);
			if (hauteurEtat == 0) {
				etatMer = R.string.mer_calme;
			} else if (hauteurEtat >= 1 && hauteurEtat < 6) {
				etatMer = R.string.mer_ridee;
			} else if (hauteurEtat >= 6 && hauteurEtat < 13) {
				etatMer = R.string.mer_peu_agite;
			} else if (hauteurEtat >= 13 && hauteurEtat < 26) {
				etatMer = R.string.mer_agite;
			} else if (hauteurEtat >= 26 && hauteurEtat < 41) {
				etatMer = R.string.mer_forte;
			} else if (hauteurEtat >= 41 && hauteurEtat < 61) {
				etatMer = R.string.mer_tres_forte;
			} else if (hauteurEtat >= 61 && hauteurEtat < 91) {
				etatMer = R.string.mer_grosse;
			} else if (hauteurEtat >= 91 && hauteurEtat < 141) {
				etatMer = R.string.mer_tres_grosse;
			} else if (hauteurEtat > 140) {
				etatMer = R.string.mer_enorme;
			}
		} catch (NumberFormatException ignored) {
		}
		return etatMer;
	}

}
