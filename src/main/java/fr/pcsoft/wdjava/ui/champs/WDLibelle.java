package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * A static text: its value and its caption are the text it shows.
 */
public class WDLibelle extends LayoutContext {

	public WDLibelle(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		return propriete == EWDPropriete.PROP_LIBELLE ? getValeur() : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		super.setProp(propriete == EWDPropriete.PROP_LIBELLE ? EWDPropriete.PROP_VALEUR : propriete, valeur);
	}

	@Override
	protected WDObjet lireVue() {
		return new WDChaineU(((TextView) getVue()).getText().toString());
	}

	@Override
	protected void majVue() {
		if (getVue() != null) {
			((TextView) getVue()).setText(getValeur().getString());
		}
	}
}
