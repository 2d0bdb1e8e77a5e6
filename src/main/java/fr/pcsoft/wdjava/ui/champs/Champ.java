package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Arrays;
import java.util.EnumMap;

/**
 * A control of a window: its name, the planes it shows on and its properties.<br>
 * PROP_VALEUR is the control's value; the other properties are kept here and handed to {@link #appliquerPropriete}.
 */
public abstract class Champ extends WDObjet implements PersistentNode {

	private final String nom;
	private final int[] plans;
	private final EnumMap<EWDPropriete, WDObjet> proprietes = new EnumMap<>(EWDPropriete.class);
	private WDFenetre fenetreMere;
	private LayoutContext superChamp;
	private String nomNoeudPersistance = "";
	private int typeSupportPersistance;

	/**
	 * @param nom the control's name
	 * @param plans the planes the control shows on; none: every plane
	 */
	protected Champ(String nom, int... plans) {
		this.nom = nom;
		// Kept as passed, so a change to the array later changes the planes.
		this.plans = plans;
	}

	public String getNom() {
		return nom;
	}

	/**
	 * @return true if the control shows on the plane
	 */
	public boolean isDansPlan(int plan) {
		for (int p : plans) {
			if (p == plan) {
				return true;
			}
		}
		// An empty list means every plane. Otherwise only the listed planes count.
		return plans.length == 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_VALEUR) {
			return getValeur();
		}
		WDObjet valeur = proprietes.get(propriete);
		// An unset property reads as a new WDEntier4.
		return valeur != null ? valeur.getValeur() : new WDEntier4();
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_VALEUR) {
			setValeur(valeur);
			return;
		}
		// Stored before appliquerPropriete runs, so an override reads the new value through
		// getProp.
		proprietes.put(propriete, valeur.getValeur());
		appliquerPropriete(propriete);
	}

	/**
	 * @return true if the property has been set
	 */
	protected boolean isProprieteDefinie(EWDPropriete propriete) {
		return proprietes.containsKey(propriete);
	}

	/**
	 * Shows a property that has just been set.
	 */
	protected void appliquerPropriete(EWDPropriete propriete) {
	}

	@Override
	public String getNomType() {
		return nom;
	}

	/**
	 * Places the control in its window.
	 */
	public void setFenetreMere(WDFenetre fenetre) {
		fenetreMere = fenetre;
	}

	/**
	 * Places the control inside the control that holds it (a looper's cell in its looper).
	 */
	public void setSuperChamp(LayoutContext champ) {
		superChamp = champ;
	}

	/**
	 * @return the control that holds this one, or null
	 */
	public LayoutContext getSuperChamp() {
		return superChamp;
	}

	@Override
	public WDFenetre getFenetreMere() {
		// A control inside another takes its window from that holder, up to the window.
		// fenetreMere only counts for a control placed straight in a window.
		return superChamp != null ? superChamp.getFenetreMere() : fenetreMere;
	}

	@Override
	public PersistentNode getPere() {
		// The holder, such as a looper's cell, comes before the window when walking up.
		return superChamp != null ? superChamp : fenetreMere;
	}

	@Override
	public boolean isFenetre() {
		return false;
	}

	@Override
	public boolean isColonne() {
		return false;
	}

	@Override
	public boolean isChamp() {
		return true;
	}

	/**
	 * @return the control's id, the same from one run to the next: drawn from its window's name and its own
	 */
	public long getQUID() {
		WDFenetre fenetre = getFenetreMere();
		// The high 32 bits are the window name's hash and the low 32 bits are the control name's.
		// The mask stops a negative name hash from filling the high half with ones. String hashes
		// are the same from one run to the next.
		return (long) (fenetre != null ? fenetre.getNom() : "").hashCode() << 32 | (nom.hashCode() & 0xFFFFFFFFL);
	}

	/**
	 * @return a digest of the control's description (its kind and its planes): a value kept for the control is
	 *         refused once it changes
	 */
	public String getChecksum() {
		Class<?> type = getClass();
		// Anonymous classes are named after their rank in the file, so their named superclass is
		// used instead.
		while (type.isAnonymousClass()) {
			type = type.getSuperclass();
		}
		// Two controls of the same class on the same planes share a checksum.
		return Integer.toHexString((type.getName() + Arrays.toString(plans)).hashCode());
	}

	/**
	 * @return the key the control's values were last stored under, "" before any
	 */
	public String getNomNoeudPersistance() {
		return nomNoeudPersistance;
	}

	/**
	 * @return the type of the storage that built that key
	 */
	public int getTypeSupportPersistance() {
		return typeSupportPersistance;
	}

	@Override
	public void setNomNoeudPersistance(String nom, int typeSupport) {
		nomNoeudPersistance = nom;
		typeSupportPersistance = typeSupport;
	}
}
