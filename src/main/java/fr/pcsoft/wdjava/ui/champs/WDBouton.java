package fr.pcsoft.wdjava.ui.champs;

/**
 * A button: its caption is the text it shows; PROP_ETAT 0 leaves it active, any other state greys it.
 */
public class WDBouton extends WDLibelle {

	public WDBouton(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}
}
