package fr.pcsoft.wdjava.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.lang.reflect.Method;

/**
 * Compat pour les versions à partir de ICE_CREAM_SANDWICH
 * @see #getInstance()
 */
public class IceCreamSandwichCompat extends HoneycombCompat {

	private final static String[] strings = { decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), };

	// Decodes a string obfuscated by XOR with a five-character key
	private static String decrypt(char[] _encrypted) {
		for (int i = 0, n = _encrypted.length; n > i; i++) {
			_encrypted[i] ^= "E\\\u0007\u00145".toCharArray()[i % 5];
		}
		return new String(_encrypted).intern();
	}

	private static char[] prepare(String _str) {
		char[] _encrypted = _str.toCharArray();
		if (_encrypted.length == 1) {
			_encrypted[0] ^= '5';
		}
		return _encrypted;
	}


	/**
	 * @param _includeDecoration boolean
	 * @return Point
	 */
	@Override
	public Point getScreenSize(boolean _includeDecoration) {
		Point point = new Point();
		Activity activity = ActivityTracker.getCurrentActivity();
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			if (_includeDecoration) {
				// Size read through Display methods looked up by reflection
				try {
					Method widthMethod = Display.class.getMethod(strings[2]);
					Method heightMethod = Display.class.getMethod(strings[1]);
					point.x = (Integer) widthMethod.invoke(display);
					point.y = (Integer) heightMethod.invoke(display);
				} catch (Exception _e_) {
					DebugLog.logError(strings[0], _e_);
					point = super.getScreenSize(_includeDecoration);
				}
			} else {
				display.getSize(point);
			}
		}
		return point;
	}

	/**
	 * @param _activity Activity
	 * @param _enabled boolean
	 */
	@Override
	public void setHomeButtonEnabled(Activity _activity, boolean _enabled) {
		ActionBar actionBar = _activity.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(_enabled);
		}
	}

	@Override
	public final boolean canScrollVertically(View _view, int _direction) {
		return _view.canScrollVertically(_direction);
	}

	@Override
	public final boolean canScrollHorizontally(View _view, int _direction) {
		return _view.canScrollHorizontally(_direction);
	}
}
