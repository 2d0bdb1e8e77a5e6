package fr.pcsoft.wdjava.ui.control;

/**
 * What a control tells the source of its items.
 */
public interface ViewControl {

	void onItemSwap(int indice, int position);

	/**
	 * selectionne tells whether the item is now selected or no longer selected.
	 */
	void onItemSelected(int indice, boolean selectionne);
}
