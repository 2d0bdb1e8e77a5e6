/*
 * Serves runtime message strings from several ResourceBundles, each fetched by its getter on first
 * use with the static locale; a missing bundle or key yields an empty string. loadBundles can
 * instead fill bundleFormatted and bundleSecondary from a binary message file by checking a
 * header, jumping to a directory of records and parsing properties text from matching records. The
 * static initializer builds the bundle names, the error strings and the locale before any getter
 * runs.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.ConfigStore;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Lecture des messages internes au runtime
 *
 */
public class Messages {

	private final static String bundleNameAlt;
	private final static String bundleNameFormatted;
	private final static String bundleNameDefault;
	private final static String bundleNameLegacy;
	private final static String bundleNameSecondary;
	private final static String bundleName;
	private final static String bundleNameExtra;
	private static ResourceBundle bundleMain;
	private static ResourceBundle bundleFormattedAlt;
	private static ResourceBundle bundleSecondary;
	private static ResourceBundle bundleFormatted;
	private static ResourceBundle bundleDefault;
	private static ResourceBundle bundleLegacy;

	private final static String[] strings;

	private static final int TYPE_PRIMARY = 3;
	private static final int TYPE_SECONDARY = 4;
	private static final int TYPE_PRIMARY_ALT = 5;
	private static final int TYPE_SECONDARY_ALT = 6;
	private static Locale locale;

	public static String getMessage(String sCleMessage, String... message) {
		try {
			if (bundleMain == null) {
				bundleMain = ResourceBundle.getBundle(bundleName, locale);
			}
			// Unlike getFormattedMessage and getSecondaryMessage, this always runs
			// StringUtils.format, even with no arguments.
			return StringUtils.format(bundleMain.getString(stripPrefix(sCleMessage)), message);
		} catch (MissingResourceException e) {
		}
		return "";
	}

	public static String getFormattedMessage(String sCleMessage, String... message) {
		String sMsg;
		try {
			if (bundleFormatted == null) {
				bundleFormatted = ResourceBundle.getBundle(bundleNameFormatted, locale);
			}
			sMsg = bundleFormatted.getString(stripPrefix(sCleMessage));
			if (message.length > 0) {
				sMsg = StringUtils.format(sMsg, message);
			}
		} catch (MissingResourceException e) {
			sMsg = "";
		}
		return sMsg;
	}

	/**
	 * Removes one leading '#', then trims; "#ERR_1 " gives "ERR_1", but " #X" gives "#X" because
	 * the '#' is not at index 0. A null key throws NullPointerException.
	 */
	public final static String stripPrefix(String sClef) {
		if ((sClef.length() > 0) && (sClef.charAt(0) == '#')) {
			sClef = sClef.substring(1);
		}
		return sClef.trim();
	}

	public static String getSecondaryMessage(String sCleMessage, String... message) {
		String sMsg;
		try {
			if (bundleSecondary == null) {
				bundleSecondary = ResourceBundle.getBundle(bundleNameSecondary, locale);
			}
			// loadBundles also uses this getter for its own error texts, so a failed load may
			// trigger a lazy getBundle call.
			sMsg = bundleSecondary.getString(stripPrefix(sCleMessage));
			if (message.length > 0) {
				sMsg = StringUtils.format(sMsg, message);
			}
		} catch (MissingResourceException e) {
			sMsg = "";
		}
		return sMsg;
	}

	public static String getFormattedMessageAlt(String sCleMessage, String... message) {
		try {
			if (bundleFormattedAlt == null) {
				bundleFormattedAlt = ResourceBundle.getBundle(bundleNameAlt, locale);
			}
			return StringUtils.format(bundleFormattedAlt.getString(stripPrefix(sCleMessage)), message);
		} catch (MissingResourceException e) {
		}
		return "";
	}

