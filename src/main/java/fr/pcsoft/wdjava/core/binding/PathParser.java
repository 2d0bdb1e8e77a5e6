/*
 * Parses a path string into a PropertyPath, setting its weakly held target, its list of steps and,
 * after a tab, its property. Until a target is found, each name is looked up as a variable, inside
 * the current container if one is known or globally otherwise. After that, names become key steps,
 * bracketed integers become index steps, and a name after '..' becomes a property step. Errors
 * raise ParseException with a position.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

final class PathParser
{
	private static final String[] MESSAGES = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
			};
	final PropertyPath path;
	/**
	 * Where the next name is searched while no target is known; a failed container lookup sets it
	 * back to null.
	 */
	private WDObjet container;
	/**
	 * Set by '..' so the next name is read as an EWDPropriete; cleared when that property step is
	 * added.
	 */
	private boolean expectProperty;

	private PathParser(PropertyPath property)
	{
		path = property;
		container = null;
		expectProperty = false;
	}

	/**
	 * The EmptyHolder argument is ignored; it only selects this overload, so callers pass null.
	 */
	PathParser(PropertyPath property, EmptyHolder tag)
	{
		this(property);
	}

	/**
	 * Returns whether name was used. With a target, it adds a property step or a key step, and an
	 * unknown property name fails. Without a target, a property name fails, and any other name
	 * succeeds if it is found as a variable, which becomes the target, or as a container, which is
	 * kept for the next names.
	 */
	private boolean resolveVariable(String name)
	{
		boolean resolved = false;
		if (path.target != null)
		{
			PathStep accesseurBase;
			if (this.expectProperty)
			{
				EWDPropriete propriete = EWDPropriete.getPropByName(name);
				if (propriete == null)
				{
					return resolved;
				}
				accesseurBase = new PropertyAccessor(propriete);
				this.expectProperty = false;
			}
			else
			{
				accesseurBase = new KeyAccessor(name);
			}
			try
			{
				if (path.steps == null)
				{
					path.steps = new LinkedList<PathStep>();
				}
			}
			catch (NumberFormatException e)
			{
				throw e;
			}
			path.steps.add(accesseurBase);
			resolved = true;
		}
		else
		{
			try
			{
				if (!this.expectProperty)
				{
					// A name that is not found as a variable may be a container searched by the next segments
					WDObjet objetJava;
					if (this.container != null)
					{
						// A hit with 5 becomes the target; on a miss, the result with 4 becomes
						// the container.
						objetJava = WDIndirection.rechercherVariableDans(name, this.container, 5);
						if (objetJava == null)
						{
							try
							{
								this.container = WDIndirection.rechercherVariableDans(name, this.container, 4);
							}
							catch (NumberFormatException e)
							{
								throw e;
							}
							if (this.container == null)
							{
								return resolved;
							}
						}
					}
					else
					{
						objetJava = WDIndirection.rechercherVariable(name, 5);
						if (objetJava == null)
						{
							try
							{
								this.container = WDIndirection.rechercherVariable(name, 4);
							}
							catch (NumberFormatException e)
							{
								throw e;
							}
							if (this.container == null)
							{
								return resolved;
							}
						}
					}
					if (objetJava != null)
					{
						try
						{
							path.target = new WeakReference<WDObjet>(objetJava);
						}
						catch (NumberFormatException e)
						{
							throw e;
						}
					}
					resolved = true;
				}
			}
			catch (NumberFormatException e)
			{
				throw e;
			}
		}
		return resolved;
	}

	/**
	 * Resolves the segment read so far, if any, so that the step that follows comes after it.
	 */
	private void resolvePending(StringBuilder segment, int position) throws ParseException
	{
		String name = segment.toString();
		if (!name.equals(""))
		{
			if (!resolveVariable(name))
			{
				throw new ParseException(MESSAGES[6] + name + MESSAGES[0], position);
			}
			segment.setLength(0);
		}
	}

	/**
	 * Text that Integer.parseInt refuses, such as " 2" or an empty "[]", returns false so the
	 * caller reports it.
	 */
	private boolean parseIndex(String string) throws ParseException
	{
		int i;
		try
		{
			i = Integer.parseInt(string);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		IndexAccessor accesseurIndex = new IndexAccessor(i);
		try
		{
			if (path.steps == null)
			{
				path.steps = new LinkedList<PathStep>();
			}
		}
		catch (NumberFormatException e)
		{
			throw e;
		}
		path.steps.add(accesseurIndex);
		return true;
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
					mask = 0x0a;
					break;
				case 1:
					mask = 0x31;
					break;
				case 2:
					mask = 0x74;
					break;
				case 3:
					mask = 0x73;
					break;
				default:
					mask = 0x2f;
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
			chars[0] ^= 0x2f;
		}
		return chars;
	}

	/**
	 * Collects name characters in a buffer and resolves it at each separator. With a variable obj,
	 * "obj.a[2].b" sets target to obj, then adds key step a, index step 2 and key step b; the '.'
	 * after ']' finds an empty buffer and is skipped.
	 */
	final void parse(String string) throws ParseException
	{
		StringBuilder constructeurChaine = new StringBuilder();
		String trimmed = string.trim();
		int length = trimmed.length();
		for (int i = 0; i < length; i++)
		{
			char c = trimmed.charAt(i);
			switch (c)
			{
				case '.':
				case ':':
					if (c != ':' || i != 0)
					{
						// ".." announces that the next segment is a property name
						if (c != '.' || i >= length - 1 || trimmed.charAt(i + 1) != '.' || this.expectProperty)
						{
							String name = constructeurChaine.toString();
							if (name.equals("") && i > 0 && trimmed.charAt(i - 1) == ']')
							{
								break;
							}
							// Other empty names, as in a leading '.' or "a:.b", are errors.
							if (name.equals(""))
							{
								throw new ParseException(MESSAGES[4], i);
							}
							if (resolveVariable(name))
							{
								constructeurChaine.setLength(0);
							}
							else
							{
								// Without a target, a '.' after an unknown name is kept, so "a.b"
								// is then tried as one name; after ':', or once a target exists,
								// the failure is an error.
								if (c == '.' && path.target == null)
								{
									constructeurChaine.append('.');
								}
								else
								{
									throw new ParseException(MESSAGES[6] + name + MESSAGES[0], 0);
								}
							}
						}
						else
						{
							// i++ consumes the second dot; the property step is added when the
							// next name resolves, which needs a target.
							resolvePending(constructeurChaine, i);
							this.expectProperty = true;
							i++;
						}
					}
					break;
				// The untrimmed text after the tab replaces the default property, and parsing
				// stops there.
				case '\t':
					resolvePending(constructeurChaine, i);
					String propertyName = trimmed.substring(i + 1);
					path.property = EWDPropriete.getPropByName(propertyName);
					if (path.property == null)
					{
						throw new ParseException(MESSAGES[7] + propertyName + MESSAGES[0], i);
					}
					return;
				case '[':
					resolvePending(constructeurChaine, i);
					int closing = trimmed.indexOf(']', i + 1);
					if (closing < 0)
					{
						throw new ParseException(MESSAGES[2], i);
					}
					if (!parseIndex(trimmed.substring(i + 1, closing)))
					{
						throw new ParseException(MESSAGES[3], i);
					}
					i = closing;
					break;
				default:
					constructeurChaine.append(c);
					break;
			}
		}
		String rest = constructeurChaine.toString();
		if (!rest.equals("") && !resolveVariable(rest))
		{
			throw new ParseException(MESSAGES[6] + rest + MESSAGES[5], trimmed.length());
		}
		// A path whose names found only containers still has no target and fails here.
		if (path.target == null)
		{
			throw new ParseException(MESSAGES[1], trimmed.length());
		}
	}
}
