package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values kept in an INI file: "[section]" lines, each followed by its "key=value" lines. Each call reads the whole
 * file; a write writes it back.
 */
public final class PersistenceDb {

	private PersistenceDb() {
	}

	/**
	 * @return the value of the key in the section, or the default when the file, the section or the key is missing
	 */
	public static String read(String section, String cle, String defaut, String fichier) {
		Map<String, String> cles = lire(fichier).get(section);
		String valeur = cles != null ? cles.get(cle) : null;
		return valeur != null ? valeur : defaut;
	}

	/**
	 * Writes the key's value in the section. A {@link WDObjet#NULL} value deletes the key; a NULL key and value
	 * delete the section.
	 *
	 * @return true once written or deleted; false when what is to be deleted is missing or the file cannot be written
	 */
	public static boolean write(String section, WDObjet cle, WDObjet valeur, String fichier) {
		Map<String, Map<String, String>> sections = lire(fichier);
		Map<String, String> cles = sections.get(section);
		if (valeur == WDObjet.NULL) {
			// A NULL key removes the whole section; otherwise only the key goes. If nothing is
			// found to remove, the file is not rewritten.
			if (cle == WDObjet.NULL ? sections.remove(section) == null : cles == null || cles.remove(cle.getString()) == null) {
				return false;
			}
		} else {
			if (cles == null) {
				cles = new LinkedHashMap<>();
				sections.put(section, cles);
			}
			cles.put(cle.getString(), valeur.getString());
		}
		StringBuilder texte = new StringBuilder();
		// The whole file is rebuilt from the map. Sections and keys stay in read order, and new
		// ones go at the end.
		for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
			texte.append('[').append(s.getKey()).append("]\n");
			for (Map.Entry<String, String> c : s.getValue().entrySet()) {
				texte.append(c.getKey()).append('=').append(c.getValue()).append('\n');
			}
		}
		// FileOutputStream replaces the file's content, written in UTF-8 as lire reads it.
		try (OutputStream sortie = new FileOutputStream(fichier)) {
			sortie.write(texte.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			DebugLog.logError(fichier, e);
			return false;
		}
	}

	private static Map<String, Map<String, String>> lire(String fichier) {
		Map<String, Map<String, String>> sections = new LinkedHashMap<>();
		// A missing file reads as empty, so the first write creates it.
		if (!new File(fichier).isFile()) {
			return sections;
		}
		try (BufferedReader lecteur = new BufferedReader(new InputStreamReader(new FileInputStream(fichier), StandardCharsets.UTF_8))) {
			Map<String, String> cles = null;
			for (String ligne = lecteur.readLine(); ligne != null; ligne = lecteur.readLine()) {
				int egal = ligne.indexOf('=');
				// A section repeated in the file merges into the first one. Names keep their case
				// and spaces.
				if (ligne.startsWith("[") && ligne.endsWith("]")) {
					cles = sections.computeIfAbsent(ligne.substring(1, ligne.length() - 1), s -> new LinkedHashMap<>());
				} else if (cles != null && egal >= 0) {
					// Split on the first '=' only: "a=b=c" gives key "a" and value "b=c". Nothing
					// is trimmed, lines before any section are skipped, and a repeated key keeps
					// its last value.
					cles.put(ligne.substring(0, egal), ligne.substring(egal + 1));
				}
			}
		} catch (IOException e) {
			// On a read error, the sections read so far are returned.
			DebugLog.logError(fichier, e);
		}
		return sections;
	}
}
