/*
 * Extends PlatformCompat so that, from ECLAIR on, its reflection-based or fixed fallbacks become
 * direct framework calls. getInstance creates this class, or one of its subclasses, once, chosen
 * from the device SDK level.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Compat pour les versions à partir de ECLAIR
 * @see #getInstance()
 */
public class EclairCompat extends PlatformCompat {
	@Override
	public int getPointerCount(MotionEvent _ev) {
		// Reports the real number of pointers, where the base class always answers 1.
		return _ev.getPointerCount();
	}

	@Override
	public Drawable newDrawable(Drawable.ConstantState _constState, Resources _res) {
		return  _constState.newDrawable(_res);
	}

	@Override
	public void stopForeground(Service _service, int _id) {
		// A non-negative id removes the notification, so id 0 passes true. A negative id passes
		// false and leaves it shown.
		_service.stopForeground(_id >= 0);
	}

	@Override
	public void startForeground(Service _service, int _id, Notification _notificationInfo) {
		_service.startForeground(_id, _notificationInfo);
	}
}
