package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * An element drawn through its own transform (the transform attribute).
 */
interface Transformable {

	void setMatrix(Matrix mat);

	/**
	 * May be null; the renderer then draws the element without a transform.
	 */
	Matrix getMatrix();
}
