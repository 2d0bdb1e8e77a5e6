package fr.pcsoft.wdjava.ui.svg;

/**
 * A node that lives in a text container.
 */
interface TextChild {

	/**
	 * The parser calls this after adding the node to the container's children.
	 */
	void setParent(TextContainer parent);
}
