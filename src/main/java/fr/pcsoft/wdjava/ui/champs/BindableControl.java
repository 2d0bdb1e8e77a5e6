package fr.pcsoft.wdjava.ui.champs;

/**
 * A control whose items come from a binding (a looper filled from an array variable).
 */
public interface BindableControl {

	String getNom();

	/**
	 * @return the number of items
	 */
	int getItemCount();

	/**
	 * @param indice the item's rank from 0
	 */
	ControlItem getItemAt(int indice);

	/**
	 * Adds an item at the rank given, filled from the binding's current element.
	 */
	void addBindingItem(int indice);

	/**
	 * Removes all the items at once, unlike addBindingItem, which adds them one by one.
	 */
	void removeAllBindingItem();

	/**
	 * Prepares the control to show its binding's items.
	 */
	void initLiaisonsBinding();
}
