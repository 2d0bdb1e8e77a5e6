package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.EnumMap;

/**
 * A control of a window: its name, the planes it shows on and its properties.<br>
 * PROP_VALEUR is the control's value; the other properties are kept here and handed to {@link #appliquerPropriete}.
 */
public abstract class Champ extends WDObjet {

	private final String nom;
	private final int[] plans;
	private final EnumMap<EWDPropriete, WDObjet> proprietes = new EnumMap<>(EWDPropriete.class);

	/**
	 * @param nom the control's name
	 * @param plans the planes the control shows on; none: every plane
	 */
	protected Champ(String nom, int... plans) {
		this.nom = nom;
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
		return plans.length == 0;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_VALEUR) {
			return getValeur();
		}
		WDObjet valeur = proprietes.get(propriete);
		return valeur != null ? valeur.getValeur() : new WDEntier4();
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_VALEUR) {
			setValeur(valeur);
			return;
		}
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
}
