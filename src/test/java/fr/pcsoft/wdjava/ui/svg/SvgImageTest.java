/*
 * Exercises the SVG support. SvgImage parses a document from bytes, a stream, a file or a
 * registered app resource, and SvgRenderer and SvgImage draw it into bitmaps. SvgParser and
 * PathDataParser turn path data and transforms into Android paths and matrices. The tests check
 * rendered pixels, titles, descriptions and references, and how width, height and viewBox give
 * bounds. They also check that invalid values or malformed XML give null, and that a bitmap
 * drawable recycles its bitmap on release. contexte runs before and after every test because one
 * test swaps the app context for a wrapper.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgImageTest {

	/** viewBox 50×50: drawn at 100×100, each user unit is 2 pixels */
	private static final String FORMES = "<svg xmlns='http://www.w3.org/2000/svg' width='50' height='50' viewBox='0 0 50 50'>"
			+ "<title>Shapes</title><desc>Four shapes</desc>"
			+ "<circle id='c' cx='10' cy='10' r='8' fill='none' stroke='rgb(0,0,255)' stroke-width='2'/>"
			+ "<ellipse cx='35' cy='10' rx='10' ry='5' style='fill:#f00'/>"
			+ "<line x1='0' y1='30' x2='100%' y2='30' stroke='lime' stroke-width='2'/>"
			+ "<path d='M0 0 h10 v10 h-10 z' fill='yellow' transform='translate(30,35)'/>"
			+ "<polygon points='0,40 10,40 10,50 0,50'/><text x='1' y='1'>K</text></svg>";

	/**
	 * A fresh folder per test, deleted afterwards, holds the SVG file written by the loading test.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Resetting the context after each test undoes the wrapper installed by the loading test, so
	 * later tests see the normal resources.
	 */
	@Before
	@After // the loading test swaps the app's resources
	public void contexte() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void shapesAreDrawnWithTheirFillStrokeAndTransform() {
		// the usual SVG 1.1 DOCTYPE: its external DTD is not fetched
		String doctype = "<!DOCTYPE svg PUBLIC '-//W3C//DTD SVG 1.1//EN' 'http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd'>";
		// At scale 2 the ellipse centre (35,10) lands on (70,20), and the square path moved by
		// (30,35) spans user 30..40 by 35..45, i.e. pixels 60..80 by 70..90, which contains
		// (70,80).
		Bitmap bitmap = SvgImage.renderBytesBitmap((doctype + FORMES).getBytes(StandardCharsets.UTF_8), 100, 100);
		assertEquals(0, bitmap.getPixel(20, 20)); // circle without fill
		// Pixel (36,20) is user (18,10), 8 units from the circle centre, inside the stroke that
		// runs from radius 7 to 9.
		assertEquals(0xFF0000FF, bitmap.getPixel(36, 20)); // its stroke
		assertEquals(0xFFFF0000, bitmap.getPixel(70, 20)); // ellipse
		// 100% resolves against the width of 50 user units, so the line reaches user x 47.5 (pixel
		// 95) at y 30 (pixel 60).
		assertEquals(0xFF00FF00, bitmap.getPixel(95, 60)); // line to 100% of the width
		assertEquals(0xFFFFFF00, bitmap.getPixel(70, 80)); // path moved by its transform
		assertEquals(0xFF000000, bitmap.getPixel(10, 90)); // polygon, black by default
		assertEquals(0, bitmap.getPixel(45, 85));
		// the arc's flags written together: 0140 is flag 0, flag 1, then 40
		String arc = "<svg width='50' height='50'><path d='M10 40 a20 20 0 0140 0 z'/></svg>";
		// The arc runs from (10,40) to (50,40) with radius 20, a half circle around (30,40);
		// filled black, it covers (30,30), 10 units above the centre, only if 0140 splits into
		// flags 0 and 1 and the coordinate 40.
		assertEquals(0xFF000000, SvgImage.renderBytesBitmap(arc.getBytes(StandardCharsets.UTF_8), 50, 50).getPixel(30, 30));
	}

	@Test
	public void loadsFromAFileAStreamAndARegisteredResource() throws Exception {
		File fichier = dossier.newFile("formes.svg");
		Files.write(fichier.toPath(), FORMES.getBytes(StandardCharsets.UTF_8));
		assertEquals("Shapes", SvgImage.loadSource(fichier.getPath()).getTitle());
		SvgImage image = SvgImage.parseStream(new ByteArrayInputStream(FORMES.getBytes(StandardCharsets.UTF_8)), 0);
		assertEquals("Four shapes", image.getDescription());
		// Index 5 is the text element after the circle, ellipse, line, path and polygon, so title
		// and desc are not among the root's children.
		TextNode texte = (TextNode) image.getRoot().getChildren().get(5);
		assertEquals("K", texte.getText());
		assertEquals(image.getRoot(), texte.getParent());
		// resolveReference takes a "#id" fragment and returns the element carrying that id.
		assertEquals("c", ((BaseElement) image.resolveReference("#c")).getName());

		// a raw resource of the app, registered under its file name as the project registers its files
		Context application = RuntimeEnvironment.getApplication();
		// These Resources serve FORMES for one id and throw NotFoundException for any other, which
		// loadResource turns into the null checked below.
		Resources brutes = new Resources(application.getAssets(), application.getResources().getDisplayMetrics(),
				application.getResources().getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				if (id != 0x7f0e0001) {
					throw new Resources.NotFoundException();
				}
				return new ByteArrayInputStream(FORMES.getBytes(StandardCharsets.UTF_8));
			}
		};
		// The wrapper returns itself as the application context, so code that asks for the
		// application context still reaches the replaced Resources.
		WDAppManager.setContext(new ContextWrapper(application) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public Resources getResources() {
				return brutes;
			}
		});
		// Lookups then find the resource by file name alone and ignore case, as both "formes.svg"
		// and "FORMES.SVG" resolve.
		ResourceManager.register("D:\\PROJET\\FORMES.SVG", 0x7f0e0001, "");
		assertEquals("Shapes", SvgImage.loadSource("formes.svg").getTitle());
		// The drawable's intrinsic width is the document width of 50.
		assertEquals(50, SvgImage.loadPicture("FORMES.SVG").getIntrinsicWidth());
		assertNull(SvgImage.loadResource(0x7f0e0002));
	}

	@Test
	public void boundsComeFromWidthHeightAndViewBox() {
		// 50% of the viewBox width 200 gives 100, and the missing height follows the 200:100
		// ratio, giving 50; getSizeOrDefault returns the whole viewBox size instead.
		assertEquals(new RectF(0, 0, 100, 50), lire("<svg width='50%' viewBox='0 0 200 100'/>").computeBounds(1f));
		assertEquals(new RectF(0, 0, 200, 100), lire("<svg width='50%' viewBox='0 0 200 100'/>").getSizeOrDefault(1f));
		// Explicit sizes are multiplied by the scale argument: 30 × 2 by 20 × 2.
		assertEquals(new RectF(0, 0, 60, 40), lire("<svg width='30' height='20'/>").getSizeOrDefault(2f));
		// One inch counts as 96 pixels, and with no height or viewBox the height comes out at 96
		// too.
		assertEquals(new RectF(0, 0, 96, 96), lire("<svg width='1in'/>").computeBounds(1f));
		// With no size at all the default is 512 square; an empty SvgImage gives an empty rect,
		// and rendering it gives no bitmap.
		assertEquals(new RectF(0, 0, 512, 512), lire("<svg/>").getSizeOrDefault(1f));
		assertEquals(new RectF(0, 0, 0, 0), new SvgImage().getSizeOrDefault(1f));
		assertNull(SvgRenderer.renderBitmap(new SvgImage(), 0, 0));
	}

	@Test
	public void invalidValuesAndMalformedXmlGiveNoImage() {
		assertNotNull(lire("<svg><line r='5' x1='1'/></svg>")); // an attribute the element does not take is ignored
		// Negative radii, lengths and stroke widths, an unknown colour, a non-numeric length, a
		// root other than svg, an unclosed element and non-XML text all make parsing return null
		// instead of throwing.
		String[] invalides = {"<svg><circle r='-1'/></svg>", "<svg><ellipse rx='-2'/></svg>",
				"<svg><path pathLength='-1'/></svg>", "<svg><line stroke-width='-1'/></svg>",
				"<svg><circle fill='nocolour'/></svg>", "<svg><circle r='big'/></svg>", "<circle r='1'/>",
				"<svg><circle></svg>", "not xml"};
		for (String invalide : invalides) {
			assertNull(invalide, lire(invalide));
		}
	}

	@Test
	public void pathDataParserReadsTokens() {
		PathDataParser lecteur = new PathDataParser("translate(10,20)");
		// readCommand consumes the name and the opening parenthesis, so readFloat reads 10 next
		// and skipCommaWsp then consumes the comma.
		assertEquals("translate", lecteur.readCommand());
		assertEquals(10f, lecteur.readFloat(), 0f);
		assertTrue(lecteur.skipCommaWsp());
		assertEquals(20f, lecteur.readFloat(), 0f);
		assertTrue(lecteur.consumeChar(')'));
		lecteur = new PathDataParser("10.5,20 3e1");
		assertEquals(10.5f, lecteur.readFloat(), 0f);
		// readOptionalFloat skips a leading separator itself, reading 20 after the comma and 3e1
		// as 30 after the space; at the end of input readInt gives Integer.MIN_VALUE.
		assertEquals(20f, lecteur.readOptionalFloat(), 0f);
		assertEquals(30f, lecteur.readOptionalFloat(), 0f);
		assertTrue(Float.isNaN(lecteur.readOptionalFloat())); // at the end of input: not found
		assertEquals(Integer.MIN_VALUE, lecteur.readInt());
		lecteur = new PathDataParser("50% 12mm 10 20");
		// readLength attaches a unit only when one directly follows the number and does not skip
		// the whitespace before it, hence the skipWhitespace calls.
		assertEquals(LengthUnit.percent, lecteur.readLength().getUnit());
		lecteur.skipWhitespace();
		assertEquals(LengthUnit.mm, lecteur.readLength().getUnit());
		lecteur.skipWhitespace();
		LengthValue nombre = lecteur.readLength();
		assertEquals(10f, nombre.getValue(), 0f);
		assertNull(nombre.getUnit());
		assertEquals(20f, lecteur.readOptionalFloat(), 0f); // " 2" is no unit: left to read
		lecteur = new PathDataParser("1'abc' x");
		// readFlag reads the digit 1 as true; readQuoted returns the text between single quotes,
		// and null where no quote follows.
		assertTrue(lecteur.readFlag());
		assertEquals("abc", lecteur.readQuoted());
		assertNull(lecteur.readQuoted());
	}

	@Test
	public void pathDataAndTransformsFollowSvgRules() {
		assertEquals(new RectF(10, 10, 30, 30), limites("M10 10 h20 v20 H10 z"));
		assertEquals(new RectF(10, 10, 30, 30), limites("m10,10 20,0 0,20")); // after m, pairs are relative lines
		assertEquals(new RectF(0, 0, 100, 50), limites("M0 50 A50 50 0 0 1 100 50")); // upper half circle
		// s reflects the control (20,20) about (20,0) to (20,-20), and its own control lands at
		// (40,20); Path.computeBounds spans the control points, giving y from -20 to 20.
		assertEquals(new RectF(0, -20, 40, 20), limites("M0 0 C0 20 20 20 20 0 s20 20 20 0")); // reflected control
		assertEquals(new RectF(0, 0, 10, 10), limites("M0 0 L10 10 L x 5")); // read up to the error
		float[] point = {1, 1};
		// The list is applied to points right to left: (1,1) scales to (2,2), then moves to
		// (12,22).
		SvgParser.parseTransform("translate(10,20) scale(2)").mapPoints(point);
		assertEquals(12f, point[0], 1e-4f);
		assertEquals(22f, point[1], 1e-4f);
		point = new float[] {1, 0};
		// In y-down coordinates, 90 degrees turns (1,0) into (0,1).
		SvgParser.parseTransform("rotate(90)").mapPoints(point);
		assertEquals(1f, point[1], 1e-4f);
	}

	@Test
	public void bitmapDrawableDrawsTheImageAndReleasesIt() {
		// At 50×50 the 50-unit document draws at scale 1, so the ellipse fills pixel (35,10)
		// directly.
		SvgBitmapDrawable drawable = lire(FORMES).createBitmapDrawable(50, 50);
		Bitmap bitmap = drawable.getBitmap();
		assertEquals(50, bitmap.getWidth());
		assertEquals(0xFFFF0000, bitmap.getPixel(35, 10));
		// release recycles the bitmap, so the drawable cannot be drawn after it.
		drawable.release();
		assertTrue(bitmap.isRecycled());
	}

	private static SvgImage lire(String svg) {
		return SvgImage.parseStream(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
	}

	private static RectF limites(String donnees) {
		RectF limites = new RectF();
		// The true flag goes to Path.computeBounds, whose result spans the control points as well
		// as the curve.
		SvgParser.parsePath(donnees).computeBounds(limites, true);
		return limites;
	}
}
