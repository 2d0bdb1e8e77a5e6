package fr.pcsoft.wdjava.ui.svg;

/**
 * The attributes of the SVG shapes, named as in SVG with '_' for '-'.
 */
enum ShapeAttribute {
	/**
	 * Matched by name after '-' becomes '_', so renaming a constant changes which attribute is
	 * read.
	 */
	x1, y1, x2, y2, cx, cy, r, rx, ry, points, pathLength, d, fill, stroke, stroke_width, stroke_opacity, fill_rule,
	clip_rule
}
