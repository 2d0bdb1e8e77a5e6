/*
 * Generic contract for a data source used by bindings: it has size and count queries, item access,
 * positioning by index or key, and resolution of a Bindable to a WDObjet. It also has open, close,
 * reset, flush and validate operations and status queries, and validate may throw WDException.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

public interface BindingSource<T>
{
	public abstract int size();

	public abstract WDObjet resolve(Bindable bindableobjet);

	public abstract void setIndex(int i);

	public abstract void setKey(String key);

	public abstract Object getItem(int i);

	public abstract void setName(String name);

	public abstract boolean isEmpty();

	public abstract void reset();

	public abstract void validate() throws WDException;

	public abstract T getValue();

	public abstract int getCount();

	public abstract void refreshCount();

	public abstract BindingType getType();

	public abstract String getLabel();

	public abstract void flush();

	public abstract boolean isAutoInit();

	public abstract boolean isActive();

	public abstract void open();

	public abstract void close();
}
