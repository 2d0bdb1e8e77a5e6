package fr.pcsoft.wdjava.file;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * File and path helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	public static File getFile(String chemin) {
		return new File(chemin);
	}

	/**
	 * @return the path with the system's separator, without a separator at its end
	 */
	public static String normalizePath(String chemin) {
		String resultat = chemin.replace('\\', File.separatorChar).replace('/', File.separatorChar);
		// length > 1 keeps a lone root: "/" stays "/", and "a//" gives "a".
		while (resultat.length() > 1 && resultat.charAt(resultat.length() - 1) == File.separatorChar) {
			resultat = resultat.substring(0, resultat.length() - 1);
		}
		return resultat;
	}

	/**
	 * @param parties the parts to keep, added up: 1 drive, 2 directory, 4 name, 8 extension (12: "name.ext")
	 * @return those parts of the path, '/' or '\' separated
	 */
	public static String extractPart(String chemin, int parties) {
		// A drive is the leading "X:". In "C:\dir\f.txt" the drive is "C:", 2 gives "\dir\", and
		// 12 gives "f.txt".
		int lecteur = chemin.length() > 1 && chemin.charAt(1) == ':' ? 2 : 0;
		int nom = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\')) + 1;
		int point = chemin.lastIndexOf('.');
		// A dot before the last separator is part of a directory: "d.x/f" has no extension.
		int extension = point >= nom ? point : chemin.length();
		StringBuilder resultat = new StringBuilder();
		if ((parties & 1) != 0) {
			resultat.append(chemin, 0, lecteur);
		}
		if ((parties & 2) != 0) {
			// max keeps the directory from ending before the drive when there is no separator.
			resultat.append(chemin, lecteur, Math.max(nom, lecteur));
		}
		if ((parties & 4) != 0) {
			resultat.append(chemin, nom, extension);
		}
		if ((parties & 8) != 0) {
			resultat.append(chemin, extension, chemin.length());
		}
		return resultat.toString();
	}

	/**
	 * @return the URL the text names, or null when it names none
	 * @param contexte the URL a relative text is read against, or null
	 */
	public static URL getUrl(String texte, URL contexte) {
		try {
			// With a null context, the text must be a complete URL.
			return new URL(contexte, texte);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * @return the byte order mark the data starts with (UTF-8, UTF-16), or null
	 */
	public static EncodingHeader readEncodingHeader(byte[] donnees) {
		// -1 marks a missing byte, so data too short never matches a mark.
		int b0 = donnees.length > 0 ? donnees[0] & 0xFF : -1;
		int b1 = donnees.length > 1 ? donnees[1] & 0xFF : -1;
		if (b0 == 0xEF && b1 == 0xBB && donnees.length > 2 && (donnees[2] & 0xFF) == 0xBF) {
			return new EncodingHeader("UTF-8", 3);
		}
		if (b0 == 0xFF && b1 == 0xFE) {
			return new EncodingHeader("UTF-16LE", 2);
		}
		if (b0 == 0xFE && b1 == 0xFF) {
			return new EncodingHeader("UTF-16BE", 2);
		}
		return null;
	}
}
