/*
 * Checks the colour helpers on fixed ARGB values: channel and brightness maths, conversion to and
 * from HSL, conversion between WL's colour numbers and Android colours, parsing of text, and the
 * template palette, whose colours come from the app's project once its class is loaded.
 */
package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.mycompany.king_score_pro.wdgen.GWDPKing_Score_Pro;

import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.Test;

public class ColorUtilsTest {

	@Test
	public void channelBrightnessAndHslMaths() {
		assertEquals(0x30, ColorUtils.getBlue(0xFF102030));
		// Brightness steps on mid grey: up 10 gives 0x99 in each channel, while down 60 is clamped
		// at 0x00 instead of going below it.
		assertEquals(0xFF999999, ColorUtils.adjustBrightness(0xFF808080, 10));
		assertEquals(0xFF000000, ColorUtils.adjustBrightness(0xFF808080, -60));
		assertArrayEquals(new int[] {0, 100, 50}, ColorUtils.rgbToHsl(0xFFFF0000));
		// The same red is rebuilt from 0, 50, 100, so the last two numbers are in the opposite
		// order to rgbToHsl's result.
		assertEquals(0xFFFF0000, ColorUtils.hslToRgb(0, 50, 100));
		assertEquals(0xFF00FF00, ColorUtils.adjustHsl(0xFFFF0000, 120, 0, 0));
		// A hue moved below 0 goes round the circle: green less 150 degrees is hue 330.
		assertEquals(0xFFFF0080, ColorUtils.adjustHsl(0xFF00FF00, -150, 0, 0));
		// Each colour channel is subtracted from 0xFF (0x10 becomes 0xEF) and the alpha stays
		// 0xFF.
		assertEquals(0xFFEFDFCF, ColorUtils.invert(0xFF102030));
		assertEquals("#102030", ColorUtils.toHexString(0xFF102030));
		// 25 % of white over black gives 0x3F in each channel (255 × 25 / 100, truncated).
		assertEquals(0xFF3F3F3F, ColorUtils.blendColors(0xFFFFFFFF, 0xFF000000, 25).getNativeValue());
		assertEquals(0xFF506070, ColorUtils.lighten(0xFF102030).getNativeValue());
		assertEquals(0xFF000000, ColorUtils.darken(0xFF102030).getNativeValue());
	}

	@Test
	public void wlColoursBecomeAndroidColoursAndBack() {
		// WL stores red in the low byte: 0x00008CFF becomes the opaque Android colour 0xFFFF8C00.
		assertEquals(0xFFFF8C00, ColorUtils.toNativeColorValue(0x00008CFF));
		assertEquals(0xFF008000, ColorUtils.toNativeColorValue(0x00008000));
		// -1 is WL's transparent colour, not white.
		assertEquals(0, ColorUtils.toNativeColorValue(-1));
		assertEquals(0xFFFF0000, ColorUtils.toColorObject(0x0000FF).getNativeValue());
		assertEquals(0x0000FF, ColorUtils.toNativeColor(new Color(255, 0, 0, 255)));
		assertEquals(0xFFFFFFFF, ColorUtils.swapRedBlue(0x00FF0000));
	}

	@Test
	public void parseColorReadsHexAndComponentsAndReportsTheRest() {
		assertEquals(0xFFFF0000, ColorUtils.parseColor("#F00"));
		assertEquals(0xFF102030, ColorUtils.parseColor("#102030"));
		assertEquals(0xFFFF0000, ColorUtils.parseColor("rgb(255,0,0)"));
		// A percentage scales 255: 50 % gives 0x7F, 127 after truncation.
		assertEquals(0xFFFF007F, ColorUtils.parseColor("rgb(100%,0,50%)"));
		// Four hex digits, and an rgb() with two components, are errors, not defaults.
		assertThrows(WDException.class, () -> ColorUtils.parseColor("#1020"));
		assertThrows(WDException.class, () -> ColorUtils.parseColor("rgb(1,2)"));
	}

	@Test
	public void templatePaletteColoursComeFromTheProjectsPalette() {
		// The app's project (loaded here) sets the template palette.
		GWDPKing_Score_Pro.ms_Project.getClass();
		assertEquals(3754721, ColorUtils.getPaletteColor(1, ColorUtils.MODE_TEMPLATE));
		assertEquals(10855829, ColorUtils.getPaletteColor(11, ColorUtils.MODE_TEMPLATE));
		// Past the palette's end, its colours come round again, lighter then darker.
		assertEquals(0xFF4959E4, ColorUtils.getPaletteColor(12, ColorUtils.MODE_TEMPLATE));
		// With a one-colour palette, index 3 gives a darker shade of that colour: 0x39,0x4A,0xE1
		// drop to 0x21,0x34,0xDE.
		assertEquals(0xFF2134DE, ColorUtils.paletteColorAt(new int[] {3754721}, 3, false));
	}
}
