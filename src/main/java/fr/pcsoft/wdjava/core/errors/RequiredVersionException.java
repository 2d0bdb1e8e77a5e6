package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class RequiredVersionException extends WDAbstractException
{
	private static final String MESSAGE_ID = xorDecode(toXorChars(""));
	private AndroidVersion requiredVersion;
	
	public RequiredVersionException(AndroidVersion requiredVersion)
	{
		this("", requiredVersion);
	}

	public RequiredVersionException(String message, AndroidVersion requiredVersion)
	{
		// An empty message gives the default text from Messages; any other message is kept as it
		// is.
		super(StringUtils.isEmpty(message)?Messages.stripPrefix(MESSAGE_ID):message);
		this.requiredVersion = requiredVersion;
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
		// The mask repeats every five chars: chars 0 and 5 both use 0x0c, and char 7 uses 0x30.
		for (int i = 0, n = data.length; n > i; ++i)
		{
			char c = data[i];
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 0x0c;
					break;
				case 1:
					mask = 0x3a;
					break;
				case 2:
					mask = 0x30;
					break;
				case 3:
					mask = 0x5a;
					break;
				default:
					mask = 0x1a;
			}
			// XOR undoes itself: applying the same mask twice gives back the original char. The
			// array passed in is changed in place.
			data[i] = (char) (c ^ mask);
		}
		// intern returns the pooled copy, so equal decoded texts share one String.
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
			chars[0] ^= 0x1a;
		}
		return chars;
	}

	public final AndroidVersion getRequiredVersion()
	{
		return this.requiredVersion;
	}
}
