/*
 * Holds a line's two end points as four LengthValue fields filled through setAttribute. Unlike
 * circles and ellipses, no value is range checked, so negative coordinates are accepted.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class Line extends AbstractTransformElement {
	private final static String message;

	LengthValue x1;
	LengthValue y1;
	LengthValue x2;
	LengthValue y2;

	private static String decrypt(char[] chars) {
		for (int i = 0, j = chars.length; i < j; i++) {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x68);
				break;
			case 1:
				c = (char) (c ^ 0x7C);
				break;
			case 2:
				c = (char) (c ^ 0x64);
				break;
			case 3:
				c = (char) (c ^ 0x9);
				break;
			default:
				c = (char) (c ^ 0x52);
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] splitChars(String text) {
		char[] result = text.toCharArray();
		if (result.length == 1) {
			result[0] = (char) (result[0] ^ 0x52);
		}
		return result;
	}

	static {
		// The one message is built once when the class loads, through the same per-character
		// transform the other shapes use.
		message = decrypt(splitChars(""));
	}

	@Override
	public void reset() {
		super.reset();

		// Each end point is released and nulled after super.reset, and the null checks let reset
		// run on a partly filled line.
		if (x1 != null) {
			x1.release();
			x1 = null;
		}
		if (y1 != null) {
			y1.release();
			y1 = null;
		}
		if (x2 != null) {
			x2.release();
			x2 = null;
		}
		if (y2 != null) {
			y2.release();
			y2 = null;
		}
	}

	Line() {
	}

	@Override
	public void setAttribute(ShapeAttribute attribute,
			LengthValue value) throws SvgException {
		switch (attribute) {
		case x1:
			x1 = value;
			break;
		case y1:
			y1 = value;
			break;
		case x2:
			x2 = value;
			break;
		case y2:
			y2 = value;
			break;
		default:
			// Attributes other than the four coordinates are logged with their name appended and
			// otherwise ignored.
			DebugLog.log(message + attribute.name());
		}
	}
}
