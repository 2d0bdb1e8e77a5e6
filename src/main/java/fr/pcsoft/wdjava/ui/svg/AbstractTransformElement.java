/*
 * Base for SVG shape elements that carry an optional transform matrix, which reset clears to null
 * along with the base state.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

abstract class AbstractTransformElement extends BaseElement implements Transformable {

	private Matrix matrix;

	@Override
	public void reset() {
		super.reset();
		this.matrix = null;
	}

	@Override
	public void setMatrix(Matrix mat) {
		this.matrix = mat;
	}

	@Override
	public Matrix getMatrix() {
		return this.matrix;
	}
}
