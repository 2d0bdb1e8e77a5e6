package com.mycompany.king_score_pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.activite.WDActiviteFenetre;
import fr.pcsoft.wdjava.ui.activite.WDActiviteLanceur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's host under Robolectric: starts the launcher activity as the launcher intent would, lets the splash hand
 * over to the first window, then writes a screenshot to target/screen.png and prints the visible texts.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	/**
	 * Starts the app and returns the activity of the window the splash handed over to.
	 */
	public static Activity demarrer() {
		// Only the activity is kept; its controller is dropped.
		return lancer().get();
	}

	/**
	 * Starts the app and returns the controller of the window's activity the splash handed over to.
	 */
	public static ActivityController<WDActiviteFenetre> lancer() {
		Intent lancement = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the launcher through create, start and resume.
		Activity lanceur = Robolectric.buildActivity(WDActiviteLanceur.class, lancement).setup().get();
		// Runs the tasks due on the main looper, so the splash can start the window's activity.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not start activities by itself, so the window is built from the intent
		// the launcher started.
		Intent fenetre = shadowOf(lanceur).getNextStartedActivity();
		// visible() attaches the window, so the decor view is laid out and has a size.
		return Robolectric.buildActivity(WDActiviteFenetre.class, fenetre).setup().visible();
	}

	@Test
	public void start() throws Exception {
		View ecran = demarrer().getWindow().getDecorView();
		// Lets layout and posted UI work finish before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		// createBitmap throws if either side of the decor view is 0.
		Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
		ecran.draw(new Canvas(image));
		// Relative to the working directory. The target directory must exist, or FileOutputStream
		// throws.
		File fichier = new File("target/screen.png");
		try (OutputStream sortie = new FileOutputStream(fichier)) {
			// PNG is lossless, so the quality of 100 has no effect.
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		System.out.println("Screenshot: " + fichier.getAbsolutePath());
		imprimerTextes(ecran);
	}

	private static void imprimerTextes(View vue) {
		// Only TextViews with some part on screen and some text are printed.
		if (vue instanceof TextView && vue.getGlobalVisibleRect(new Rect()) && ((TextView) vue).getText().length() > 0) {
			// The id's entry name, or empty when the view has no id.
			String id = vue.getId() != View.NO_ID ? vue.getResources().getResourceEntryName(vue.getId()) : "";
			System.out.println(id + ": " + ((TextView) vue).getText());
		}
		// Depth-first, in child order, so the texts print in view-tree order.
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				imprimerTextes(((ViewGroup) vue).getChildAt(i));
			}
		}
	}
}
