/*
 * Holds one parsed path: a weakly held root object, an optional chain of steps from it to the
 * bound object, and the property exchanged with it. writeTo copies the resolved object into that
 * property of the argument. readFrom copies that property of the argument into the resolved object
 * with setValeur.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;

public final class PropertyPath
{
	private static final String MESSAGE_ID = xorDecode(toXorChars(""));
	WeakReference<WDObjet> target;
	EWDPropriete property;
	LinkedList<PathStep> steps;

	/**
	 * The property stays PROP_VALEUR unless the path names another after a tab; a ParseException
	 * is reported through WDErreurManager rather than thrown.
	 */
	PropertyPath(String path)
	{
		property = EWDPropriete.PROP_VALEUR;
		steps = null;
		try
		{
			new PathParser(this, null).parse(path);
		}
		catch (ParseException e)
		{
			WDErreurManager.raiseError(Messages.getSecondaryMessage(MESSAGE_ID, path));
		}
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
					mask = 0x67;
					break;
				case 1:
					mask = 0x5d;
					break;
				case 2:
					mask = 0x77;
					break;
				case 3:
					mask = 0x59;
					break;
				default:
					mask = 0x6b;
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
			chars[0] ^= 0x6b;
		}
		return chars;
	}

	public final WDObjet getTarget()
	{
		WDObjet objetTmp = null;
		if (target != null)
		{
			objetTmp = target.get();
		}
		// A collected or released root is dropped, so later calls return null without checking
		// again.
		if (objetTmp == null || objetTmp.isReleased())
		{
			target = null;
			objetTmp = null;
		}
		return objetTmp;
	}

	public void writeTo(WDObjet source)
	{
		WDObjet objetTmp = null;
		if (getTarget() != null)
		{
			objetTmp = resolve(getTarget());
		}
		if (objetTmp != null)
		{
			source.setProp(property, objetTmp);
		}
	}

	/**
	 * After dispose the path has no root, so writeTo and readFrom do nothing.
	 */
	public final void dispose()
	{
		if (target != null)
		{
			target.clear();
			target = null;
		}
		property = null;
		if (steps != null)
		{
			Iterator<PathStep> iterator = steps.iterator();
			while (iterator.hasNext())
			{
				iterator.next().dispose();
			}
			steps.clear();
			steps = null;
		}
	}

	public void readFrom(WDObjet source)
	{
		WDObjet objetTmp = null;
		if (getTarget() != null)
		{
			objetTmp = resolve(getTarget());
		}
		if (objetTmp != null)
		{
			objetTmp.setValeur(source.getProp(property));
		}
	}

	/**
	 * Applies each step to the previous result, left to right. With steps [key "a", index 2] the
	 * result is objet.get("a").get(2), and with no steps it is objet itself.
	 */
	public final WDObjet resolve(WDObjet objet)
	{
		Iterator<PathStep> iterator;
		if (steps != null)
		{
			for (iterator = steps.iterator(); iterator.hasNext(); objet = iterator.next().resolve(objet))
			{
				;
			}
		}
		return objet;
	}
}
