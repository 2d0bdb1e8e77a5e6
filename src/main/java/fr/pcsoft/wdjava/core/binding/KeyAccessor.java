/*
 * Path step returning the member named by a fixed string through get(String); dispose clears the
 * name, after which resolve would pass null.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class KeyAccessor implements PathStep
{
	private String elementName;

	KeyAccessor(String elementName)
	{
		this.elementName = elementName;
	}

	@Override
	public WDObjet resolve(WDObjet objetjava)
	{
		return objetjava.get(this.elementName);
	}

	@Override
	public void dispose()
	{
		this.elementName = null;
	}
}
