package fr.pcsoft.wdjava.ui;

/**
 * An object that runs WL code of its own: a control.
 */
public interface PCodeHost {

	/**
	 * PersistentNode and BindableControl declare the same method, so one getNom serves all three.
	 */
	String getNom();

	/**
	 * Gives the focus to the object.
	 */
	void prendreFocus();

	/**
	 * Runs the object's WL code of that number.
	 */
	void appelPCode(int code);
}
