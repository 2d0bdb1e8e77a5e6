/*
 * Checks that SlicedStateDrawable cuts a bitmap into equal-width vertical slices and builds a
 * StateListDrawable from them. The first slice is used for the enabled state, the second for
 * pressed, the third for an empty state and the fourth for focused. A second case passes a
 * decorator that turns each slice into its own drawable. Native graphics mode lets the pixels
 * written into the bitmap be read back.
 */
package fr.pcsoft.wdjava.ui.drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlicedStateDrawableTest {

	/**
	 * One colour per 20-pixel band, indexed by x / 20, so band i of bandes() is filled with
	 * COULEURS[i].
	 */
	private static final int[] COULEURS = {0xFF0000FF, 0xFFFF0000, 0xFF808080, 0xFF00FF00, 0xFFFFFF00};

	/** A 100×20 bitmap of five 20-pixel bands */
	private static Bitmap bandes() {
		Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 20; y++) {
				bitmap.setPixel(x, y, COULEURS[x / 20]);
			}
		}
		return bitmap;
	}

	/**
	 * Sets the state and reads pixel (19, 19) of the slice the list chose; every slice is 20
	 * pixels wide, so that pixel lies in the slice's own band, e.g. COULEURS[1] for the pressed
	 * slice.
	 */
	private static int couleurEnEtat(StateListDrawable liste, int... etat) {
		liste.setState(etat);
		return ((BitmapDrawable) liste.getCurrent()).getBitmap().getPixel(19, 19);
	}

	@Test
	public void aBitmapIsSlicedIntoNormalPressedDisabledAndFocusedStates() {
		// The application context is registered with WDAppManager before any drawable is built.
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		StateListDrawable liste = (StateListDrawable) new SlicedStateDrawable(5).createDrawable(bandes());
		assertEquals(COULEURS[0], couleurEnEtat(liste, android.R.attr.state_enabled));
		assertEquals(COULEURS[1], couleurEnEtat(liste, android.R.attr.state_pressed, android.R.attr.state_enabled));
		// An empty state set falls through to the third slice, which the test name ties to the
		// disabled state.
		assertEquals(COULEURS[2], couleurEnEtat(liste));
		assertEquals(COULEURS[3], couleurEnEtat(liste, android.R.attr.state_focused, android.R.attr.state_enabled));
		// Five slices over 100 pixels give slice bitmaps 100 / 5 = 20 pixels wide.
		assertEquals(20, ((BitmapDrawable) liste.getCurrent()).getBitmap().getWidth());
		// a decorator makes each slice's drawable
		liste = (StateListDrawable) new SlicedStateDrawable(5, tranche -> new ColorDrawable(tranche.getPixel(0, 0))).createDrawable(bandes());
		liste.setState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled});
		assertEquals(COULEURS[1], ((ColorDrawable) liste.getCurrent()).getColor());
	}
}
