package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Compat pour les versions à partir de JELLY_BEAN_MR1
 * @see #getInstance()
 */
public class JellyBeanMr1Compat extends JellyBeanCompat {
	/**
	 * @param _includeDecoration boolean
	 * @return Point
	 */
	@Override
	public Point getScreenSize(boolean _includeDecoration) {
		Point point;
		if (_includeDecoration) {
			point = new Point();
			Activity activity = ActivityTracker.getCurrentActivity();
			if (activity != null) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                display.getRealSize(point);
			}
		} else {
			point = super.getScreenSize(_includeDecoration);
		}
		return point;
	}
}
