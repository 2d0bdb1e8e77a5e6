package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Builds an SvgImage from SVG XML: the svg root (size, viewBox), line, circle, ellipse, path, polyline, polygon, the
 * texts, the title and the description. Each attribute goes through the element's own hooks; an element that is not
 * in the model is skipped and its children go to the root.
 */
final class SvgParser extends DefaultHandler {

	/** The path commands, and the number of arguments each takes */
	private static final String COMMANDS = "ZHVMLTSQCA";
	/**
	 * Kept in step with COMMANDS: a letter's index there gives its argument count here. 'C' is at
	 * index 8, so it takes 6 numbers, and 'A' takes 7.
	 */
	private static final int[] ARGUMENTS = {0, 1, 1, 2, 2, 2, 4, 4, 6, 7};

	private SvgImage image;
	/** Text being read (text, title or desc element), or null */
	private TextNode text;

	SvgParser() {
	}

	/**
	 * @param flags unused
	 * @throws SvgException when the XML is malformed or an element refuses a value
	 */
	SvgImage parse(InputStream stream, int flags) throws SvgException {
		// The parser keeps its state (image, text) in fields, so one instance reads one stream at
		// a time.
		image = new SvgImage();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespaces on, element and attribute names come in localName. The qName
			// fallbacks below cover an empty one.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(stream, this);
			return image;
		} catch (SvgException e) {
			// SvgException is itself a SAXException, so it is caught first and passed on as it is,
			// not wrapped again.
			throw e;
		} catch (SAXException | IOException | ParserConfigurationException e) {
			// Other failures reach the caller as an SvgException that carries only their message.
			throw new SvgException(e.getMessage());
		}
	}

	/**
	 * Answers every external entity (the DTD of a DOCTYPE, say) with nothing, as the runtime's XML side does.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	void release() {
		image = null;
		text = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = localName.isEmpty() ? qName : localName;
		RootElement root = image.getRoot();
		BaseElement element;
		switch (name) {
		case "svg":
			RootElement svg = new RootElement();
			// Null when the attribute is absent, because parseLength returns null for a null
			// value.
			svg.width = parseLength(attributes.getValue("width"));
			svg.height = parseLength(attributes.getValue("height"));
			String viewBox = attributes.getValue("viewBox");
			if (viewBox != null) {
				PathDataParser parser = new PathDataParser(viewBox);
				float x = parser.readOptionalFloat(), y = parser.readOptionalFloat();
				// The viewBox is min-x, min-y, width, height, so right = x + width. "10 5 100 50"
				// gives (10, 5, 110, 55). Java evaluates the arguments left to right, which is why
				// the third and fourth numbers are read in this order.
				svg.viewBox = new RectF(x, y, x + parser.readOptionalFloat(), y + parser.readOptionalFloat());
			}
			element = svg;
			break;
		case "line":
			element = new Line();
			break;
		case "circle":
			element = new Circle();
			break;
		case "ellipse":
			element = new Ellipse();
			break;
		case "path":
			element = new PathAttributes();
			break;
		case "polyline":
			element = new PointsAttributes();
			break;
		case "polygon":
			element = new PolygonAttributes();
			break;
		case "text":
		case "title":
		case "desc":
			// Characters collect in this node until the element closes. A nested text, title or
			// desc replaces it.
			text = new TextNode("");
			// Only a text goes into the tree, and only once there is a root. A title or desc is
			// kept only as the image's title or description.
			if (name.equals("text") && root != null) {
				root.addChild(text);
				text.setParent(root);
			}
			// These elements get none of their attributes applied.
			return;
		default:
			return;
		}
		// With no root yet, the element is attached to the image itself.
		image.attach(root != null ? root : image, element);
		// Attributes apply in the order the document gives them. A style's declarations apply
		// where the style attribute stands.
		for (int i = 0; i < attributes.getLength(); i++) {
			String attribute = attributes.getLocalName(i);
			applyAttribute(element, attribute.isEmpty() ? attributes.getQName(i) : attribute, attributes.getValue(i));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text into several chunks, so each chunk is appended. Text outside
		// text, title or desc is dropped.
		if (text != null) {
			text.appendText(new String(ch, start, length));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.isEmpty() ? qName : localName;
		if (text != null && name.equals("title")) {
			image.setTitle(text.getText());
		} else if (text != null && name.equals("desc")) {
			image.setDescription(text.getText());
		}
		// The text node is already in the root, so closing it only ends the reading.
		if (name.equals("text") || name.equals("title") || name.equals("desc")) {
			text = null;
		}
	}

	private static void applyAttribute(BaseElement element, String name, String value) throws SvgException {
		if (name.equals("id")) {
			element.name = value;
			return;
		}
		// On an element that is not Transformable, transform falls through and is ignored as an
		// unknown name.
		if (name.equals("transform") && element instanceof Transformable) {
			((Transformable) element).setMatrix(parseTransform(value));
			return;
		}
		if (name.equals("style")) {
			// "fill:red; stroke-width:2" applies fill=red, then stroke-width=2. A value with ':'
			// in it keeps everything after the first ':'.
			for (String declaration : value.split(";")) {
				int separator = declaration.indexOf(':');
				// Declarations with no ':' or with an empty name are skipped.
				if (separator > 0) {
					applyAttribute(element, declaration.substring(0, separator).trim(),
							declaration.substring(separator + 1).trim());
				}
			}
			return;
		}
		ShapeAttribute attribute;
		try {
			// The match is exact and case-sensitive, after '-' becomes '_'; "stroke-width" becomes
			// stroke_width.
			attribute = ShapeAttribute.valueOf(name.replace('-', '_'));
		} catch (IllegalArgumentException e) {
			return; // not an attribute of the model (version, xmlns …)
		}
		switch (attribute) {
		case points:
		case pathLength:
			PathDataParser parser = new PathDataParser(value);
			// Each number is handed over on its own, in order. "10,20 30,40" makes four calls, and
			// reading stops at the first thing that is not a number.
			for (float f = parser.readOptionalFloat(); !Float.isNaN(f); f = parser.readOptionalFloat()) {
				element.setFloatValue(attribute, f);
			}
			break;
		case d:
			element.setPathValue(attribute, parsePath(value));
			break;
		case fill:
		case stroke:
			// The colour travels as a float. Any 0xRRGGBB is at most 16777215, below 2^24, so it
			// is held exactly.
			element.setPaintValue(attribute, new LengthValue(parseColor(value)));
			break;
		case fill_rule:
		case clip_rule:
			// nonzero gives 0, evenodd gives 1, anything else -1. Only 1 fills even-odd when
			// drawn.
			element.setPaintValue(attribute, new LengthValue(value.equals("nonzero") ? 0 : value.equals("evenodd") ? 1 : -1));
			break;
		default:
			// Every other attribute has to read as a length, or the whole parse fails with
			// "name=value".
			LengthValue length = parseLength(value);
			if (length == null) {
				throw new SvgException(name + "=" + value);
			}
			// stroke-width and stroke-opacity go to the paint; the rest are the shape's geometry.
			if (attribute == ShapeAttribute.stroke_width || attribute == ShapeAttribute.stroke_opacity) {
				element.setPaintValue(attribute, length);
			} else {
				element.setAttribute(attribute, length);
			}
		}
	}

	private static LengthValue parseLength(String value) {
		return value != null ? new PathDataParser(value).readLength() : null;
	}

	/**
	 * @return the colour as 0xRRGGBB, NaN for "none", -1 for a colour that cannot be read: a name or #RRGGBB as
	 *         Android reads it, else #RGB or rgb(…) as the runtime's {@link ColorUtils#parseColor} reads it
	 */
	static float parseColor(String value) {
		if (value.equals("none")) {
			return Float.NaN;
		}
		try {
			// The mask drops any alpha, so "#80FF0000" gives 0xFF0000, the same as "red".
			return Color.parseColor(value) & 0xFFFFFF;
		} catch (IllegalArgumentException e) {
			// not a name nor #RRGGBB
		}
		try {
			// Blanks are removed first, so "rgb(255, 0, 0)" is read as "rgb(255,0,0)".
			return ColorUtils.parseColor(value.replaceAll("\\s", "")) & 0xFFFFFF;
		} catch (WDException e) {
			return -1;
		}
	}

	/**
	 * @return the transform list ("translate(10,20) rotate(45)" …) as one matrix
	 */
	static Matrix parseTransform(String value) {
		PathDataParser parser = new PathDataParser(value);
		Matrix matrix = new Matrix();
		float[] a = new float[6];
		for (String command = parser.readCommand(); command != null; command = parser.readCommand()) {
			int n = 0;
			// At most six numbers are kept for each command.
			for (float f = parser.readOptionalFloat(); !Float.isNaN(f) && n < 6; f = parser.readOptionalFloat()) {
				a[n++] = f;
			}
			Matrix m = new Matrix();
			switch (command) {
			case "matrix":
				// SVG's matrix(a b c d e f) is the 3x3 [a c e; b d f; 0 0 1]. setValues takes it
				// row by row.
				m.setValues(new float[] {a[0], a[2], a[4], a[1], a[3], a[5], 0, 0, 1});
				break;
			case "translate":
				// translate(tx) alone moves along x only.
				m.setTranslate(a[0], n > 1 ? a[1] : 0);
				break;
			case "scale":
				// scale(s) alone scales both axes by s.
				m.setScale(a[0], n > 1 ? a[1] : a[0]);
				break;
			case "rotate":
				// Angles are in degrees, as setRotate takes them. The centre is used only when all
				// three numbers are given.
				m.setRotate(a[0], n > 2 ? a[1] : 0, n > 2 ? a[2] : 0);
				break;
			case "skewX":
				// The skew factor is the tangent of the angle: skewX(45) gives 1. An unknown
				// command leaves m as identity.
				m.setSkew((float) Math.tan(Math.toRadians(a[0])), 0);
				break;
			case "skewY":
				m.setSkew(0, (float) Math.tan(Math.toRadians(a[0])));
				break;
			}
			// preConcat makes the rightmost transform act first on a point. "translate(10,20)
			// rotate(45)" rotates, then translates.
			matrix.preConcat(m);
			parser.skipWhitespace();
			// Skips the command's closing parenthesis and the separators before the next command.
			parser.consumeChar(')');
			parser.skipCommaWsp();
		}
		return matrix;
	}

	/**
	 * @return the path of the path data (the d attribute), as far as it can be read
	 */
	static Path parsePath(String value) {
		PathDataParser parser = new PathDataParser(value);
		Path path = new Path();
		float[] a = new float[7];
		// (x, y) is the current point and (startX, startY) the subpath start that Z returns to.
		// (ctrlX, ctrlY) is the last control point, which S and T reflect.
		float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
		char command = 0, previous = 0;
		while (true) {
			parser.skipCommaWsp();
			if (parser.hasLetter()) {
				command = (char) parser.nextChar();
			} else if (parser.isAtEnd() || command == 0) {
				return path;
			}
			char absolute = Character.toUpperCase(command);
			int n = COMMANDS.indexOf(absolute);
			// An unknown letter or a missing number ends the path there, keeping what was built so
			// far.
			if (n < 0) {
				return path;
			}
			for (int i = 0; i < ARGUMENTS[n]; i++) {
				if (absolute == PathAttributes.ARC_ABS && (i == 3 || i == 4)) {
					// the arc's flags: one character each, which may stand without separators ("0140")
					parser.skipCommaWsp();
					a[i] = parser.readFlag() ? 1 : 0;
					continue;
				}
				a[i] = parser.readOptionalFloat();
				if (Float.isNaN(a[i])) {
					return path;
				}
			}
			// Lowercase commands are relative to the current point. From (10,10), "l 5 0" draws to
			// (15,10).
			float ox = command == absolute ? 0 : x, oy = command == absolute ? 0 : y;
			boolean reflected = (absolute == PathAttributes.SMOOTH_CUBIC_ABS && "CS".indexOf(previous) >= 0)
					|| (absolute == PathAttributes.SMOOTH_QUAD_ABS && "QT".indexOf(previous) >= 0);
			// After C/S (or Q/T), the first control point is the last one mirrored through the
			// current point. Control (8,0) with current point (10,0) gives (12,0). Otherwise it is
			// the current point itself.
			float reflectedX = reflected ? 2 * x - ctrlX : x, reflectedY = reflected ? 2 * y - ctrlY : y;
			switch (absolute) {
			case PathAttributes.MOVE_ABS:
				// Java evaluates these assignments right to left, so the new point also becomes
				// the subpath start.
				path.moveTo(startX = x = ox + a[0], startY = y = oy + a[1]);
				// Numbers after a move are line-tos of the same kind, absolute or relative. "M0 0
				// 10 10" draws a line to (10,10).
				command = command == absolute ? PathAttributes.LINE_ABS : PathAttributes.LINE_REL;
				break;
			case PathAttributes.LINE_ABS:
				path.lineTo(x = ox + a[0], y = oy + a[1]);
				break;
			case PathAttributes.HORIZONTAL_ABS:
				path.lineTo(x = ox + a[0], y);
				break;
			case PathAttributes.VERTICAL_ABS:
				path.lineTo(x, y = oy + a[0]);
				break;
			case PathAttributes.CUBIC_ABS:
				path.cubicTo(ox + a[0], oy + a[1], ctrlX = ox + a[2], ctrlY = oy + a[3], x = ox + a[4], y = oy + a[5]);
				break;
			case PathAttributes.SMOOTH_CUBIC_ABS:
				path.cubicTo(reflectedX, reflectedY, ctrlX = ox + a[0], ctrlY = oy + a[1], x = ox + a[2], y = oy + a[3]);
				break;
			case PathAttributes.QUAD_ABS:
				path.quadTo(ctrlX = ox + a[0], ctrlY = oy + a[1], x = ox + a[2], y = oy + a[3]);
				break;
			case PathAttributes.SMOOTH_QUAD_ABS:
				path.quadTo(ctrlX = reflectedX, ctrlY = reflectedY, x = ox + a[0], y = oy + a[1]);
				break;
			case PathAttributes.ARC_ABS:
				// Arguments are evaluated left to right, so the arc receives the previous point
				// before x and y are updated.
				arc(path, x, y, a, x = ox + a[5], y = oy + a[6]);
				break;
			default:
				// Z: closes the subpath and returns to its start. Numbers after it end the path.
				path.close();
				x = startX;
				y = startY;
				command = 0;
			}
			previous = absolute;
		}
	}

	/**
	 * Adds an elliptic arc (radii a[0], a[1], x axis rotation a[2], large arc flag a[3], sweep flag a[4]) from (x0, y0)
	 * to (x, y): its centre is worked out from its two ends, and it is drawn in the ellipse's own axes.
	 */
	private static void arc(Path path, float x0, float y0, float[] a, float x, float y) {
		double rx = Math.abs(a[0]), ry = Math.abs(a[1]), phi = Math.toRadians(a[2]);
		// A zero radius makes the arc a straight line.
		if (rx == 0 || ry == 0) {
			path.lineTo(x, y);
			return;
		}
		// (x1, y1) is half the chord, turned by -phi into the ellipse's axes.
		double cos = Math.cos(phi), sin = Math.sin(phi), dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
		double x1 = cos * dx + sin * dy, y1 = -sin * dx + cos * dy;
		// Radii too small for the chord are scaled up until the ellipse just fits; they are never
		// shrunk. rx = ry = 1 from (0,0) to (4,0) scales by 2.
		double scale = Math.sqrt(Math.max(1, x1 * x1 / (rx * rx) + y1 * y1 / (ry * ry)));
		rx *= scale;
		ry *= scale;
		double squares = rx * rx * y1 * y1 + ry * ry * x1 * x1;
		// max(0, …) absorbs rounding below zero once the radii are scaled. The sign picks one of
		// the two possible centres: minus when the large-arc and sweep flags are equal.
		double k = Math.sqrt(Math.max(0, (rx * rx * ry * ry - squares) / squares)) * ((a[3] != 0) == (a[4] != 0) ? -1 : 1);
		double cx1 = k * rx * y1 / ry, cy1 = -k * ry * x1 / rx;
		// The angles are taken on the ellipse brought back to a circle, in degrees as arcTo takes
		// them.
		double start = Math.toDegrees(Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx));
		double sweep = Math.toDegrees(Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx)) - start;
		// A sweep flag of 1 turns positively, and 0 negatively.
		if (a[4] != 0 && sweep < 0) {
			sweep += 360;
		} else if (a[4] == 0 && sweep > 0) {
			sweep -= 360;
		}
		// In the ellipse's axes (the path turned by -phi), the centre is (cx1, cy1) plus the middle of the ends
		Matrix rotation = new Matrix();
		// arcTo draws only axis-aligned ovals. The path is therefore turned by -phi, the arc is
		// added, and the path is turned back.
		rotation.setRotate(-a[2]);
		path.transform(rotation);
		float[] centre = {(x0 + x) / 2f, (y0 + y) / 2f};
		rotation.mapPoints(centre);
		float cx = centre[0] + (float) cx1, cy = centre[1] + (float) cy1;
		path.arcTo(new RectF(cx - (float) rx, cy - (float) ry, cx + (float) rx, cy + (float) ry), (float) start,
				(float) sweep, false);
		rotation.setRotate(a[2]);
		path.transform(rotation);
	}
}
