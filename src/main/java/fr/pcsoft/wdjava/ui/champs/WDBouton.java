package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

/**
 * A button: its caption is the text it shows; PROP_ETAT 0 leaves it active, any other state greys it. A click runs
 * its click code.
 */
public class WDBouton extends WDLibelle {

	public WDBouton(String nom, int idVue, int... plans) {
		super(nom, idVue, plans);
	}

	@Override
	public void lierVue(View vue) {
		super.lierVue(vue);
		// The listener is set on each new view after super.lierVue, and each click runs clic
		// inside executer.
		vue.setOnClickListener(v -> executer(this::clic));
	}
}
