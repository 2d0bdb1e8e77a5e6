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
	private static final String COMMANDES = "ZHVMLTSQCA";
	private static final int[] ARGUMENTS = {0, 1, 1, 2, 2, 2, 4, 4, 6, 7};

	private SvgImage image;
	/** Text being read (text, title or desc element), or null */
	private TextNode texte;

	SvgParser() {
	}

	/**
	 * @param flags unused
	 * @throws SvgException when the XML is malformed or an element refuses a value
	 */
	SvgImage parse(InputStream stream, int flags) throws SvgException {
		image = new SvgImage();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(stream, this);
			return image;
		} catch (SvgException e) {
			throw e;
		} catch (SAXException | IOException | ParserConfigurationException e) {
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
		texte = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributs) throws SAXException {
		String nom = localName.isEmpty() ? qName : localName;
		RootElement root = image.getRoot();
		BaseElement element;
		switch (nom) {
		case "svg":
			RootElement svg = new RootElement();
			svg.width = longueur(attributs.getValue("width"));
			svg.height = longueur(attributs.getValue("height"));
			String boite = attributs.getValue("viewBox");
			if (boite != null) {
				PathDataParser lecteur = new PathDataParser(boite);
				float x = lecteur.readOptionalFloat(), y = lecteur.readOptionalFloat();
				svg.viewBox = new RectF(x, y, x + lecteur.readOptionalFloat(), y + lecteur.readOptionalFloat());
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
			element = new DefaultPointsAttributes();
			break;
		case "text":
		case "title":
		case "desc":
			texte = new TextNode("");
			if (nom.equals("text") && root != null) {
				root.addChild(texte);
				texte.setParent(root);
			}
			return;
		default:
			return;
		}
		image.attach(root != null ? root : image, element);
		for (int i = 0; i < attributs.getLength(); i++) {
			String attribut = attributs.getLocalName(i);
			appliquer(element, attribut.isEmpty() ? attributs.getQName(i) : attribut, attributs.getValue(i));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (texte != null) {
			texte.appendText(new String(ch, start, length));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String nom = localName.isEmpty() ? qName : localName;
		if (texte != null && nom.equals("title")) {
			image.setTitle(texte.getText());
		} else if (texte != null && nom.equals("desc")) {
			image.setDescription(texte.getText());
		}
		if (nom.equals("text") || nom.equals("title") || nom.equals("desc")) {
			texte = null;
		}
	}

	private static void appliquer(BaseElement element, String nom, String valeur) throws SvgException {
		if (nom.equals("id")) {
			element.name = valeur;
			return;
		}
		if (nom.equals("transform") && element instanceof Transformable) {
			((Transformable) element).setMatrix(matrice(valeur));
			return;
		}
		if (nom.equals("style")) {
			for (String declaration : valeur.split(";")) {
				int separateur = declaration.indexOf(':');
				if (separateur > 0) {
					appliquer(element, declaration.substring(0, separateur).trim(),
							declaration.substring(separateur + 1).trim());
				}
			}
			return;
		}
		ShapeAttribute attribut;
		try {
			attribut = ShapeAttribute.valueOf(nom.replace('-', '_'));
		} catch (IllegalArgumentException e) {
			return; // not an attribute of the model (version, xmlns …)
		}
		switch (attribut) {
		case points:
		case pathLength:
			PathDataParser lecteur = new PathDataParser(valeur);
			for (float f = lecteur.readOptionalFloat(); !Float.isNaN(f); f = lecteur.readOptionalFloat()) {
				element.setFloatValue(attribut, f);
			}
			break;
		case d:
			element.setPathValue(attribut, chemin(valeur));
			break;
		case fill:
		case stroke:
			element.setPaintValue(attribut, new LengthValue(couleur(valeur)));
			break;
		case fill_rule:
		case clip_rule:
			element.setPaintValue(attribut, new LengthValue(valeur.equals("nonzero") ? 0 : valeur.equals("evenodd") ? 1 : -1));
			break;
		default:
			LengthValue longueur = longueur(valeur);
			if (longueur == null) {
				throw new SvgException(nom + "=" + valeur);
			}
			if (attribut == ShapeAttribute.stroke_width || attribut == ShapeAttribute.stroke_opacity) {
				element.setPaintValue(attribut, longueur);
			} else {
				element.setAttribute(attribut, longueur);
			}
		}
	}

	private static LengthValue longueur(String valeur) {
		return valeur != null ? new PathDataParser(valeur).readLength() : null;
	}

	/**
	 * @return the colour as 0xRRGGBB, NaN for "none", -1 for a colour that cannot be read: a name or #RRGGBB as
	 *         Android reads it, else #RGB or rgb(…) as the runtime's {@link ColorUtils#parseColor} reads it
	 */
	static float couleur(String valeur) {
		if (valeur.equals("none")) {
			return Float.NaN;
		}
		try {
			return Color.parseColor(valeur) & 0xFFFFFF;
		} catch (IllegalArgumentException e) {
			// not a name nor #RRGGBB
		}
		try {
			return ColorUtils.parseColor(valeur.replaceAll("\\s", "")) & 0xFFFFFF;
		} catch (WDException e) {
			return -1;
		}
	}

	/**
	 * @return the transform list ("translate(10,20) rotate(45)" …) as one matrix
	 */
	static Matrix matrice(String valeur) {
		PathDataParser lecteur = new PathDataParser(valeur);
		Matrix matrice = new Matrix();
		float[] a = new float[6];
		for (String commande = lecteur.readCommand(); commande != null; commande = lecteur.readCommand()) {
			int n = 0;
			for (float f = lecteur.readOptionalFloat(); !Float.isNaN(f) && n < 6; f = lecteur.readOptionalFloat()) {
				a[n++] = f;
			}
			Matrix m = new Matrix();
			switch (commande) {
			case "matrix":
				m.setValues(new float[] {a[0], a[2], a[4], a[1], a[3], a[5], 0, 0, 1});
				break;
			case "translate":
				m.setTranslate(a[0], n > 1 ? a[1] : 0);
				break;
			case "scale":
				m.setScale(a[0], n > 1 ? a[1] : a[0]);
				break;
			case "rotate":
				m.setRotate(a[0], n > 2 ? a[1] : 0, n > 2 ? a[2] : 0);
				break;
			case "skewX":
				m.setSkew((float) Math.tan(Math.toRadians(a[0])), 0);
				break;
			case "skewY":
				m.setSkew(0, (float) Math.tan(Math.toRadians(a[0])));
				break;
			}
			matrice.preConcat(m);
			lecteur.skipWhitespace();
			lecteur.consumeChar(')');
			lecteur.skipCommaWsp();
		}
		return matrice;
	}

	/**
	 * @return the path of the path data (the d attribute), as far as it can be read
	 */
	static Path chemin(String valeur) {
		PathDataParser lecteur = new PathDataParser(valeur);
		Path path = new Path();
		float[] a = new float[7];
		float x = 0, y = 0, debutX = 0, debutY = 0, ctrlX = 0, ctrlY = 0;
		char commande = 0, precedente = 0;
		while (true) {
			lecteur.skipCommaWsp();
			if (lecteur.hasLetter()) {
				commande = (char) lecteur.nextChar();
			} else if (lecteur.isAtEnd() || commande == 0) {
				return path;
			}
			char absolue = Character.toUpperCase(commande);
			int n = COMMANDES.indexOf(absolue);
			if (n < 0) {
				return path;
			}
			for (int i = 0; i < ARGUMENTS[n]; i++) {
				if (absolue == PathAttributes.ARC_ABS && (i == 3 || i == 4)) {
					// the arc's flags: one character each, which may stand without separators ("0140")
					lecteur.skipCommaWsp();
					a[i] = lecteur.readFlag() ? 1 : 0;
					continue;
				}
				a[i] = lecteur.readOptionalFloat();
				if (Float.isNaN(a[i])) {
					return path;
				}
			}
			float ox = commande == absolue ? 0 : x, oy = commande == absolue ? 0 : y;
			boolean reflet = (absolue == PathAttributes.SMOOTH_CUBIC_ABS && "CS".indexOf(precedente) >= 0)
					|| (absolue == PathAttributes.SMOOTH_QUAD_ABS && "QT".indexOf(precedente) >= 0);
			float refletX = reflet ? 2 * x - ctrlX : x, refletY = reflet ? 2 * y - ctrlY : y;
			switch (absolue) {
			case PathAttributes.MOVE_ABS:
				path.moveTo(debutX = x = ox + a[0], debutY = y = oy + a[1]);
				commande = commande == absolue ? PathAttributes.LINE_ABS : PathAttributes.LINE_REL;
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
				path.cubicTo(refletX, refletY, ctrlX = ox + a[0], ctrlY = oy + a[1], x = ox + a[2], y = oy + a[3]);
				break;
			case PathAttributes.QUAD_ABS:
				path.quadTo(ctrlX = ox + a[0], ctrlY = oy + a[1], x = ox + a[2], y = oy + a[3]);
				break;
			case PathAttributes.SMOOTH_QUAD_ABS:
				path.quadTo(ctrlX = refletX, ctrlY = refletY, x = ox + a[0], y = oy + a[1]);
				break;
			case PathAttributes.ARC_ABS:
				arc(path, x, y, a, x = ox + a[5], y = oy + a[6]);
				break;
			default:
				path.close();
				x = debutX;
				y = debutY;
				commande = 0;
			}
			precedente = absolue;
		}
	}

	/**
	 * Adds an elliptic arc (radii a[0], a[1], x axis rotation a[2], large arc flag a[3], sweep flag a[4]) from (x0, y0)
	 * to (x, y): its centre is worked out from its two ends, and it is drawn in the ellipse's own axes.
	 */
	private static void arc(Path path, float x0, float y0, float[] a, float x, float y) {
		double rx = Math.abs(a[0]), ry = Math.abs(a[1]), phi = Math.toRadians(a[2]);
		if (rx == 0 || ry == 0) {
			path.lineTo(x, y);
			return;
		}
		double cos = Math.cos(phi), sin = Math.sin(phi), dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
		double x1 = cos * dx + sin * dy, y1 = -sin * dx + cos * dy;
		double echelle = Math.sqrt(Math.max(1, x1 * x1 / (rx * rx) + y1 * y1 / (ry * ry)));
		rx *= echelle;
		ry *= echelle;
		double carres = rx * rx * y1 * y1 + ry * ry * x1 * x1;
		double k = Math.sqrt(Math.max(0, (rx * rx * ry * ry - carres) / carres)) * ((a[3] != 0) == (a[4] != 0) ? -1 : 1);
		double cx1 = k * rx * y1 / ry, cy1 = -k * ry * x1 / rx;
		double debut = Math.toDegrees(Math.atan2((y1 - cy1) / ry, (x1 - cx1) / rx));
		double balayage = Math.toDegrees(Math.atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx)) - debut;
		if (a[4] != 0 && balayage < 0) {
			balayage += 360;
		} else if (a[4] == 0 && balayage > 0) {
			balayage -= 360;
		}
		// In the ellipse's axes (the path turned by -phi), the centre is (cx1, cy1) plus the middle of the ends
		Matrix rotation = new Matrix();
		rotation.setRotate(-a[2]);
		path.transform(rotation);
		float[] centre = {(x0 + x) / 2f, (y0 + y) / 2f};
		rotation.mapPoints(centre);
		float cx = centre[0] + (float) cx1, cy = centre[1] + (float) cy1;
		path.arcTo(new RectF(cx - (float) rx, cy - (float) ry, cx + (float) rx, cy + (float) ry), (float) debut,
				(float) balayage, false);
		rotation.setRotate(a[2]);
		path.transform(rotation);
	}
}
