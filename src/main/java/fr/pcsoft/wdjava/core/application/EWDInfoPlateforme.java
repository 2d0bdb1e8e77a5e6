package fr.pcsoft.wdjava.core.application;

/**
 * Screen metrics the project was designed for.
 */
public enum EWDInfoPlateforme {
	LARGEUR_ECRAN,
	HAUTEUR_ECRAN,
	DPI_ECRAN,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_BARRE_BAS
}
