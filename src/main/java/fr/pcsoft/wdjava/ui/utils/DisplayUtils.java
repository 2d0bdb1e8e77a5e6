package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	/**
	 * @param unite the unit of the value, as {@link TypedValue}'s COMPLEX_UNIT_* (1 dp, 2 sp …)
	 * @return the value in pixels on this screen
	 */
	public static int toPixels(int valeur, int unite) {
		// 10 dp at density 2 gives 20 px. 1 dp at density 1.5 rounds 1.5 up to 2.
		return Math.round(TypedValue.applyDimension(unite, valeur, Resources.getSystem().getDisplayMetrics()));
	}
}
