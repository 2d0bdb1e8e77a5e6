package fr.pcsoft.wdjava.ui.svg;

/**
 * The units of an SVG length, with their size in pixels (96 pixels an inch).
 */
enum LengthUnit {
	/**
	 * Example: 12pt is 16 px, and 1mm is about 3.78 px. em and ex are fixed sizes here. The
	 * percent factor of 1 leaves percentages to the callers.
	 */
	px("px", 1f), pt("pt", 4f / 3f), pc("pc", 16f), mm("mm", 96f / 25.4f), cm("cm", 96f / 2.54f), inch("in", 96f),
	em("em", 16f), ex("ex", 8f), percent("%", 1f);

	private final String symbol;
	final float pixels;

	LengthUnit(String symbol, float pixels) {
		this.symbol = symbol;
		this.pixels = pixels;
	}

	/**
	 * @return the unit of that symbol ("px", "mm" …), or null
	 */
	static LengthUnit getUnitFromName(String name) {
		for (LengthUnit unit : values()) {
			// The symbol must match exactly, case included.
			if (unit.symbol.equals(name)) {
				return unit;
			}
		}
		return null;
	}
}
