/*
 * Holds a circle's centre and radius as LengthValue fields that setAttribute fills, while the
 * transform matrix lives in the parent class. reset releases each length so the element can be
 * emptied and filled again.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class Circle extends AbstractTransformElement {
	private final static String[] strings;

	LengthValue cx;
	LengthValue cy;
	LengthValue r;

	/**
	 * Each char is XORed with one of five keys picked by its index modulo 5, and the result is
	 * interned.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0, j = chars.length; i < j; i++) {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x2C);
				break;
			case 1:
				c = (char) (c ^ 0x1E);
				break;
			case 2:
				c = (char) (c ^ 0xD);
				break;
			case 3:
				c = (char) (c ^ 0x33);
				break;
			default:
				c = (char) (c ^ 0x4D);
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] splitChars(String text) {
		char[] result = text.toCharArray();
		if (result.length == 1) {
			result[0] = (char) (result[0] ^ 0x4D);
		}
		return result;
	}

	static {
		String[] encoded = new String[2];
		encoded[0] = "";
		encoded[1] = "";
		strings = encoded;
		for (int i = encoded.length, j = 0; j < i; j++) {
			encoded[j] = decrypt(splitChars(encoded[j]));
		}
	}

	@Override
	public void reset() {
		super.reset();

		// The null checks let reset run on a partly filled or already reset circle.
		if (cx != null) {
			cx.release();
			cx = null;
		}
		if (cy != null) {
			cy.release();
			cy = null;
		}
		if (r != null) {
			r.release();
			r = null;
		}
	}

	Circle() {
	}

	@Override
	public void setAttribute(ShapeAttribute attribute,
			LengthValue value) throws SvgException {
		switch (attribute) {
		case cx:
			this.cx = value;
			break;
		case cy:
			this.cy = value;
			break;
		case r:
			// The radius is stored before its sign check, so after the exception a negative value
			// stays in r until reset releases it.
			this.r = value;
			if (value.getValue() < 0.0F) {
				throw new SvgException(strings[1]);
			}
			break;
		default:
			// Attributes a circle does not use are only logged with their name appended, not
			// rejected, so parsing goes on.
			DebugLog.log(strings[0] + attribute.name());
		}
	}
}
