/*
 * Exercises TextFont and FontFactory: fonts are cached, sizes convert between editor points and
 * display pixels according to the project's display unit, and a font styles a TextView or a Paint.
 * Both tests run with native graphics so typefaces and text sizes are real.
 */
package fr.pcsoft.wdjava.ui.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.mycompany.king_score_pro.wdgen.GWDPKing_Score_Pro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFontTest {

	@Test
	public void fontsAreCachedAndSizesFollowTheProjectsUnit() {
		TextFont gras = FontFactory.getFont("", 12, FontStyleFlags.BOLD);
		// A size of 12.2 returns the very object cached for 12, while the same size in italic
		// gives a different font.
		assertSame(gras, FontFactory.getFont("", 12.2f, FontStyleFlags.BOLD));
		assertNotSame(gras, FontFactory.getFont("", 12, FontStyleFlags.ITALIC));
		// withSize hands back the font itself when the size is unchanged, and a font of the new
		// size otherwise.
		assertSame(gras, gras.withSize(12));
		assertEquals(14, gras.withSize(14).getSize());
		// The app's project does not use logical units: an editor size is doubled.
		assertFalse(GWDPKing_Score_Pro.ms_Project.isUniteAffichageLogique());
		// With non-logical units, 12 points become 32 display pixels here, and 32 pixels convert
		// back to 12 points.
		assertEquals(32f, FontFactory.toDisplayPixels(12, null), 0f);
		assertEquals(12, FontFactory.toDisplayPoints(32f, null));
		// createFontStyle gives null when the mask allows no style, the cached font when mask 63
		// covers every requested flag, and with mask 5 a style that keeps bold and strike-through
		// but not italic and reports flags 5.
		assertNull(FontFactory.createFontStyle("", 12, FontStyleFlags.BOLD, FontStyleFlags.NORMAL));
		assertSame(gras, FontFactory.createFontStyle("", 12, FontStyleFlags.BOLD, 63));
		FontStyleFlags partiel = FontFactory.createFontStyle("", 12, FontStyleFlags.BOLD | FontStyleFlags.STRIKE_THROUGH, 5);
		assertTrue(partiel.isBold() && partiel.isStrikeThrough() && !partiel.isItalic());
		assertEquals(5, partiel.getStyleFlags());
	}

	@Test
	public void aFontStylesATextViewAndAPaint() {
		TextView texte = new TextView(RuntimeEnvironment.getApplication());
		// The TextView gets a bold typeface, a size of 12 times the density, and the underline
		// paint flag without strike-through.
		new TextFont("", FontStyleFlags.BOLD | FontStyleFlags.UNDERLINE, 12).applyToTextView(texte);
		assertEquals(Typeface.BOLD, texte.getTypeface().getStyle());
		assertEquals(12 * texte.getResources().getDisplayMetrics().density, texte.getTextSize(), 0.01f);
		assertTrue((texte.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		assertTrue((texte.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0);
		// The paint fakes the bold and the italic that the typeface lacks.
		TextFont police = new TextFont("", FontStyleFlags.BOLD | FontStyleFlags.ITALIC | FontStyleFlags.STRIKE_THROUGH, 10);
		Paint paint = new Paint();
		police.applyToPaint(paint);
		// With the font's typeface the paint does not fake bold; once it is Typeface.DEFAULT,
		// which has no bold or italic, bold is faked and italic becomes a skew of -0.25.
		assertFalse(paint.isFakeBoldText());
		police.typeface = Typeface.DEFAULT;
		police.applyToPaint(paint);
		assertTrue(paint.isFakeBoldText() && paint.isStrikeThruText());
		assertEquals(-0.25f, paint.getTextSkewX(), 0f);
		// Paint size uses scaledDensity rather than density, checked within half a pixel.
		assertEquals(10 * texte.getResources().getDisplayMetrics().scaledDensity, paint.getTextSize(), 0.5f);
	}
}
