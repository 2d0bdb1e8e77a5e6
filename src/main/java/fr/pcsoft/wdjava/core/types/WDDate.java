/*
 * Keeps a WL date as separate year, month and day integers, parsed from "YYYYMMDD" and joined back
 * into that form by getString; the name getters rebuild a LocalDate from the fields and name it in
 * the default locale.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * WL date: its internal value is "YYYYMMDD".
 */
public class WDDate extends WDObjet {

	private int annee;
	private int mois;
	private int jour;

	/**
	 * Today.
	 */
	public WDDate() {
		// LocalDate's ISO text puts dashes between its parts; dropping them gives the YYYYMMDD
		// form the string constructor parses.
		this(LocalDate.now().toString().replace("-", ""));
	}

	/**
	 * @param valeur "YYYYMMDD"
	 */
	public WDDate(String valeur) {
		// Fixed positions: text shorter than eight characters throws
		// StringIndexOutOfBoundsException, a non-digit part NumberFormatException.
		annee = Integer.parseInt(valeur.substring(0, 4));
		mois = Integer.parseInt(valeur.substring(4, 6));
		jour = Integer.parseInt(valeur.substring(6, 8));
	}

	public String getYear() {
		return String.format(Locale.ROOT, "%04d", annee);
	}

	public String getMonth() {
		return String.format(Locale.ROOT, "%02d", mois);
	}

	public String getDay() {
		return String.format(Locale.ROOT, "%02d", jour);
	}

	public void setYear(int annee) {
		this.annee = annee;
	}

	public void setMonth(int mois) {
		this.mois = mois;
	}

	public void setDay(int jour) {
		this.jour = jour;
	}

	public String getDayName() {
		return LocalDate.of(annee, mois, jour).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());
	}

	public String getShortDayName() {
		return LocalDate.of(annee, mois, jour).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault());
	}

	public String getMonthName() {
		// Day 1 lets the month name come out whatever the day field holds.
		return LocalDate.of(annee, mois, 1).getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault());
	}

	public String getShortMonthName() {
		return LocalDate.of(annee, mois, 1).getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
	}

	@Override
	public String getString() {
		return getYear() + getMonth() + getDay();
	}
}
