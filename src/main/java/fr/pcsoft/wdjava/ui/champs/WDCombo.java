package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * A combo (a Spinner holding the layout's elements): its value is the rank (from 1) of the element shown. The user's
 * choice of another element runs its modification code.
 */
public class WDCombo extends LayoutContext implements AdapterView.OnItemSelectedListener {

	public WDCombo(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public void lierVue(View vue) {
		// The listener is attached only after super.lierVue has shown the stored value on the
		// Spinner.
		super.lierVue(vue);
		((Spinner) vue).setOnItemSelectedListener(this);
	}

	@Override
	protected WDObjet lireVue() {
		// Ranks start at 1, so position 0 gives value 1. INVALID_POSITION (-1), meaning nothing is
		// selected, gives 0.
		return new WDEntier4(((Spinner) getVue()).getSelectedItemPosition() + 1);
	}

	@Override
	protected void majVue() {
		// Value 3 selects position 2.
		if (getVue() != null) {
			((Spinner) getVue()).setSelection(getValeur().getInt() - 1);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View vue, int position, long id) {
		// The Spinner also reports the element the code has just shown: only another one is the user's choice.
		if (position + 1 != getValeur().getInt()) {
			// The rank is stored before the code runs, so the modification code reads the new
			// value.
			setValeur(new WDEntier4(position + 1));
			executer(this::modification);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
