/*
 * Starts the app. onCreate reads both class names from the application's meta-data, instantiates
 * the splash description and shows a view built from it. It then instantiates the start class and
 * posts its init and run to the main thread, finishing afterwards. creerSplash stacks logo, name,
 * version, progress bar and loading message vertically and centred, skipping any whose resource id
 * is 0. Like the window activities, it registers itself with ActivityTracker on create and resume.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * The app's launcher activity: shows the project's splash screen, then runs the project's start class, which opens
 * the first window. The manifest's meta-data "wdjava.splash" and "wdjava.lanceur" name both classes.
 */
public class WDActiviteLanceur extends Activity {

	@Override
	protected void onCreate(Bundle etat) {
		super.onCreate(etat);
		ActivityTracker.setCurrentActivity(this);
		Bundle meta;
		try {
			meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		IWDSplashScreen splash = (IWDSplashScreen) instancier(meta.getString("wdjava.splash"));
		setContentView(creerSplash(splash));
		WDAbstractLanceur lanceur = (WDAbstractLanceur) instancier(meta.getString("wdjava.lanceur"));
		// Posting queues the start code behind the current message, so it runs after onCreate has
		// returned with the splash set as content. finish then closes this activity once run
		// returns.
		new Handler(getMainLooper()).post(() -> {
			lanceur.init();
			lanceur.run();
			finish();
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.onDestroy(this);
		super.onDestroy();
	}

	private LinearLayout creerSplash(IWDSplashScreen splash) {
		LinearLayout vue = new LinearLayout(this);
		vue.setOrientation(LinearLayout.VERTICAL);
		vue.setGravity(Gravity.CENTER);
		vue.setBackgroundColor(ColorUtils.toNativeColorValue(splash.getCouleurFond()));
		// An id of 0 means no background image; otherwise the resource replaces the colour just
		// set.
		if (splash.getIdImageFond() != 0) {
			vue.setBackgroundResource(splash.getIdImageFond());
		}
		if (splash.getIdLogo() != 0) {
			ImageView logo = new ImageView(this);
			logo.setImageResource(splash.getIdLogo());
			vue.addView(logo);
		}
		ajouterTexte(vue, splash.getIdNomApplication(), 24, splash);
		ajouterTexte(vue, splash.getIdInfoVersion(), 14, splash);
		if (splash.isAvecAnimationChargement()) {
			vue.addView(new ProgressBar(this));
		}
		ajouterTexte(vue, splash.getIdMessageChargement(), 14, splash);
		return vue;
	}

	private void ajouterTexte(LinearLayout vue, int idTexte, int taille, IWDSplashScreen splash) {
		if (idTexte != 0) {
			TextView texte = new TextView(this);
			texte.setText(idTexte);
			texte.setTextSize(taille);
			texte.setTextColor(ColorUtils.toNativeColorValue(splash.getCouleurLibelle()));
			vue.addView(texte);
		}
	}

	/**
	 * Needs a no-argument constructor. Any reflection failure becomes an IllegalStateException, so
	 * a wrong class name stops the launch.
	 */
	private static Object instancier(String classe) {
		try {
			return Class.forName(classe).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
