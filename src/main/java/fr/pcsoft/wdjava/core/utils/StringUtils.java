package fr.pcsoft.wdjava.core.utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers of the runtime.
 */
public final class StringUtils {

	private static final Pattern ACCENTS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	private StringUtils() {
	}

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String texte) {
		return texte == null || texte.isEmpty();
	}

	public static boolean isWhitespace(int c) {
		// -1, as a read gives at the end of a stream, is never whitespace.
		return c >= 0 && Character.isWhitespace(c);
	}

	/**
	 * @return the text without its accents ("é" gives "e"), case kept
	 */
	public static String normalize(String texte) {
		// NFD splits "é" into "e" and a combining accent, which the pattern then strips. The case
		// is kept.
		return ACCENTS.matcher(Normalizer.normalize(texte, Normalizer.Form.NFD)).replaceAll("");
	}

	/**
	 * @return the form texts are compared in: no accents, upper case
	 * @param options the comparison options the callers give
	 * @param langue the language the callers give
	 */
	public static String normalize(String texte, int options, int langue) {
		// Locale.ROOT keeps the upper-casing the same whatever the device's language.
		return normalize(texte).toUpperCase(Locale.ROOT);
	}

	/**
	 * @return the key a name is stored under in a map: its case does not count
	 */
	public static String normalizeKey(String nom) {
		// Locale.ROOT, so a key does not depend on the device's language.
		return nom.toLowerCase(Locale.ROOT);
	}

	/**
	 * @return a name fit for a storage key: no accents, blanks turned into '_'
	 */
	public static String sanitize(String nom) {
		// Each blank becomes one '_': "a  b" gives "a__b".
		return normalize(nom).replaceAll("\\s", "_");
	}

	/**
	 * Fills the numbered placeholders %1, %2 … with the parameters.
	 */
	public static String format(String texte, String... parametres) {
		// Counting down replaces %10 before %1, so "%10" is not taken as "%1" followed by "0".
		for (int i = parametres.length; i > 0; i--) {
			texte = replace(texte, "%" + i, parametres[i - 1]);
		}
		return texte;
	}

	/**
	 * Replaces every occurrence; an empty searched text changes nothing.
	 */
	public static String replace(String texte, String cherche, String remplacement) {
		// Without this check, String.replace with an empty target would insert the replacement
		// between every character.
		return cherche.isEmpty() ? texte : texte.replace(cherche, remplacement);
	}

	/**
	 * Replaces each character of {@code de} by the character at the same rank of {@code vers}.
	 */
	public static String replaceChars(String texte, String de, String vers) {
		StringBuilder resultat = new StringBuilder(texte);
		for (int i = 0; i < resultat.length(); i++) {
			// A character repeated in de uses its first rank. A rank past the end of vers leaves
			// the character as it is.
			int rang = de.indexOf(resultat.charAt(i));
			if (rang >= 0 && rang < vers.length()) {
				resultat.setCharAt(i, vers.charAt(rang));
			}
		}
		return resultat.toString();
	}

	/**
	 * @return the regular expression of a file mask: '*' any characters, '?' one character
	 * @param complet true for an expression anchored at both ends
	 */
	public static String wildcardToRegex(String masque, boolean complet) {
		StringBuilder regex = new StringBuilder(complet ? "^" : "");
		// Splits around each '*' and '?' and keeps them: "a*b.txt" gives "a", "*", "b.txt". The
		// text parts are quoted, so '.' stays literal.
		for (String morceau : masque.split("(?<=[*?])|(?=[*?])")) {
			if (morceau.equals("*")) {
				regex.append(".*");
			} else if (morceau.equals("?")) {
				regex.append('.');
			} else if (!morceau.isEmpty()) {
				regex.append(Pattern.quote(morceau));
			}
		}
		return regex.append(complet ? "$" : "").toString();
	}

	/**
	 * @return the items of a list held one per line, empty lines left out
	 */
	public static List<String> split(String texte) {
		List<String> elements = new ArrayList<>();
		// A run of \r and \n counts as one break: "a\r\n\r\nb" gives [a, b]. A leading break gives
		// an empty first item, dropped below.
		for (String element : texte.split("[\r\n]+")) {
			if (!element.isEmpty()) {
				elements.add(element);
			}
		}
		return elements;
	}

	/**
	 * @return the comma-separated parameters, trimmed
	 */
	public static String[] splitParameters(String texte) {
		// The -1 keeps trailing empty parameters: "a,,b," gives four items, and "" gives one empty
		// item.
		String[] parametres = texte.split(",", -1);
		for (int i = 0; i < parametres.length; i++) {
			parametres[i] = parametres[i].trim();
		}
		return parametres;
	}

	/**
	 * Appends the text as it is drawn: each control character (tab, line break) becomes a space.
	 */
	public static void convertForDisplay(String texte, StringBuffer resultat) {
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			// Every ISO control character (U+0000 to U+001F, U+007F to U+009F) counts, not only
			// tabs and line breaks.
			resultat.append(Character.isISOControl(c) ? ' ' : c);
		}
	}

	/**
	 * @return the text completed on its right with the padding up to the length (unchanged without padding)
	 */
	public static String pad(String texte, int longueur, String bourrage) {
		StringBuilder resultat = new StringBuilder(texte);
		// An empty padding could never reach the length, hence its check in the condition.
		// pad("ab", 5, "xy") gives "abxyx". A longer text is not cut.
		for (int i = 0; !bourrage.isEmpty() && resultat.length() < longueur; i++) {
			resultat.append(bourrage.charAt(i % bourrage.length()));
		}
		return resultat.toString();
	}

	/**
	 * @return the text with its first letter in upper case
	 */
	public static String capitalize(String texte) {
		return isEmpty(texte) ? texte : Character.toUpperCase(texte.charAt(0)) + texte.substring(1);
	}
}
