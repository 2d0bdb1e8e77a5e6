package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between the runtime's values.
 */
public final class Conversions {

	/**
	 * Anchored at the start, after blanks. "  -3.5e2x" matches "-3.5e2", while "x12" matches
	 * nothing and gives 0.
	 */
	private static final Pattern NOMBRE = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	private Conversions() {
	}

	/**
	 * @return the number the text starts with ("12.5px" gives 12.5), 0 when it starts with none
	 */
	public static double toDouble(String texte) {
		Matcher nombre = NOMBRE.matcher(texte);
		return nombre.find() ? Double.parseDouble(nombre.group().trim()) : 0;
	}

	/**
	 * @return the whole part of the number the text starts with, 0 when it starts with none
	 */
	public static int toInt(String texte) {
		// The cast truncates toward zero ("-2.7" gives -2) and clamps values beyond the int range.
		return (int) toDouble(texte);
	}

	public static String intToString(int valeur) {
		return String.valueOf(valeur);
	}

	/**
	 * @return the WL index (from 1) of a Java index (from 0)
	 */
	public static int toExternalIndex(int indice) {
		return indice + 1;
	}

	/**
	 * @return the text's bytes in the encoding, one character per byte (the text itself without an encoding)
	 */
	public static String encode(String texte, String encodage) {
		if (StringUtils.isEmpty(encodage)) {
			return texte;
		}
		// ISO-8859-1 maps each byte from 0 to 255 to one char, so the bytes survive in the String.
		return new String(texte.getBytes(Charset.forName(encodage)), StandardCharsets.ISO_8859_1);
	}

	/**
	 * @return the Android resource name of a file: its name without extension, lower case, '_' for other characters
	 */
	public static String toResourceName(String fichier) {
		// After extraction, "Logo-2" gives "logo_2". Accented letters also become '_'.
		return FileUtils.extractPart(fichier, 4).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}
}
