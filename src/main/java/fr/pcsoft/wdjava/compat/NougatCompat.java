package fr.pcsoft.wdjava.compat;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Compat pour les versions à partir de NOUGAT
 *  @see #getInstance()
 */
public class NougatCompat extends LollipopCompat {
	private static final String methodName = decrypt(prepare(""));

	// Decodes a string obfuscated by XOR with a five-character key
	private static String decrypt(char[] _encrypted) {
		for (int i = 0, n = _encrypted.length; n > i; i++) {
			_encrypted[i] ^= "3\u0010_f\u0015".toCharArray()[i % 5];
		}
		return new String(_encrypted).intern();
	}

	private static char[] prepare(String _str) {
		char[] _encrypted = _str.toCharArray();
		if (_encrypted.length == 1) {
			_encrypted[0] ^= 0x15;
		}
		return _encrypted;
	}

	/**
	 * Calls a boolean method of the activity by reflection; false on any failure.
	 * @param _activity Activity
	 * @return boolean
	 */
	@Override
	public boolean isMultiWindow(Activity _activity)	{
		try	{
			Method method = _activity.getClass().getMethod(methodName);
			return (Boolean)method.invoke(_activity);
		}
		catch (Exception e)	{
			return false;
		}
	}
	
}
