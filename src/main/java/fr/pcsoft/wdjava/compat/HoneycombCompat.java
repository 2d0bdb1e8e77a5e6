/*
 * Switches the layer, layout-transition, bitmap mutability, outside-touch and AsyncTask helpers
 * from base-class no-ops or RequiredVersionException throws to real View, ViewGroup, Activity and
 * AsyncTask calls.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.errors.RequiredVersionException;

/**
 * Compat pour les versions à partir de HONEYCOMB
 * @see #getInstance()
 */
@TargetApi(11)
public class HoneycombCompat extends GingerbreadCompat {

	// See View#setLayerType
	public static final int NONE = 0x0;
	/**
	 * These constants hold the same values as View's LAYER_TYPE_* constants.
	 */
	public static final int SOFTWARE = 0x1;
	public static final int HARDWARE = 0x2;

	@Override
	public void setInMutable(BitmapFactory.Options _options, boolean _flag) throws RequiredVersionException {
		_options.inMutable = _flag;
	}

	@Override
	public <T> void executeTask(AsyncTask _task, T... _params) {
		// Runs the task on the shared thread pool, so tasks can run in parallel instead of one
		// after another.
		_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _params);
	}

	@Override
	public void enableSoftwareLayer(View _view) {
		// A null Paint makes the layer use the view's default paint.
		_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void setLayerType(View _view, int _layerType, Paint _paint) throws RequiredVersionException {
		_view.setLayerType(_layerType, _paint);
	}

	/**
	 * @param _viewGroup ViewGroup
	 */
	@Override
	public void enableLayoutTransitions(ViewGroup _viewGroup) {
		LayoutTransition layoutTransition = _viewGroup.getLayoutTransition();
		// An existing transition is kept as it is, so any settings already on it survive. A new
		// default one is added only when none is set.
		if (layoutTransition == null) {
			layoutTransition = new LayoutTransition();
			_viewGroup.setLayoutTransition(layoutTransition);
		}
	}

	/**
	 * @param _view View
	 * @return int
	 */
	@Override
	public int getLayerType(View _view) throws RequiredVersionException {
		return _view.getLayerType();
	}

	/**
	 * @param _activity Activity
	 * @param _finish boolean
	 */
	@Override
	public void setFinishOnTouchOutside(Activity _activity, boolean _finish) {
		_activity.setFinishOnTouchOutside(_finish);
	}

	/**
	 * @param _viewGroup ViewGroup
	 */
	@Override
	public void clearLayoutTransition(ViewGroup _viewGroup) {
		// Setting null turns off the animated layout changes added by enableLayoutTransitions.
		_viewGroup.setLayoutTransition(null);
	}

	/**
	 * @param _view View
	 */
	@Override
	public void enableHardwareLayer(View _view) {
		_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
}