	public final static void loadBundles(String sFichierMessage) throws FileException {
		File tmpFile = FileUtils.getFile(sFichierMessage);
		LittleEndianFile flMessages = null;
		try {
			if (!tmpFile.exists()) {
				// When no file exists at the path, the same name is opened as a packaged resource
				// and copied to a temp file deleted at JVM exit.
				InputStream is = ResourceManager.openRawStream(sFichierMessage);
				if (is == null) {
					throw new FileException(1, getSecondaryMessage(strings[7], tmpFile.getPath()));
				}
				tmpFile = File.createTempFile(strings[2], strings[1]);
				tmpFile.deleteOnExit();
				StreamUtils.copyToFile(is, tmpFile);
			}
			flMessages = new LittleEndianFile(tmpFile, "r");
			// readInt is RandomAccessFile's big-endian read, unlike the little-endian reads that
			// follow; any mismatch throws IOException and ends as FileException code 2.
			if (flMessages.readInt() != 1346589440) {
				throw new IOException(strings[6]);
			}
			flMessages.skipBytes(4);
			if (flMessages.readIntLE() != 1048577) {
				throw new IOException(strings[3]);
			}
			flMessages.skipBytes(8);
			int version = flMessages.readIntLE();
			if (version < 2301) {
				throw new IOException(strings[4]);
			}
			// Skips a variable-length block whose byte count is stored just before it.
			flMessages.skipBytes(flMessages.readIntLE());
			// Directory and bundle data offsets are relative to this position.
			long basePos = flMessages.getFilePointer();
			flMessages.skipBytes(8);
			flMessages.seek(basePos + flMessages.readLongLE());
			flMessages.skipBytes(12);
			// Skips readIntLE() - 4 bytes after the size field, so a stored size of 4 skips
			// nothing.
			flMessages.skipBytes(flMessages.readIntLE() - 4);
			int nbBundles = flMessages.readIntLE();
			for (int i = 0; i < nbBundles; i++) {
				// Each record holds size, type, data offset and data length; remembering its start
				// lets the next record be found at pos + taille, however far reading the data
				// moved the pointer.
				long pos = flMessages.getFilePointer();
				int taille = flMessages.readIntLE();
				int type = flMessages.readIntLE();
				long offset = flMessages.readLongLE();
				long longueur = flMessages.readLongLE();
				PropertyResourceBundle bundle = null;
				// Data is read at basePos + offset, its length narrowed to int, and decoded with
				// the charset named in strings[5].
				if ((type == TYPE_SECONDARY_ALT) || (type == TYPE_PRIMARY_ALT)) {
					flMessages.seek(basePos + offset);
					byte buffer[] = new byte[(int) longueur];
					flMessages.read(buffer);
					ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
					bundle = new PropertyResourceBundle(new InputStreamReader(bais, strings[5]));
					bais.close();
				}
				if (bundle != null) {
					// A later record of the same kind replaces an earlier one and also overrides
					// any bundle already fetched lazily.
					switch (type) {
						case TYPE_PRIMARY:
						case TYPE_PRIMARY_ALT:
							bundleFormatted = bundle;
							break;
						case TYPE_SECONDARY:
						case TYPE_SECONDARY_ALT:
							bundleSecondary = bundle;
					}
				}
				// No seek is needed after the last record.
				if (i < nbBundles - 1) {
					pos += taille;
					flMessages.seek(pos);
				}
			}
		} catch (IOException e) {
			// Every IOException, header checks included, becomes FileException code 2; finally
			// closes the file quietly, even when opening it failed.
			throw new FileException(2, getSecondaryMessage(strings[0], new String[0]));
		} finally {
			StreamUtils.closeQuietly(flMessages);
		}
	}

	public static String getLegacyMessage(String sCleMessage) {
		try {
			if (bundleLegacy == null) {
				bundleLegacy = ResourceBundle.getBundle(bundleNameLegacy, locale);
			}
			// Returned as stored, with no argument formatting.
			return bundleLegacy.getString(stripPrefix(sCleMessage));
		} catch (MissingResourceException e) {
		}
		return "";
	}

	public static String getDefaultMessage(String sCleMessage) {
		try {
			if (bundleDefault == null) {
				bundleDefault = ResourceBundle.getBundle(bundleNameDefault, locale);
			}
			return bundleDefault.getString(stripPrefix(sCleMessage));
		} catch (MissingResourceException e) {
		}
		return "";
	}

	/**
	 * Decoding of the constant strings
	 */
	private static String decode(char[] chars) {
		// Rewrites the array in place, XOR-ing each char with a key chosen by index modulo 5, then
		// interns the result.
		int code = 0, i = 0, sl = chars.length;
		for (; sl > i; i++) {
			switch (i % 5) {
				case 0:
					code = 35;
					break;
				case 1:
					code = 52;
					break;
				case 2:
					code = 16;
					break;
				case 3:
					code = 30;
					break;
				default:
					code = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ code);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String sParam) {
		char[] chars = sParam.toCharArray();
		if (chars.length == 1) {
			// A one-character input gets an extra XOR with 101 before decode; longer inputs are
			// returned as a fresh array unchanged.
			chars[0] ^= (char) 101;
		}
		return chars;
	}

	static {
		bundleNameAlt = decode(stringToChars(""));
		bundleNameFormatted = decode(stringToChars(""));
		bundleNameDefault = decode(stringToChars(""));
		bundleNameLegacy = decode(stringToChars(""));
		bundleNameSecondary = decode(stringToChars(""));
		bundleName = decode(stringToChars(""));
		bundleNameExtra = decode(stringToChars(""));
		String[] s = new String[8];
		s[0] = decode(stringToChars(""));
		s[1] = decode(stringToChars(""));
		s[2] = decode(stringToChars(""));
		s[3] = decode(stringToChars(""));
		s[4] = decode(stringToChars(""));
		s[5] = decode(stringToChars(""));
		s[6] = decode(stringToChars(""));
		s[7] = decode(stringToChars(""));
		strings = s;
		// This first locale is replaced at the end of the block by the one read from the build
		// configuration.
		locale = new Locale(decode(stringToChars("")));
		String localeBuild = ConfigStore.getString(ConfigSection.BUILD, decode(stringToChars("")), decode(stringToChars("")));
		// If the configuration lookup returns null, an error is logged and a built-in fallback
		// name is used instead.
		if (localeBuild == null) {
			DebugLog.logError(decode(stringToChars("")));
			localeBuild = decode(stringToChars(""));
		}
		locale = new Locale(localeBuild);
	}
}
