/*
 * One path step: resolve maps an object to the next, and dispose frees what the step holds.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

interface PathStep
{
	WDObjet resolve(WDObjet objetjava);

	void dispose();
}
