/*
 * Packs a rain forecast for the watch: the city name and code, each interval's value in list
 * order, and, when any interval exists, the first interval's start. That start is given as a
 * minute-of-hour number and as a formatted clock time.
 */
package fr.ixsadex.WearConverter;

import fr.ixsadex.bean.PluieIntervallleBean;
import fr.ixsadex.bean.PluieResult;
import fr.ixsadex.bean.WearRainPrevision;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WearRainPrevisionConverter {

	/**
	 * Formats a time as hours, a literal "h", then minutes, so 14:05 becomes "14h05". The locale
	 * is fixed when the class loads.
	 */
	private final static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH'h'mm", Locale.getDefault());

	public static WearRainPrevision convert(PluieResult pluieResult) {
		final WearRainPrevision rainTypeMessage = new WearRainPrevision();
		rainTypeMessage.setVille(pluieResult.getVille().getNom());
		rainTypeMessage.setIndicatif(pluieResult.getVille().getIndicatif());
		final List<String> intervals = new ArrayList<String>();
		for (final PluieIntervallleBean pluieIntervallleBean : pluieResult.getIntervalles()) {
			intervals.add(pluieIntervallleBean.getValue());
		}
		rainTypeMessage.setIntervals(intervals);
		// With no intervals, the start minute and start time are left unset.
		if (pluieResult.getIntervalles().size() > 0) {
			final PluieIntervallleBean pluieIntervallleBean = pluieResult.getIntervalles().get(0);
			// The interval date is a string of epoch milliseconds, parsed as a long.
			final Date firstDate = new Date(Long.valueOf(pluieIntervallleBean.getDate()));
			final Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(firstDate);
			// The minute is read in the device's default time zone. For 14:05 it is 5.
			rainTypeMessage.setMinuteDebut(calendar.get(Calendar.MINUTE));
			rainTypeMessage.setHeureCompleteDebut(TIME_FORMATTER.format(firstDate));
		}
		return rainTypeMessage;
	}

}
