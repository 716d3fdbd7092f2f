/*
 * Lists forecast slots as a time-of-day label, an hour range, a day offset and a city category,
 * and looks a slot up by label, day and category. France, overseas and world locations share the
 * same matin/midi/soir/nuit layout for days 0 to 2. From day 3 they differ: France keeps four
 * slots on day 3 and only matin and midi on days 4 and 5. Overseas and world keep a matin and a
 * nuit slot, each covering half a day. Lookup walks values() in declaration order and stops at the
 * first full match.
 */
package fr.ixsadex.bean.enums;

public enum PrevisionMoments {

	// Métropole
	P_0_MATIN(Constants.MATIN, 6, 12, 0, CityType.FRANCE),
	P_0_MIDI(Constants.MIDI, 12, 18, 0, CityType.FRANCE),
	/**
	 * An ending hour of 0 marks a slot that runs up to midnight, so endingHour is not always
	 * greater than startingHour; here 18 to 0 covers the evening.
	 */
	P_0_SOIR(Constants.SOIR, 18, 0, 0, CityType.FRANCE),
	P_0_NUIT(Constants.NUIT, 0, 6, 0, CityType.FRANCE),
	P_1_MATIN(Constants.MATIN, 6, 12, 1, CityType.FRANCE),
	P_1_MIDI(Constants.MIDI, 12, 18, 1, CityType.FRANCE),
	P_1_SOIR(Constants.SOIR, 18, 0, 1, CityType.FRANCE),
	P_1_NUIT(Constants.NUIT, 0, 6, 1, CityType.FRANCE),
	P_2_MATIN(Constants.MATIN, 6, 12, 2, CityType.FRANCE),
	P_2_MIDI(Constants.MIDI, 12, 18, 2, CityType.FRANCE),
	P_2_SOIR(Constants.SOIR, 18, 0, 2, CityType.FRANCE),
	P_2_NUIT(Constants.NUIT, 0, 6, 2, CityType.FRANCE),
	P_3_MATIN(Constants.MATIN, 6, 12, 3, CityType.FRANCE),
	P_3_MIDI(Constants.MIDI, 12, 18, 3, CityType.FRANCE),
	P_3_SOIR(Constants.SOIR, 18, 0, 3, CityType.FRANCE),
	P_3_NUIT(Constants.NUIT, 0, 6, 3, CityType.FRANCE),
	P_4_MATIN(Constants.MATIN, 6, 12, 4, CityType.FRANCE),
	P_4_MIDI(Constants.MIDI, 12, 18, 4, CityType.FRANCE),
	/**
	 * France has no soir or nuit slot for days 4 and 5, so a lookup for them falls back to
	 * P_0_MATIN.
	 */
	P_5_MATIN(Constants.MATIN, 6, 12, 5, CityType.FRANCE),
	P_5_MIDI(Constants.MIDI, 12, 18, 5, CityType.FRANCE),


	// les Moments DOM-TOM
	P_0_MATIN_DOM_TOM(Constants.MATIN, 6, 12, 0, CityType.DOM_TOM),
	P_0_MIDI_DOM_TOM(Constants.MIDI, 12, 18, 0, CityType.DOM_TOM),
	P_0_SOIR_DOM_TOM(Constants.SOIR, 18, 0, 0, CityType.DOM_TOM),
	P_0_NUIT_DOM_TOM(Constants.NUIT, 0, 6, 0, CityType.DOM_TOM),
	P_1_MATIN_DOM_TOM(Constants.MATIN, 6, 12, 1, CityType.DOM_TOM),
	P_1_MIDI_DOM_TOM(Constants.MIDI, 12, 18, 1, CityType.DOM_TOM),
	P_1_SOIR_DOM_TOM(Constants.SOIR, 18, 0, 1, CityType.DOM_TOM),
	P_1_NUIT_DOM_TOM(Constants.NUIT, 0, 6, 1, CityType.DOM_TOM),
	P_2_MATIN_DOM_TOM(Constants.MATIN, 6, 12, 2, CityType.DOM_TOM),
	P_2_MIDI_DOM_TOM(Constants.MIDI, 12, 18, 2, CityType.DOM_TOM),
	P_2_SOIR_DOM_TOM(Constants.SOIR, 18, 0, 2, CityType.DOM_TOM),
	P_2_NUIT_DOM_TOM(Constants.NUIT, 0, 6, 2, CityType.DOM_TOM),
	/**
	 * From day 3 the overseas slots split the day into two twelve-hour halves: matin covers 0 to
	 * 12 and nuit covers 12 to 0. The nuit label here therefore names the noon-to-midnight half,
	 * not 0 to 6.
	 */
	P_3_MATIN_DOM_TOM(Constants.MATIN, 0, 12, 3, CityType.DOM_TOM),
	P_3_NUIT_DOM_TOM(Constants.NUIT, 12, 0, 3, CityType.DOM_TOM),
	P_4_MATIN_DOM_TOM(Constants.MATIN, 0, 12, 4, CityType.DOM_TOM),
	P_4_NUIT_DOM_TOM(Constants.NUIT, 12, 0, 4, CityType.DOM_TOM),
	P_5_MATIN_DOM_TOM(Constants.MATIN, 0, 12, 5, CityType.DOM_TOM),
	P_5_NUIT_DOM_TOM(Constants.NUIT, 12, 0, 5, CityType.DOM_TOM),

