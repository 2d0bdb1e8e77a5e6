package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * WL properties of controls and windows (..Caption, ..Value, ..Color …).
 */
public enum EWDPropriete {
	PROP_LIBELLE,
	PROP_VALEUR,
	PROP_COULEUR,
	PROP_COULEURFOND,
	PROP_PLAN,
	PROP_BORNEMAX,
	PROP_POLICEGRAS,
	PROP_POLICETAILLE,
	PROP_ETAT;

	/**
	 * @param nom the WL name of the property ("Libellé", "couleurfond" …), whatever its case and accents
	 * @return the property, or null when the name is unknown
	 */
	public static EWDPropriete getPropByName(String nom) {
		// The constants' names are the lookup keys, so renaming one changes the WL name accepted.
		// A null name fails at trim().
		String cherche = "PROP_" + StringUtils.normalize(nom.trim(), 0, 0);
		for (EWDPropriete propriete : values()) {
			if (propriete.name().equals(cherche)) {
				return propriete;
			}
		}
		// Callers must handle null for an unknown name.
		return null;
	}
}
