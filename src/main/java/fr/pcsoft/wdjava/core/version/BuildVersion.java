package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.ConfigStore;

public final class BuildVersion
{
	private static final String[] STRINGS = {
			xorDecode(toXorChars("")), 
			xorDecode(toXorChars("")), 
			xorDecode(toXorChars("")), 
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), 
			xorDecode(toXorChars("")) };

	public static String getVersion()
	{
		String s = new StringBuilder(8).append(ConfigStore.getString(ConfigSection.BUILD, STRINGS[2], "")).append('.').append(ConfigStore.getString(ConfigSection.BUILD, STRINGS[1], ""))
				.append('.').append(ConfigStore.getString(ConfigSection.BUILD, STRINGS[3], "")).append('.').append(ConfigStore.getString(ConfigSection.BUILD, STRINGS[4], "")).toString();
		if (ConfigStore.getBoolean(ConfigSection.BUILD, STRINGS[5], false))
		{
			return s + STRINGS[0];
		}
		return s;
	}
	
	/**
	 * XOR decodes an array of chars and interns the resulting string.
	 * 
	 * @param data
	 *            array of chars to decode
	 * @return the decoded string
	 */
	private static String xorDecode(char[] data)
	{
		for (int i = 0, n = data.length; n > i; ++i)
		{
			char c = data[i];
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 0x71;
					break;
				case 1:
					mask = 0x42;
					break;
				case 2:
					mask = 0x5c;
					break;
				case 3:
					mask = 0x38;
					break;
				default:
					mask = 0x25;
			}
			data[i] = (char) (c ^ mask);
		}
		return new String(data).intern();
	}
	
	/**
	 * Converts a string to the array of chars given to xorDecode.
	 * 
	 * @param s
	 *            string to convert
	 * @return array of chars to decode
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x25;
		}
		return chars;
	}
}
