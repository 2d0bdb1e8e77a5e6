package fr.pcsoft.wdjava.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toolbar;

/**
 * Compat pour les versions à partir de LOLLIPOP
 * @see #getInstance()
 */
@TargetApi(21)
public class LollipopCompat extends JellyBeanMr1Compat {
	@Override
	public void setNavigationIcon(View _toolBar, Drawable _logo) {
		Toolbar toolbar = _toolBar instanceof Toolbar ? (Toolbar) _toolBar : null;
		if (toolbar != null) {
			toolbar.setNavigationIcon(_logo);
		}
	}

	/**
	 * A color of -2 stops drawing the system bar backgrounds.
	 * @param _window Window
	 * @param _color int
	 */
	@Override
	public void setStatusBarColor(Window _window, int _color) {
		if (_color == -2) {
			_window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		else {
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setStatusBarColor(_color);
		}
	}

	/**
	 * @param _activity Activity
	 */
	@Override
	public void flattenDecorView(Activity _activity) {
		Window window = _activity.getWindow();
		View decorView = window != null ? window.getDecorView() : null;
		if (decorView != null) {
			decorView.setElevation(0);
			decorView.setZ(0);
			decorView.setClipToOutline(false);
		}
	}
}
