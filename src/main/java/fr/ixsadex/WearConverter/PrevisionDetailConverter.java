/*
 * Turns one phone-side forecast slot into the lighter object sent to the watch. Most fields are
 * copied straight across. The slot's start and end hours are normalised to bare numbers. A null
 * input gives null, and the gust force is copied only when it parses to zero or more.
 */
package fr.ixsadex.WearConverter;

import android.content.Context;

import fr.ixsadex.bean.PrevisionDetail;
import fr.ixsadex.bean.WearPrevisionDetails;

import java.util.StringTokenizer;

public class PrevisionDetailConverter {

	public static WearPrevisionDetails convert(PrevisionDetail in, Context context) {
		WearPrevisionDetails ret = null;
		if(in != null){
			ret = new WearPrevisionDetails();
			ret.setAffichable(in.isAffichable());
			ret.setComplete(in.isComplete());
			// When either bound is missing, both are taken from the moment text, split on the
			// dash: "06-12" gives "6" and "12". This needs at least two tokens or nextToken
			// throws.
			if (in.getCreneauDebut() == null || in.getCreneauFin() == null) {
				final StringTokenizer stringTokenizer = new StringTokenizer(in.getMoment(), "-");
				ret.setCreneauDebut(trimZero(stringTokenizer.nextToken()));
				ret.setCreneauFin(trimZero(stringTokenizer.nextToken()));
			} else {
				// Both bounds are present, so only the hour letter is stripped: "16H" becomes
				// "16".
				ret.setCreneauDebut(removeHourUnit(in.getCreneauDebut()));
				ret.setCreneauFin(removeHourUnit(in.getCreneauFin()));
			}

			ret.setDate(in.getDate());
			// The description is the only field that needs the Android context, passed in by the
			// caller.
			ret.setDescription(in.getDescription(context));
			ret.setDirectionVent(in.getDirectionVent());
			ret.setEtatMer(in.getEtatMer());
			// The gust force is a string parsed here. A value below zero leaves the field unset on
			// the watch object, and a non-numeric value throws NumberFormatException.
			if(Integer.valueOf(in.getForceRafales()) > -1){
				ret.setForceRafales(in.getForceRafales());
			}
			ret.setIndiceConfiance(in.getIndiceConfiance());
			ret.setIndiceUV(in.getIndiceUV());
			ret.setIso1(in.getIso1());
			ret.setJourNumber(in.getJourNumber());
			ret.setLimitePluieNeige(in.getLimitePluieNeige());
			ret.setMoment(in.getMoment());
			ret.setName(in.getName());
			ret.setPicto(in.getPicto());
			ret.setProbaGel(in.getProbaGel());
			ret.setProbaNeige(in.getProbaNeige());
			ret.setProbaPluie(in.getProbaPluie());
			ret.setTemperatureCarte(in.getTemperatureCarte());
			ret.setTemperatureMax(in.getTemperatureMax());
			ret.setTemperatureMer(in.getTemperatureMer());
			ret.setTemperatureMin(in.getTemperatureMin());
			ret.setVitesseVent(in.getVitesseVent());
		}
		return ret;
	}

	/**
	 * Remove H (hour) in creneaux to facilitate processing in wear module :
     * "16H" --> "16"
	 */
	private static String removeHourUnit(final String creneau){
		return creneau.replace("H", "");
	}

    /**
     * Remove leading '0' in hour text
     * Examples :
     * 05 -> 5
     * 10 -> 10
     */
    private static String trimZero(String current){
        // The anchored pattern removes every leading zero: "05" gives "5", while "10" keeps its
        // inner zero.
        return current.replaceAll("^0*", "");
    }
}
