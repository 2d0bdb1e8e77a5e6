package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * WL indirection ({...}): finds a control or a global variable from its name at run time.
 */
public final class WDIndirection {

	private WDIndirection() {
	}

	/**
	 * "WINDOW.CONTROL" names a control of a window; a bare name, a control of the window in front, else a global
	 * variable of the project.
	 *
	 * @param nom the name, whatever its case
	 * @param type the kind of object looked for
	 * @return the object; an unknown name raises an error
	 */
	public static WDObjet get(String nom, int type) {
		WDObjet objet = rechercherVariable(nom, type);
		if (objet == null) {
			WDErreurManager.raiseError("Unknown element: " + nom);
		}
		return objet;
	}

	/**
	 * {@link #get} without the error: the object, or null when the name is unknown. A window is found by its name when
	 * a container is looked for (type 4).
	 */
	public static WDObjet rechercherVariable(String nom, int type) {
		WDProjet projet = WDProjet.getInstance();
		// Only a dot after the first character names a window: "WIN_KS.BTN_Conf" looks in WIN_KS.
		// ".X" looks for X in the window in front but is never tried as a global.
		int point = nom.indexOf('.');
		WDFenetre fenetre = point > 0 ? projet.getFenetre(nom.substring(0, point)) : projet.getFenetreCourante();
		WDObjet objet = fenetre != null ? fenetre.getChamp(nom.substring(point + 1)) : null;
		// Globals and windows are tried only for bare names, so a dotted name that is not found
		// gives null.
		if (objet == null && point < 0) {
			objet = projet.getVariableGlobale(nom);
		}
		// A control, then a global of the same name, is found before a window.
		if (objet == null && point < 0 && type == 4) {
			objet = projet.getFenetre(nom);
		}
		return objet;
	}

	/**
	 * @param conteneur the object searched: a window
	 * @return the element of that name in the container (a window's control), or null
	 */
	public static WDObjet rechercherVariableDans(String nom, WDObjet conteneur, int type) {
		return conteneur instanceof WDFenetre ? ((WDFenetre) conteneur).getChamp(nom) : null;
	}
}
