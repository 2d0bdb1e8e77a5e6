package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * An element of an SVG image: its name (the id attribute), its paint, and the hooks the parser sets its attributes
 * through. An element logs and ignores the attributes it does not take.
 */
abstract class BaseElement extends Node {

	String name;
	/** Fill and stroke of the element, null when it gives none */
	PaintAttributes paint;

	@Override
	public void reset() {
		super.reset();
		name = null;
		// The paint is reset before it is dropped.
		if (paint != null) {
			paint.reset();
			paint = null;
		}
	}

	public String getName() {
		return name;
	}

	public void setAttribute(ShapeAttribute attribute, LengthValue value) throws SvgException {
		ignore(attribute);
	}

	public void setFloatValue(ShapeAttribute attribute, float value) throws SvgException {
		ignore(attribute);
	}

	public void setPathValue(ShapeAttribute attribute, Path value) throws SvgException {
		ignore(attribute);
	}

	/**
	 * Keeps a fill or stroke value in the element's paint.
	 */
	public void setPaintValue(ShapeAttribute attribute, LengthValue value) throws SvgException {
		// Created on the first fill or stroke value, so a null paint means none was given, and the
		// shape then fills black.
		if (paint == null) {
			paint = new PaintAttributes();
		}
		paint.setPaintValue(attribute, value);
	}

	private static void ignore(ShapeAttribute attribute) {
		// Only the name is logged; the value is dropped.
		DebugLog.log(attribute.name());
	}
}
