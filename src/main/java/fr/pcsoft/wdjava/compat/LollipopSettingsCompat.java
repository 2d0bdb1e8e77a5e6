package fr.pcsoft.wdjava.compat;

import android.annotation.TargetApi;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Compat pour les versions à partir de LOLLIPOP
 * @see #getInstance()
 */
@TargetApi(21)
public class LollipopSettingsCompat extends JellyBeanMr1Compat {
	private final static String[] strings = { decrypt(prepare("")), decrypt(prepare("")) };

	/**
	 * Decodes a string obfuscated by XOR with a five-character key.
	 * @param _encrypted char[]
	 * @return String
	 */
	private static String decrypt(char[] _encrypted) {
		for (int i = 0, n = _encrypted.length; n > i; i++) {
			_encrypted[i] ^= "\u0005\u0016d]s".toCharArray()[i % 5];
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
			_encrypted[0] ^= 's';
		}
		return _encrypted;
	}
	
	/**
	 * Tells whether a secure integer setting is non-zero.
	 * @return boolean
	 */
	@Override
	public boolean isSettingEnabled () {
        int enabled = 0;
		try {
			enabled = Settings.Secure.getInt(WDAppManager.getContentResolver(), strings[0]);
		}
		catch (Settings.SettingNotFoundException _e) {
			DebugLog.logError(strings[1], _e); //$NON-NLS-1$
		}
		
		return enabled==0 ? false : true;
	}
}
