/*
 * Declares what a control's data binding adds to a view control and a typed binding source: range
 * and item-state updates, enabling, value and range checks, per-item queries, clearing and a
 * modified flag.
 */
package fr.pcsoft.wdjava.ui.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingSource;
import fr.pcsoft.wdjava.ui.control.ViewControl;

public interface DataBinding<T> extends ViewControl, BindingSource<T> {

    void setRange(int start, int count, boolean refresh);

    void setItemState(int index, boolean selected, boolean force);

    void setEnabled(boolean enabled);

    boolean isRangeValid(int start, int count);

    boolean matchesValue(WDObjet value);

    boolean isItemEditable(int index);

    boolean isItemVisible(int index);

    boolean hasNoItems();

    void clear();

    boolean isModified();

}
