package fr.pcsoft.wdjava.ui.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkupParserTest {

	/** Writes down each call of the parser */
	private static final class Releve implements MarkupHandler {
		final List<String> appels = new ArrayList<>();

		public void setStyle(TextStyle key, double value) {
			appels.add(key + "=" + value);
		}

		public void setStyleColor(TextStyle textStyle, int color) {
			// Colours are written in hex with their alpha byte, e.g. ffff8000.
			appels.add(textStyle + "=" + Integer.toHexString(color));
		}

		public void setStyleText(TextStyle textStyle, String value) {
			appels.add(textStyle + "=" + value);
		}

		public void setStyleFlag(TextStyle textStyle, boolean b) {
			appels.add(textStyle + "=" + b);
		}

		public void setStyleLinks(TextStyle link, String... params) {
			appels.add(link + "=" + Arrays.toString(params));
		}

		public void appendText(String text) {
			appels.add(text);
		}
	}

	private static List<String> lire(String texte) {
		Releve releve = new Releve();
		MarkupParser.parseMarkup(texte, releve);
		return releve.appels;
	}

	@Test
	public void escapeCodedTextGivesStylesAndPlainText() {
		// Per the expected calls: PB+ turns bold on, PT12T sets size 12, P(Arial) sets the font
		// name, PI- turns italic off and PS+ turns underline on, with the text between codes
		// reported as it comes.
		String texte = "a\u001BPB+b\u001BPT12Tc\u001BP(Arial)d\u001BPI-e\u001BPS+f";
		assertEquals(Arrays.asList("a", "BOLD=true", "b", "FONT_SIZE=12.0", "c", "FONT_NAME=Arial", "d", "ITALIC=false", "e",
				"UNDERLINE=true", "f"), lire(texte));
		assertEquals("abcdef", MarkupParser.stripMarkup(texte));
		assertEquals("plain", MarkupParser.stripMarkup("plain"));
	}

	@Test
	public void coloursLinksAndSequencesThatCannotBeRead() {
		// the 4-character prefix of a full colour is a hidden string: any 4 characters are skipped
		assertEquals(Arrays.asList("FOREGROUND=ffff8000", "x", "BACKGROUND=ff0000ff"), lire("\u001BT....255,128,0)x\u001BF....0,0,255)"));
		// H opens a link whose comma-separated parameters run up to the next ESC, which closes the
		// list and is not itself reported as text.
		assertEquals(Arrays.asList("LINK=[a, b, c, d]", "y"), lire("\u001BHa,b,c,d\u001By"));
		// an unknown code, or a size without digits, keeps its escape as text
		assertEquals("x\u001BZy", MarkupParser.stripMarkup("x\u001BZy"));
		// PT followed by T has no digits, and PC(Arial,12 never closes its parenthesis, so each
		// whole input comes back as a single text run.
		assertEquals(Arrays.asList("\u001BPTTz"), lire("\u001BPTTz"));
		assertEquals(Arrays.asList("\u001BPC(Arial,12z"), lire("\u001BPC(Arial,12z"));
		assertEquals('R', MarkupParser.colorToCode(0x0000FF));
		assertEquals(0xFFFF0000, MarkupParser.codeToColor('R'));
		// A letter with no colour falls back to 0xFF000000.
		assertEquals(0xFF000000, MarkupParser.codeToColor('?'));
	}

	@Test
	public void aLinkClickCallsItsProcedureBackWithTheLinkText() {
		List<String> recus = new ArrayList<>();
		// The callback receives a parameter array; the link text "rules" arrives as its first
		// entry.
		LinkSpan lien = new LinkSpan(parametres -> recus.add(parametres[0].getString()), "rules", false);
		lien.onClick(null);
		assertTrue(recus.isEmpty()); // posted to the UI thread
		// Running the main looper's pending tasks delivers the posted click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("rules"), recus);
		// only an underlined link is drawn underlined
		TextPaint peinture = new TextPaint();
		lien.updateDrawState(peinture);
		assertFalse(peinture.isUnderlineText());
		// The third constructor argument set to true makes the span draw underlined.
		new LinkSpan(null, "", true).updateDrawState(peinture);
		assertTrue(peinture.isUnderlineText());
	}
}
