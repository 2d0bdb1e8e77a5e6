/*
 * Shows one project window. onCreate finds the window named by the intent extra, applies its theme
 * before super.onCreate, records this activity and the window as current, then lets the window
 * build its view. onResume records both again. onDestroy closes the window first, then clears the
 * tracker only if it still holds this activity.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.theme.ThemeApplier;

/**
 * The activity a window shows in; the intent names the window.
 */
public class WDActiviteFenetre extends Activity {

	public static final String EXTRA_FENETRE = "fr.pcsoft.wdjava.FENETRE";

	private WDFenetre fenetre;

	@Override
	protected void onCreate(Bundle etat) {
		WDProjet projet = WDProjet.getInstance();
		fenetre = projet.getFenetre(getIntent().getStringExtra(EXTRA_FENETRE));
		ThemeApplier.applyTheme(this, fenetre);
		super.onCreate(etat);
		ActivityTracker.setCurrentActivity(this);
		projet.setFenetreCourante(fenetre);
		fenetre.creerVue(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.setCurrentActivity(this);
		WDProjet.getInstance().setFenetreCourante(fenetre);
	}

	@Override
	protected void onDestroy() {
		fenetre.fermer(this);
		ActivityTracker.onDestroy(this);
		super.onDestroy();
	}
}
