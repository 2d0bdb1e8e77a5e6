/*
 * Keeps the slider's value and maximum in fields of its own rather than in the base. Every write
 * clamps the value to 0..borneMax and pushes both to the bound SeekBar.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A slider from 0 to PROP_BORNEMAX; its value follows the user's moves, each of which runs its modification code.
 */
public class WDPotentiometre extends LayoutContext implements SeekBar.OnSeekBarChangeListener {

	private int valeur;
	private int borneMax = 100;

	public WDPotentiometre(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier4(valeur);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Clamped with borneMax 100: 150 becomes 100, and -5 becomes 0.
		this.valeur = Math.max(0, Math.min(borneMax, valeur.getInt()));
		majVue();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		return propriete == EWDPropriete.PROP_BORNEMAX ? new WDEntier4(borneMax) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		if (propriete == EWDPropriete.PROP_BORNEMAX) {
			borneMax = valeur.getInt();
			// Re-clamps the current value to the new maximum: a value of 80 becomes 50 under a
			// maximum of 50, and a negative maximum gives 0.
			setValeur(getValeur());
		} else {
			super.setProp(propriete, valeur);
		}
	}

	@Override
	protected void majVue() {
		SeekBar barre = (SeekBar) getVue();
		if (barre != null) {
			// The listener is off while the code moves the bar, so a move made in code does not
			// run the modification code.
			barre.setOnSeekBarChangeListener(null);
			barre.setMax(borneMax);
			barre.setProgress(valeur);
			barre.setOnSeekBarChangeListener(this);
		}
	}

	@Override
	public void onProgressChanged(SeekBar barre, int progression, boolean parUtilisateur) {
		valeur = progression;
		executer(this::modification);
	}

	@Override
	public void onStartTrackingTouch(SeekBar barre) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar barre) {
	}
}
