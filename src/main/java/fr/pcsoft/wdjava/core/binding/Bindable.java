/*
 * Contract for an element bound by an expression string: it copies values to or from a WDObjet,
 * matches a name, keeps a visibility flag and can be released. placeholder is one shared string
 * value, created once through Allocator when the interface is initialized.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDChaine;

public interface Bindable
{
	public static final WDChaine placeholder = Allocator.newString("###");

	public abstract String getExpression();

	public abstract void writeTo(WDObjet objetjava);

	public abstract void setVisible(boolean visible);

	public abstract boolean matches(String s);

	public abstract WDObjet getValue();

	public abstract void readFrom(WDObjet objetjava);

	public abstract void release();

	public abstract boolean isVisible();
}
