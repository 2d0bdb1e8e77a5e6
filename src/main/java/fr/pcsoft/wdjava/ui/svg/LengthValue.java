package fr.pcsoft.wdjava.ui.svg;

/**
 * A number read from an SVG attribute, with its unit (null for user units, which are pixels).
 */
final class LengthValue {

	private float value;
	private LengthUnit unit;

	LengthValue(float value) {
		this(value, null);
	}

	LengthValue(float value, LengthUnit unit) {
		this.value = value;
		this.unit = unit;
	}

	float getValue() {
		return value;
	}

	LengthUnit getUnit() {
		return unit;
	}

	/**
	 * @return the length in pixels at that density (a percentage gives its bare number)
	 */
	float toPixels(float density) {
		// 2mm at density 2 gives 2 × 3.78 × 2, about 15.1.
		return value * (unit != null ? unit.pixels : 1f) * density;
	}

	void clear() {
		// This leaves a zero length in user units.
		value = 0f;
		unit = null;
	}

	void release() {
		clear();
	}
}
