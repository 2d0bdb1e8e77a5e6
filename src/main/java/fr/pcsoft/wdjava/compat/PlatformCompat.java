package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.errors.RequiredVersionException;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Version-dependent access to Android APIs, see {@link #getInstance()}.
 */
public class PlatformCompat {
	private final static String[] strings = { decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare(""))
	};

	private static PlatformCompat instance = null;

	protected PlatformCompat() {
	}

	/**
	 * Returns the implementation matching the SDK version of the device.
	 */
	public static final PlatformCompat getInstance() {
		if (instance == null) {
			int sdkVersion = DeviceInfo.getSdkVersion();

			if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.NOUGAT.getNumero()) {
				instance = new NougatCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.LOLLIPOP.getNumero()) {
				instance = new LollipopCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
				instance = new JellyBeanMr1Compat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.JELLY_BEAN.getNumero()) {
				instance = new JellyBeanCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.ICE_CREAM_SANDWICH.getNumero()) {
				instance = new IceCreamSandwichCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.HONEYCOMB.getNumero()) {
				instance = new HoneycombCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.GINGERBREAD.getNumero()) {
				instance = new GingerbreadCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.FROYO.getNumero()) {
				instance = new FroyoCompat();
			} else if (sdkVersion >= fr.pcsoft.wdjava.core.annotation.AndroidVersion.ECLAIR.getNumero()) {
				instance = new EclairCompat();
			} else {
				instance = new PlatformCompat();
			}
		}

		return instance;
	}


	/**
	 * Decodes a string obfuscated by XOR with a five-character key.
	 * @param _encrypted char[]
	 * @return String
	 */
	private static String decrypt(char[] _encrypted) {
		for (int i = 0, n = _encrypted.length; n > i; i++) {
			_encrypted[i] ^= "B%pIt".toCharArray()[i % 5];
		}
		return new String(_encrypted).intern();
	}

	/**
	 * @param _str String
	 * @return char[]
	 */
	private static char[] prepare(String _str) {
		char[] _encrypted = _str.toCharArray();
		if (_encrypted.length == 1) {
			_encrypted[0] ^= 't';
		}
		return _encrypted;
	}

	public int getPointerCount(MotionEvent _ev) {
		return 1;
	}

	/**
	 * @param _includeDecoration boolean
	 * @return Point
	 */
	public Point getScreenSize(boolean _includeDecoration) {
		Point point = new Point();
		Activity activity = ActivityTracker.getCurrentActivity();
		if (activity != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = activity.getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
			point.x = metrics.widthPixels;
			point.y = metrics.heightPixels;
		}
		return point;
	}

	public Drawable newDrawable(Drawable.ConstantState _constState, Resources _res) {
		return _constState.newDrawable();
	}

	/**
	 * Reads a private drawable field of the seek bar by reflection.
	 * @param _seekBar SeekBar
	 * @return Drawable
	 */
	public Drawable getSeekBarDrawable(SeekBar _seekBar) {
		Drawable drawable = null;
		try {
			Field f = AbsSeekBar.class.getDeclaredField(strings[6]);
			f.setAccessible(true);
			drawable = (Drawable) f.get(_seekBar);
		} catch (Exception _e_) {
			DebugLog.logError(strings[7], _e_); //$NON-NLS-1$
		}
		return drawable;
	}

	/**
	 * @param _ctx Context
	 * @return File
	 */
	public File getExternalCacheDir(Context _ctx) {
		return null;
	}

	/**
	 * @param _transition  LayoutTransition
	 * @param _transitionType int
	 */
	public void setLayoutTransitionType(LayoutTransition _transition, int _transitionType) {
	}

	/**
	 * @param _activity Activity
	 * @param _enabled boolean
	 */
	public void setHomeButtonEnabled(Activity _activity, boolean _enabled) {
	}

	/**
	 * @param _service Service
	 * @param _id int
	 */
	public void stopForeground(Service _service, int _id) {
		try {
			Method stopMeth = Service.class.getMethod(strings[0], boolean.class);
			stopMeth.invoke(_service, false);
		}
		catch (Exception _e) {
			DebugLog.logError(strings[2], _e); //$NON-NLS-1$
			return;
		}
		NotificationManager notMgr = (NotificationManager)WDAppManager.getContext().getSystemService(strings[1]);
		if (notMgr != null) {
			try {
				notMgr.cancel(_id);
			}
			catch (Exception _e) {
				throw _e;
			}
		}
	}

	/**
	 * @param _service Service
	 * @param _id int
	 * @param _notificationInfo Notification
	 */
	public void startForeground(Service _service, int _id, Notification _notificationInfo) {
		try {
			Method startMeth = Service.class.getMethod(strings[0], boolean.class);
			startMeth.invoke(_service, true);
		}
		catch (Exception _e) {
			DebugLog.logError(strings[2], _e); //$NON-NLS-1$
			return;
		}
		NotificationManager notMgr = (NotificationManager)WDAppManager.getContext().getSystemService(strings[1]);
		if (notMgr != null) {
			try {
				_notificationInfo.flags |= Notification.FLAG_NO_CLEAR;
				notMgr.notify(_id, _notificationInfo);
			}
			catch (Exception _e) {
				throw _e;
			}
		}
	}

	/**
	 * @param _options BitmapFactory.Options
	 * @param _flag boolean
	 */
	public void setInMutable(BitmapFactory.Options _options, boolean _flag) throws RequiredVersionException {
		throw new RequiredVersionException(AndroidVersion.HONEYCOMB);
	}

	/**
	 * @param _mediaRecorder MediaRecorder
	 * @param _quality boolean
	 */
	public void setRecordingProfile(MediaRecorder _mediaRecorder, boolean _quality) {
		_mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		_mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		_mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
	}

	/**
	 * @param _task AsyncTask
	 * @param _params Params[]
	 */
	@SuppressWarnings("unchecked")
	public <T> void executeTask(AsyncTask _task, T... _params) {
		_task.execute(_params);
	}

	/**
	 * @param _view View
	 */
	public void enableSoftwareLayer(View _view) {
	}

	/**
	 * @param _view View
	 * @param _layerType int
	 * @param _paint Paint
	 */
	public void setLayerType(View _view, int _layerType, Paint _paint) throws RequiredVersionException {
		throw new RequiredVersionException(AndroidVersion.HONEYCOMB);	
	}

	/**
	 * @param _toolBar View
	 * @param _logo Drawable
	 */
	public void setNavigationIcon(View _toolBar, Drawable _logo) {
	}

	/**
	 * @param _viewGroup ViewGroup
	 */
	public void enableLayoutTransitions(ViewGroup _viewGroup) {
	}

	/**
	 * @param _window Window
	 * @param _color int
	 */
	public void setStatusBarColor(Window _window, int _color) {
	}

	/**
	 * Calls a WebSettings method by reflection.
	 * @param _webSettings WebSettings
	 * @param _enabled boolean
	 */
	public void setPluginState(WebSettings _webSettings, boolean _enabled) {
		try {
			Method setPluginEnabledMeth = WebSettings.class.getMethod(strings[4], boolean.class);
			setPluginEnabledMeth.invoke(_webSettings, _enabled);
		}
		catch (Exception _e) {
			DebugLog.logError(strings[5], _e);
		}
	}

	/**
	 * Tells whether a secure setting has a non-empty value.
	 * @return boolean
	 */
	public boolean isSettingEnabled() {
		String acced = Settings.Secure.getString(WDAppManager.getContentResolver(), strings[3]);
		return !TextUtils.isEmpty(acced);
	}

	/**
	 * @param _activity Activity
	 * @return boolean
	 */
	public boolean isMultiWindow(Activity _activity) {
		return false;
	}

	/**
	 * Tells whether the vertical direction of the view can be scrolled
	 * @param _view View
	 * @param _direction int
	 * @return boolean
	 */
	public boolean canScrollVertically(View _view, int _direction) {
		return false;
	}

	/**
	 * @param _view View
	 * @return int
	 */
	public int getLayerType(View _view) throws RequiredVersionException {
		throw new RequiredVersionException(AndroidVersion.HONEYCOMB);
	}

	/**
	 * @return String
	 */
	public String getNativeLibraryDir() throws RequiredVersionException {
		throw new RequiredVersionException(AndroidVersion.GINGERBREAD);
	}

	/**
	 * @param _transition LayoutTransition
	 * @param _transitionAnimation int
	 */
	public void setTransitionAnimation(LayoutTransition _transition, int _transitionAnimation) {
	}

	/**
	 * @param _activity Activity
	 */
	public void flattenDecorView(Activity _activity) {
	}

	/**
	 * @param _activity Activity
	 * @param _finish boolean
	 */
	public void setFinishOnTouchOutside(Activity _activity, boolean _finish) {		
	}

	/**
	 * @param _viewGroup ViewGroup
	 */
	public void clearLayoutTransition(ViewGroup _viewGroup) {
	}

	/**
	 * Tells whether the horizontal direction of the view can be scrolled
	 * @param _view View
	 * @param _direction int
	 * @return boolean
	 */	
	public boolean canScrollHorizontally(View _view, int _direction) {
		return false;
	}

	/**
	 * @param _view View
	 */
	public void enableHardwareLayer(View _view) {
	}
}
