/*
 * Exception bound to a WDObjet that builds a localized description of an error code for that
 * object. describeError picks a template from the strings table and fills it through
 * Messages.getSecondaryMessage with the object's type name, name or string value. Codes from 1000
 * to 1999 get specific texts only when the object is a PCode object, other objects share one
 * generic text, and codes outside that range are reported with their number.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.PCodeHost;

public class WDObjectException extends WDAbstractException
{
	private static final String[] strings=
	{decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars(""))};
	private static String decodeString(char[] D)
	{
		int J=D.length;
		for(int I=0;J>I;I++)
		{
			int key;
			switch (I % 5)
			{
				case 0: key=60; break;
				case 1: key=19; break;
				case 2: key=2; break;
				case 3: key=61; break;
				default: key=20; break;
			}
			D[I] ^= key;
		}
		return new String(D).intern();
	}
	private static char[] toPaddedChars(String S)
	{
		char[] D=S.toCharArray();
		if (D.length==1) D[0]^=0x14;
		return D;
	}

	/**
	 * Set by the constructor and possibly null, in which case describeError returns an empty
	 * string.
	 */
	private WDObjet object = null;
	
	public WDObjectException(WDObjet o)
	{
		super("");
		object = o;
	}

	/**
	 * Libellé décrivant l'erreur de code donné pour l'objet concerné
	 */
	public String describeError(int code)
	{
		String descriptionCode = null;
		DebugLog.check(object != null, strings[9]);
		if (object == null)
		{
			descriptionCode = "";
		} else if (code < 1000 || code >= 2000)
		{
			descriptionCode = Messages.getSecondaryMessage(strings[16],object.getNomType(),
					Conversions.intToString(code));
		} else if (!object.isObjetAPCode() )
		{
			descriptionCode = Messages.getSecondaryMessage(strings[16],object.getNomType(),
				Messages.getFormattedMessageAlt(strings[6],
				new String[0]));
		} else
		{
			// The cases below cast the object to PCodeHost for getNom, which requires objects that
			// pass isObjetAPCode to be PCodeHost instances.
			switch (code)
			{
			case 1000:
				// Code 1000 is the only case that uses the object's string value rather than its
				// name.
				descriptionCode = Messages.getSecondaryMessage(strings[19],object.getString());
				break;
			case 1001:
				descriptionCode = Messages.getSecondaryMessage(strings[2],((PCodeHost)object).getNom(),
					Messages.getFormattedMessageAlt(strings[7],
					new String[0]));
				break;
			case 1004:
				descriptionCode = Messages.getSecondaryMessage(strings[4],((PCodeHost)object).getNom())
					+ "\n" + Messages.getSecondaryMessage(strings[3],object.getNomType());
				break;
			case 1005:
				descriptionCode = Messages.getSecondaryMessage(strings[18],((PCodeHost)object).getNom());
				break;
			case 1007:
				descriptionCode = Messages.getSecondaryMessage(strings[2],((PCodeHost)object).getNom(),
					Messages.getFormattedMessageAlt(strings[1],
					new String[0]));
				break;
			case 1008:
				descriptionCode = Messages.getSecondaryMessage(strings[11],((PCodeHost)object).getNom());
				break;
			case 1010:
				descriptionCode = Messages.getSecondaryMessage(strings[2],((PCodeHost)object).getNom(),
					Messages.getFormattedMessageAlt(strings[0],
					new String[0]));
				break;
			case 1012:
				descriptionCode = Messages.getSecondaryMessage(strings[2],((PCodeHost)object).getNom(),
					Messages.getFormattedMessageAlt(strings[15],
					new String[0]));
				break;
			case 1014:
				descriptionCode = Messages.getSecondaryMessage(strings[13],((PCodeHost)object).getNom(),object.getNomType());
				break;
			case 1015:
				descriptionCode = Messages.getSecondaryMessage(strings[8],((PCodeHost)object).getNom(),object.getNomType());
				break;
			case 1016:
				descriptionCode = Messages.getSecondaryMessage(strings[14],((PCodeHost)object).getNom(),object.getNomType());
				break;
			case 1017:
				descriptionCode = Messages.getSecondaryMessage(strings[10],((PCodeHost)object).getNom(),
					Messages.getFormattedMessageAlt(strings[12],
					new String[0]));
				break;
			case 1018:
				descriptionCode = Messages.getSecondaryMessage(strings[17],((PCodeHost)object).getNom(),object.getNomType());
				break;
			// Codes 1011, 1019 and 1020 share one message and its arguments.
			case 1019:
			case 1011:
			case 1020:
				descriptionCode = Messages.getSecondaryMessage(strings[5],((PCodeHost)object).getNom(),object.getNomType());
				break;
			// Unlisted in-range codes, such as 1002, fall back to strings[2] with the numeric code
			// as the second argument. Codes 1001, 1007, 1010 and 1012 fill that same template with
			// a formatted sub-message instead.
			default:
				descriptionCode = Messages.getSecondaryMessage(strings[2],((PCodeHost)object).getNom(),
					Conversions.intToString(code));
				break;
			}
		}
		return descriptionCode;
	}
}
