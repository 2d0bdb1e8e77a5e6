package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.WDZoneRepetee;

/**
 * WL looper functions.
 */
public final class WDAPIZoneRepetee {

	private WDAPIZoneRepetee() {
	}

	/**
	 * LooperCount: the number of rows of the looper.
	 */
	public static WDObjet zoneRepeteeOccurrence(WDObjet zoneRepetee) {
		// Any object other than a looper fails this cast with ClassCastException.
		return new WDEntier4(((WDZoneRepetee) zoneRepetee).getItemCount());
	}

	/**
	 * LooperAddLine: adds a row whose attributes take the values in the looper's attribute order.
	 */
	public static void zoneRepeteeAjouteLigne(WDObjet zoneRepetee, WDObjet[] valeurs) {
		((WDZoneRepetee) zoneRepetee).ajouterLigne(valeurs);
	}
}