	// les moments pour l'étranger
	P_0_MATIN_WORLD(Constants.MATIN, 6, 12, 0, CityType.WORLD),
	P_0_MIDI_WORLD(Constants.MIDI, 12, 18, 0, CityType.WORLD),
	P_0_SOIR_WORLD(Constants.SOIR, 18, 0, 0, CityType.WORLD),
	P_0_NUIT_WORLD(Constants.NUIT, 0, 6, 0, CityType.WORLD),
        P_1_MATIN_WORLD(Constants.MATIN, 6, 12, 1, CityType.WORLD),
        P_1_MIDI_WORLD(Constants.MIDI, 12, 18, 1, CityType.WORLD),
        P_1_SOIR_WORLD(Constants.SOIR, 18, 0, 1, CityType.WORLD),
        P_1_NUIT_WORLD(Constants.NUIT, 0, 6, 1, CityType.WORLD),
        P_2_MATIN_WORLD(Constants.MATIN, 6, 12, 2, CityType.WORLD),
        P_2_MIDI_WORLD(Constants.MIDI, 12, 18, 2, CityType.WORLD),
        P_2_SOIR_WORLD(Constants.SOIR, 18, 0, 2, CityType.WORLD),
        P_2_NUIT_WORLD(Constants.NUIT, 0, 6, 2, CityType.WORLD),
        /**
         * World slots use the same two-halves layout from day 3 as the overseas ones.
         */
        P_3_MATIN_WORLD(Constants.MATIN, 0, 12, 3, CityType.WORLD),
        P_3_NUIT_WORLD(Constants.NUIT, 12, 0, 3, CityType.WORLD),
        P_4_MATIN_WORLD(Constants.MATIN, 0, 12, 4, CityType.WORLD),
        P_4_NUIT_WORLD(Constants.NUIT, 12, 0, 4, CityType.WORLD),
        P_5_MATIN_WORLD(Constants.MATIN, 0, 12, 5, CityType.WORLD),
        P_5_NUIT_WORLD(Constants.NUIT, 12, 0, 5, CityType.WORLD);

	private String moment;
	private int startingHour;
	private int endingHour;
	private int day;
	private CityType cityType;

	PrevisionMoments(String moment, int startingHour, int endingHour, int day, CityType cityType) {
		this.moment = moment;
		this.startingHour = startingHour;
		this.endingHour = endingHour;
		this.day = day;
		this.cityType = cityType;
	}

	/**
	 *
	 * @param moment Matin, midi, soir, nuit
	 * @param day Jour i
	 * @return the prevision moment that matches the parameters, P_0_MATIN otherwise
	 */
	public static PrevisionMoments getByPrevision(String moment, int day, CityType cityType) {

		// The France day-0 morning slot is returned for any combination with no constant, such as
		// soir on day 4 in France or midi on day 3 for WORLD.
		PrevisionMoments previsionMoment = P_0_MATIN;
		for (PrevisionMoments previsionMoments : values()) {
			// moment is the receiver of equals, so a null moment throws NullPointerException. The
			// match is case-sensitive against the lowercase labels in Constants.
			if (moment.equals(previsionMoments.getMoment())) {
				if (day == previsionMoments.getDay()) {
					if (cityType == previsionMoments.cityType) {
						previsionMoment = previsionMoments;
						break;
					}
				}
			}
		}
		return previsionMoment;
	}

	public String getMoment() {
		return moment;
	}

	public int getStartingHour() {
		return startingHour;
	}

	public int getEndingHour() {
		return endingHour;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Holds the four labels shared by all constants; getByPrevision compares against them exactly.
	 */
	private static class Constants {

		public static final String MATIN = "matin";
		public static final String MIDI = "midi";
		public static final String SOIR = "soir";
		public static final String NUIT = "nuit";
	}
}
