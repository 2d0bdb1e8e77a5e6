package fr.pcsoft.wdjava.ui.dessin.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.dessin.pattern.PatternFactory;
import fr.pcsoft.wdjava.ui.font.FontStyleFlags;
import fr.pcsoft.wdjava.ui.font.TextFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasPainterTest {

	private static final int BLANC = 0xFFFFFFFF, NOIR = 0xFF000000, ROUGE = 0xFFFF0000, BLEU = 0xFF0000FF, VERT = 0xFF00FF00;

	private Bitmap bitmap;

	/** A painter on a bitmap of one colour, without antialiasing (whole pixels) */
	private CanvasPainter peintre(int largeur, int hauteur, int fond) {
		bitmap = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(fond);
		CanvasPainter peintre = new CanvasPainter(new BitmapTarget(new Canvas(bitmap), bitmap), false);
		// Antialiasing is off so that edge pixels hold the exact colours the asserts expect.
		peintre.setAntiAlias(false);
		return peintre;
	}

	private static BrushPaint style(int couleur, Pen stylo) {
		BrushPaint style = new BrushPaint();
		style.setColor(couleur);
		style.setBrush(stylo);
		return style;
	}

	private int px(int x, int y) {
		return bitmap.getPixel(x, y);
	}

	/** number of pixels of the area darker than mid grey */
	private int sombres(int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				// Only the low byte (blue) is tested, which is enough for dark ink on white.
				n += (px(x, y) & 0xFF) < 0x80 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void shapesLinesPointsTextAndImagesAreDrawnOnTheBitmap() {
		CanvasPainter peintre = peintre(60, 60, BLANC);
		Pen stylo = peintre.getBrush(1);
		// without a pattern a rectangle is only outlined
		assertTrue(peintre.drawRect(2, 2, 8, 8, style(ROUGE, stylo)));
		assertEquals(ROUGE, px(2, 2));
		assertEquals(ROUGE, px(10, 10));
		assertEquals(BLANC, px(5, 5));
		assertTrue(peintre.drawLine(0, 20, 59, 20, style(BLEU, stylo)));
		assertEquals(BLEU, px(30, 20));
		assertEquals(BLANC, px(30, 21));
		// a point takes the pen's alpha; off the bitmap nothing is drawn
		assertTrue(peintre.drawPoint(50, 5, style(0x8000FF00, stylo)));
		assertEquals(VERT, px(50, 5));
		// x 60 is one past the 60-pixel width, so drawPoint returns false.
		assertFalse(peintre.drawPoint(60, 5, style(VERT, stylo)));
		// a pie from 30 degrees over 60 (counter-clockwise from 3 o'clock): its first radius points up
		assertTrue(peintre.drawArc(20, 0, 20, 20, 30, 60, 3, style(NOIR, stylo)));
		assertEquals(NOIR, px(30, 5));
		assertEquals(BLANC, px(26, 4));
		assertEquals(BLANC, px(30, 15));
		Bitmap bleu = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		bleu.eraseColor(BLEU);
		// Unlike the rectangle's outline, the image's right and bottom edges are exclusive: 40 +
		// 10 leaves x 50 white.
		assertTrue(peintre.drawImageScaled(new Image(bleu), 40, 25, 10, 10));
		assertEquals(BLEU, px(49, 34));
		assertEquals(BLANC, px(50, 34));
		// the text's top is at y; a style without font gets the default one
		BrushPaint texte = style(NOIR, null);
		int[] zone = new int[4];
		assertTrue(peintre.drawText(2, 40, "KK", true, texte, zone));
		// The default font is size 13.
		assertEquals(13, ((TextFont) texte.getFont()).getSize());
		// zone receives the text's box: zone[0] is its left x and zone[2] its right x.
		assertEquals(2, zone[0]);
		assertTrue(sombres(2, 40, zone[2], 55) > 20);
		// No ink above y 40, because the text hangs down from y.
		assertEquals(0, sombres(0, 30, 60, 40));
	}

	@Test
	public void aStylesPatternFillsShapesAndItsAngleTurnsText() {
		CanvasPainter peintre = peintre(80, 80, BLANC);
		BrushPaint hachures = style(NOIR, peintre.getBrush(2));
		hachures.setPattern(peintre.createPattern(PatternFactory.horizontal, BLEU));
		assertTrue(peintre.drawRect(30, 2, 24, 24, hachures));
		// The outline keeps the style's colour, and the pattern's colour only fills the inside.
		assertEquals(NOIR, px(30, 14));
		// horizontal lines: a blue row runs across the inside, with white between two rows
		for (int x = 34; x < 50; x++) {
			assertTrue((px(x, 11) & 0xFF) > (px(x, 11) >> 16 & 0xFF));
		}
		assertEquals(BLANC, px(40, 8));
		// a quarter turn: the text runs down from its baseline, in a column to the right of x
		BrushPaint tourne = style(NOIR, null);
		tourne.setFont(new TextFont("", 0, 14));
		tourne.setAngle(Math.PI / 2);
		peintre = peintre(80, 80, BLANC);
		assertTrue(peintre.drawText(20, 10, "Ab", true, tourne, new int[4]));
		int encre = sombres(0, 0, 80, 80);
		assertTrue(encre > 20);
		// All the ink lies in the column from x 20 to 32, below y 10.
		assertEquals(encre, sombres(20, 10, 32, 80));
		// The ink also goes past y 30, so the text runs downward.
		assertTrue(sombres(20, 30, 32, 80) > 0);
	}

	@Test
	public void patternShadersAreCachedByTheirArguments() {
		assertSame(PatternFactory.tileShader(PatternFactory.grid, NOIR), PatternFactory.tileShader(PatternFactory.grid, NOIR));
		// Each factory serves only its own kind of pattern: tileShader gives null for a gradient,
		// and gradientShader gives null for a grid.
		assertNull(PatternFactory.tileShader(PatternFactory.gradient, NOIR));
		assertSame(PatternFactory.gradientShader(PatternFactory.gradient, ROUGE, BLEU, 16), PatternFactory.gradientShader(PatternFactory.gradient, ROUGE, BLEU, 16));
		assertNull(PatternFactory.gradientShader(PatternFactory.grid, ROUGE, BLEU, 16));
	}

	@Test
	public void bitmapColourEffects() {
		CanvasPainter peintre = peintre(4, 1, 0xFF808080);
		// A fully transparent pixel, used to check the tint below.
		bitmap.setPixel(3, 0, 0);
		// The filter moves every channel like adjustBrightness: 0x80 becomes 0x99.
		assertTrue(peintre.applyBitmapFilter(10));
		assertEquals(0xFF999999, px(0, 0));
		assertTrue(peintre.invertBitmapColors());
		// 0x99 inverts to 0x66.
		assertEquals(0xFF666666, px(0, 0));
		// the tint keeps transparent pixels transparent; 100 % is alpha 254
		assertTrue(peintre.tintBitmap(ROUGE, 100));
		assertEquals(0xFFFE0000, px(0, 0));
		assertEquals(0, px(3, 0));
		// A hue shift of 120 degrees turns red into green.
		assertTrue(peintre.adjustBitmapColor(120, 0, 0));
		assertEquals(VERT, px(1, 0));
		// a fill from a point stops at the border colour
		peintre = peintre(5, 5, BLANC);
		for (int y = 0; y < 5; y++) {
			bitmap.setPixel(2, y, NOIR);
		}
		// The fill starts at (0, 0), so everything right of the black column stays white.
		assertTrue(peintre.drawBitmapFiltered(0, 0, ROUGE, NOIR));
		assertEquals(ROUGE, px(1, 4));
		assertEquals(NOIR, px(2, 0));
		assertEquals(BLANC, px(3, 0));
		// effects need a bitmap target
		assertFalse(new CanvasPainter(new CanvasTarget(new Canvas(bitmap)), false).invertBitmapColors());
	}

	@Test
	public void aFontIsFakedBoldWhenBoldNotWhenItalic() {
		CanvasPainter peintre = peintre(1, 1, BLANC);
		// A scale of 2 doubles the font's text size, from 10 to 20.
		peintre.setScale(2);
		BrushPaint style = new BrushPaint();
		style.setFont(new TextFont("", FontStyleFlags.ITALIC, 10));
		peintre.applyStyle(style, 8);
		assertFalse(peintre.paint.isFakeBoldText());
		assertEquals(20f, peintre.paint.getTextSize(), 0f);
		style.setFont(new TextFont("", FontStyleFlags.BOLD, 10));
		peintre.applyStyle(style, 8);
		assertTrue(peintre.paint.isFakeBoldText());
	}
}
