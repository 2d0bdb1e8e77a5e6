package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A window or a control whose state the persistence storages keep, under a key built from its place in its window.
 */
public interface PersistentNode {

	/**
	 * These tell the kinds of node apart without instanceof. Champ answers false, false, true.
	 */
	boolean isFenetre();

	boolean isColonne();

	boolean isChamp();

	String getNom();

	/**
	 * @return the node that holds this one (a column's table), or null
	 */
	PersistentNode getPere();

	/**
	 * @return the window the node belongs to
	 */
	WDFenetre getFenetreMere();

	/**
	 * Keeps the key the node's values are stored under, and the type of the storage that built it.
	 */
	void setNomNoeudPersistance(String nom, int typeSupport);
}
