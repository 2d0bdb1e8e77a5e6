/*
 * Adds FROYO-level calls on top of EclairCompat. These cover the external cache directory,
 * camcorder profiles for MediaRecorder and the WebView plugin state. They replace the base class's
 * null result, default encoders and reflective setter.
 */
package fr.pcsoft.wdjava.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

/**
 * Compat pour les versions à partir de FROYO
 * @see #getInstance()
 */
public class FroyoCompat extends EclairCompat {
	@Override
	public File getExternalCacheDir(Context _ctx) {
		// Context.getExternalCacheDir can still return null when shared storage is unavailable.
		return _ctx.getExternalCacheDir();
	}

	@Override
	public void setRecordingProfile(MediaRecorder _mediaRecorder, boolean _quality) {
		// true selects QUALITY_LOW and false selects QUALITY_HIGH. The profile comes from the
		// default camera.
		CamcorderProfile camcorderProfile = CamcorderProfile.get(_quality ? CamcorderProfile.QUALITY_LOW : CamcorderProfile.QUALITY_HIGH);
		_mediaRecorder.setProfile(camcorderProfile);
	}

	@Override
	public void setPluginState(WebSettings _webSettings, boolean _enabled) {
		// Only ON or OFF is ever set, never ON_DEMAND.
		_webSettings.setPluginState(_enabled ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
	}
}
