package fr.pcsoft.wdjava.core;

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
	PROP_ETAT
}
