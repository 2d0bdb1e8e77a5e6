package fr.pcsoft.wdjava.ui.champs;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A radio group: its value is the rank (from 1) of the checked option, 0 when none is. The user's choice runs its
 * modification code.
 */
public class WDSelecteur extends LayoutContext implements RadioGroup.OnCheckedChangeListener {

	private int valeur;

	public WDSelecteur(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier4(valeur);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getInt();
		majVue();
	}

	@Override
	protected void majVue() {
		RadioGroup groupe = (RadioGroup) getVue();
		if (groupe != null) {
			// The listener is detached so that checking options from code runs no modification
			// code.
			groupe.setOnCheckedChangeListener(null);
			// A value of 0 or beyond the option count leaves every option unchecked.
			for (int i = 0; i < groupe.getChildCount(); i++) {
				((RadioButton) groupe.getChildAt(i)).setChecked(i == valeur - 1);
			}
			groupe.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup groupe, int idCoche) {
		// An idCoche of -1 (cleared) finds no view, so indexOfChild gives -1 and the value becomes
		// 0.
		valeur = groupe.indexOfChild(groupe.findViewById(idCoche)) + 1;
		executer(this::modification);
	}
}
