package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Locale;

/**
 * WL time: its internal value is "HHMMSS" and the milliseconds ("HHMMSSmmm"); AM or PM when a 12-hour mask shows it.
 */
public class WDHeure extends WDObjet {

	private int heures;
	private int minutes;
	private int secondes;
	private int millisecondes;
	private String amPm;

	/**
	 * Midnight.
	 */
	public WDHeure() {
	}

	/**
	 * @param valeur "HHMMSS"
	 */
	public WDHeure(String valeur) {
		// The text needs at least 6 characters, and anything after the sixth is ignored.
		heures = Integer.parseInt(valeur.substring(0, 2));
		minutes = Integer.parseInt(valeur.substring(2, 4));
		// Milliseconds are not read from the text, so they stay 0.
		secondes = Integer.parseInt(valeur.substring(4, 6));
	}

	public String getHours() {
		return deuxChiffres(heures);
	}

	public String getMinutes() {
		return deuxChiffres(minutes);
	}

	public String getSeconds() {
		return deuxChiffres(secondes);
	}

	public String getMilliseconds() {
		return String.format(Locale.ROOT, "%03d", millisecondes);
	}

	/**
	 * @return AM or PM as a mask set it, null if none did
	 */
	public String getAmPm() {
		return amPm;
	}

	public void setHours(int heures) {
		this.heures = heures;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public void setSeconds(int secondes) {
		this.secondes = secondes;
	}

	public void setMilliseconds(int millisecondes) {
		this.millisecondes = millisecondes;
	}

	public void setAmPm(String amPm) {
		this.amPm = amPm;
	}

	@Override
	public String getString() {
		// Always nine digits and never the AM/PM marker: 14:05:09 gives "140509000".
		return getHours() + getMinutes() + getSeconds() + getMilliseconds();
	}

	private static String deuxChiffres(int valeur) {
		return String.format(Locale.ROOT, "%02d", valeur);
	}
}
