/*
 * Path step returning the element at a fixed integer index through get(int); dispose has nothing
 * to drop.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class IndexAccessor implements PathStep
{
	private int index;

	IndexAccessor(int index)
	{
		this.index = index;
	}

	@Override
	public WDObjet resolve(WDObjet objetjava)
	{
		return objetjava.get(this.index);
	}

	@Override
	public void dispose()
	{
	}
}
