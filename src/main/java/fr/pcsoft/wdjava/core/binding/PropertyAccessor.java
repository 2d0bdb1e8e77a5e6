/*
 * Path step that reads a fixed EWDPropriete from the object through getProp, as PathParser adds
 * after '..'; dispose clears the property.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyAccessor implements PathStep
{
	private EWDPropriete property;

	PropertyAccessor(EWDPropriete property)
	{
		this.property = property;
	}

	@Override
	public WDObjet resolve(WDObjet obj)
	{
		return obj.getProp(property);
	}

	@Override
	public void dispose()
	{
		property = null;
	}
}
