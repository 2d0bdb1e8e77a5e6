package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.errors.RequiredVersionException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.MultiValueMap;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.compat.PlatformCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class ResourceManager {

	private static final String utilsPathPrefix;
	public static final String configFolder;
	private static final String projectPathPrefix;
	public static final String rawFolderName;
	public static final String drawableFolderName;
	public static final String resourcePrefix;
	public static final String stringFolderName;
	public static final String nameSeparator;
	private static final String defaultPathPrefix;
	public static final String typefaceFolderName;
	public static final String xmlFolderName;
	public static final String layoutFolderName;
	public static final String colorFolderName;
	public static final String animFolderName;
	public static final String menuFolderName;
	private static final String externalPathPrefix;
	private static final String[] stringTable;
	/**
	 * Les ids Android des ressources enregistrées, par nom
	 */
	private static final HashMap<String, Integer> resourceIds;
	/**
	 * Les polices (ou leurs chemins dans les assets) associées à chaque nom
	 */
	private static MultiValueMap<String, Object> typefaceSources;

	static {
		String[] table = new String[19];
		utilsPathPrefix = decodeString(toXorChars(""));
		configFolder = decodeString(toXorChars(""));
		projectPathPrefix = decodeString(toXorChars(""));
		rawFolderName = decodeString(toXorChars(""));
		drawableFolderName = decodeString(toXorChars(""));
		resourcePrefix = decodeString(toXorChars(""));
		stringFolderName = decodeString(toXorChars(""));
		nameSeparator = decodeString(toXorChars(""));
		defaultPathPrefix = decodeString(toXorChars(""));
		typefaceFolderName = decodeString(toXorChars(""));
		xmlFolderName = decodeString(toXorChars(""));
		layoutFolderName = decodeString(toXorChars(""));
		colorFolderName = decodeString(toXorChars(""));
		animFolderName = decodeString(toXorChars(""));
		menuFolderName = decodeString(toXorChars(""));
		externalPathPrefix = decodeString(toXorChars(""));
		table[0] = decodeString(toXorChars(""));
		table[1] = decodeString(toXorChars(""));
		table[2] = decodeString(toXorChars(""));
		table[3] = decodeString(toXorChars(""));
		table[4] = decodeString(toXorChars(""));
		table[5] = decodeString(toXorChars(""));
		table[6] = decodeString(toXorChars(""));
		table[7] = decodeString(toXorChars(""));
		table[8] = decodeString(toXorChars(""));
		table[9] = decodeString(toXorChars(""));
		table[10] = decodeString(toXorChars(""));
		table[11] = decodeString(toXorChars(""));
		table[12] = decodeString(toXorChars(""));
		table[13] = decodeString(toXorChars(""));
		table[14] = decodeString(toXorChars(""));
		table[15] = decodeString(toXorChars(""));
		table[16] = decodeString(toXorChars(""));
		table[17] = decodeString(toXorChars(""));
		table[18] = decodeString(toXorChars(""));
		stringTable = table;
		resourceIds = new HashMap<>();
		typefaceSources = null;
	}

	/**
	 * Fonction permettant d'obtenir l'id d'une chaine de caractère.
	 *
	 * @param name
	 *            Le nom de la chaine de caractère.
	 * @return L'id de la chaine de caractère ou 0.
	 */
	public static final int getStringId(final String name) {
		return findResourceId(name, stringTable[4]);
	}

	/**
	 * Fonction permettant d'obtenir le crc d'une ressource.
	 *
	 * @param resourceId L'id de la ressource.
	 * @return Le CRC de la ressource.
	 */
	public static final long getRawCrc(final int resourceId) {
		InputStream is = null;
		long value = 0;
		final Resources r = WDAppManager.getResources();
		try {
			is = r.openRawResource(resourceId);
			if (null != is) {
				final CRC32 crc = new CRC32();
				final byte[] buffer = new byte[4096];
				int read = 0;
				while ((read = is.read(buffer)) >= 0) {
					crc.update(buffer, 0, read);
				}
				value = crc.getValue();
			}
		} catch (final IOException e) {
			// le crc reste à 0
		} finally {
			StreamUtils.closeQuietly(is);
		}
		return value;
	}

	/**
	 * Fonction permettant d'obtenir la police de caractère associée à une
	 * ressource.
	 *
	 * @param resourceName Le nom de la ressource à associer au style.
	 * @param style        Le type de rendu du style.
	 * @return La police de caractère Android associée à la ressource.
	 */
	public static final Typeface getTypeface(final String resourceName,
											 final int style) {
		Typeface tf = null;
		// On charge toutes les polices vers une liste et on regarde celle de
		// ces polices qui coincide le mieux avec style
		if (typefaceSources != null) {
			final String sourceName = StringUtils.normalizeKey(resourceName);
			final List<Object> list = typefaceSources.getValues(sourceName);
			if (null != list && !list.isEmpty()) {
				final List<Object> fonts = new LinkedList<Object>();
				// Si la première entrée de la liste n'est pas une police, ce
				// sont des chemins de polices dans les assets, et il faut les
				// charger
				if (!(list.get(0) instanceof Typeface)) {
					try {
						Iterator fontIterator = list.iterator();
						while (fontIterator.hasNext()) {
							Object objetTrouve = fontIterator.next();
							fonts.add(Typeface.createFromAsset(WDAppManager.getAssets(),
									objetTrouve.toString()));
						}
						/*
						 * Remplace les Strings des chemins de polices par les
						 * polices chargées
						 */
						typefaceSources.setValues(sourceName, fonts);
					} catch (final Exception e) {
						DebugLog.logError(stringTable[9], e);
						/*
						 * En cas d'erreur on retire la police de la liste
						 */
						typefaceSources.remove(sourceName);
					}
				} else {
					// Les polices sont déjà chargées
					fonts.addAll(list);
				}
				// Parmis la liste des polices, on en sélectionne une
				// Par défaut le 1er
				tf = fonts.isEmpty() ? null : (Typeface) fonts.get(0);
				// Puis on effectue une sélection plus fine à travers les
				// préférences de style disponibles
				Typeface bestFoundTypeface = tf;
				Iterator fontIterator = fonts.iterator();
				while (fontIterator.hasNext()) {
					Typeface candidate = (Typeface) fontIterator.next();
					int typefaceStyle = candidate.getStyle();
					if (typefaceStyle == style) {
						// On a trouvé la meilleure police: le type est celui
						// voulu
						return candidate;
					} else if (typefaceStyle == Typeface.NORMAL) {
						// On a trouvé un style approchant, on va le conserver
						// dans bestFoundTypeface
						bestFoundTypeface = candidate;
					}
				}
				// On reserve à tf la meilleure police jusqu'alors trouvée
				tf = bestFoundTypeface;
			}
		}
		return tf;
	}

	/**
	 * Retourne un input stream a partir d'un chemin de fichier en entrée.
	 *
	 * @param fileName   Le chemin de l'objet à charger.
	 * @param onlyRawDir Vrai si le nom est utilisé tel quel, sans suffixe.
	 * @return le Stream associé et null si non trouvé.
	 */
	public static final InputStream openStream(final String fileName,
											   final boolean onlyRawDir) {
		InputStream inputStream = null;
		if (!StringUtils.isEmpty(fileName)) {
			String sourceName = Conversions.toResourceName(fileName);
			if (!onlyRawDir) {
				sourceName += stringTable[13];
			}
			// on cherche dans les ressources brutes
			final Context ctxt = WDAppManager.getContext();
			final Resources r = ctxt.getResources();
			final int irawResourceId = r.getIdentifier(sourceName,
					stringTable[14],
					ctxt.getPackageName());
			if (irawResourceId > 0) {
				inputStream = r.openRawResource(irawResourceId);
			}
		}
		return inputStream;
	}

	public static final String getRegisteredNames() {
		final StringBuilder result = new StringBuilder();
		for (final String name : resourceIds.keySet()) {
			if (isPlainName(name)) {
				if (result.length() > 0) {
					result.append(stringTable[18]);
				}
				result.append(name);
			}
		}
		return result.toString();
	}

	/**
	 * Fonction permettant d'enregistrer une ressource
	 *
	 * @param name       Le nom de la ressource.
	 * @param resourceId L'id Android de la ressource.
	 * @param destFile   Le chemin destination.
	 */
	public static final void register(final String name, final int resourceId,
									  final String destFile) {
		resourceIds.put(StringUtils.normalizeKey(name), new Integer(resourceId));

		if (!StringUtils.isEmpty(destFile)) {
			try {
				copyResourceToFile(name, destFile,
						StringUtils.isEmpty(destFile));
			} catch (final FileException e) {
				DebugLog.logError(
						stringTable[7] + name, e);
			}
		}
	}

	public static final void putTypefaceSource(final String name,
											   final String src) {
		if (typefaceSources == null) {
			typefaceSources = new MultiValueMap<String, Object>();
		}
		typefaceSources.add(StringUtils.normalizeKey(name), src);
	}

	/**
	 * Fonction permettant de copier une ressource vers un fichier.
	 *
	 * @param resourceName      Le nom de la ressource.
	 * @param destinationName   Le chemin du fichier de destination.
	 * @param removeAlreadyFile Vrai s'il faut écraser le fichier si celui-ci
	 *                          existe déjà.
	 * @throws FileException Si le fichier ne peut pas être copié.
	 */
	public static final void copyResourceToFile(final String resourceName, String destinationName,
												final boolean removeAlreadyFile) throws FileException {
		final int resId = findRegisteredId(resourceName);
		if (resId == -1) {
			throw new FileException(
					Messages.getSecondaryMessage(
							stringTable[3], resourceName),
					Messages.stripPrefix(stringTable[1]));
		}
		InputStream inputStream = null;
		BufferedOutputStream bufOut = null;
		if (destinationName.equals("")) {
			// Si il n'y a pas de nom défini , on utilise le nom de la ressource
			destinationName = resourceName;
		} else {
			if (destinationName.indexOf('#') >= 0) {
				// Remplace le préfixe du chemin par le répertoire correspondant
				for (int i = 0; i < 4; i++) {
					String realPrefix;
					switch (i) {
						case 1:
							realPrefix = projectPathPrefix;
							break;
						case 2:
							realPrefix = utilsPathPrefix;
							break;
						case 3:
							realPrefix = externalPathPrefix;
							break;
						default:
							realPrefix = defaultPathPrefix;
							break;
					}
					if (destinationName.startsWith(realPrefix)) {
						File pathFile;
						switch (i) {
							case 1:
								pathFile = WDAppManager.getProjectDirectory();
								break;
							case 2:
								pathFile = DeviceInfo.getStorageDirectory();
								break;
							case 3:
								String nativeLib = null;
								try {
									nativeLib = PlatformCompat.getInstance()
											.getNativeLibraryDir();
								} catch (RequiredVersionException e) {
								}
								if (StringUtils.isEmpty(nativeLib)) {
									pathFile = new File(
											WDAppManager.getApplicationDirectory(),
											stringTable[2]);
								} else {
									pathFile = new File(nativeLib);
								}
								break;
							default:
								pathFile = WDAppManager.getDefaultDirectory();
								break;
						}
						final String path = pathFile != null ? FileUtils
								.normalizePath(pathFile.getPath())
								: "";
						destinationName = StringUtils.replace(
								destinationName, realPrefix, path);
						break;
					}
				}
			}
		}
		try {
			File destinationFile = FileUtils.getFile(destinationName);
			if (destinationFile.exists()) {
				if (destinationFile.isDirectory()) {
					destinationFile = new File(destinationFile,
							FileUtils.extractPart(resourceName, 12));
				} else {
					if (!removeAlreadyFile) {
						return;
					}
				}
			}
			final File parentFolder = destinationFile.getParentFile();
			if (parentFolder != null) {
				if (!parentFolder.exists()) {
					parentFolder.mkdirs();
				}
			}
			destinationFile.createNewFile();
			inputStream = new BufferedInputStream(
					WDAppManager.getResources().openRawResource(resId));
			bufOut = new BufferedOutputStream(new FileOutputStream(
					destinationFile));
			final byte[] buff = new byte[4096];
			int readCount = 0;
			while ((readCount = inputStream.read(buff)) > 0) {
				bufOut.write(buff, 0, readCount);
			}
			bufOut.flush();
		} catch (final IOException ioe) {
			throw new FileException(
					Messages.getSecondaryMessage(
							stringTable[3], resourceName),
					ioe.getMessage());
		} catch (final Resources.NotFoundException e) {
			throw new FileException(
					Messages.getSecondaryMessage(
							stringTable[3], resourceName),
					Messages.stripPrefix(stringTable[1]));
		} finally {
			if (bufOut != null) {
				try {
					bufOut.close();
				} catch (final IOException ioe) {
					// nothing
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException ioe) {
					// nothing
				}
			}
		}
	}

	/**
	 * Fonction permettant d'obtenir l'id d'une boite de dialogue.
	 *
	 * @param name Le nom de la boite de dialogue.
	 * @return L'id de la boite de dialogue ou 0.
	 */
	public static final int getLayoutId(final String name) {
		return findResourceId(name, stringTable[6]);
	}

	private static int findResourceId(final String resourceId, String folder) {
		int value = 0;
		final Resources res = WDAppManager.getResources();
		final String packName = WDAppManager.getContext().getPackageName();
		value = res.getIdentifier(resourceId, folder, packName);
		if (value == 0) {
			value = res.getIdentifier(StringUtils.format(stringTable[8],
					new String[]{packName, folder, resourceId}), null,
					null);
		}
		return value;
	}

	/**
	 * Fonction permettant de chercher si une ressource a été déclarée
	 * auprès du gestionnaire.
	 *
	 * @param ident Le nom de la ressource.
	 * @return L'id Android de la ressource ou -1.
	 */
	public static final int findRegisteredId(String ident) {
		if (resourceIds != null) {
			boolean isNameResourcePrefix = ident.startsWith(resourcePrefix);
			if (isNameResourcePrefix) {
				ident = ident.substring(resourcePrefix.length());
			}
			ident = StringUtils.normalizeKey(ident);
			final int separatorIndex = ident.indexOf(nameSeparator);
			if (separatorIndex > 0) {
				final int extensionIndex = ident.indexOf('.',
						separatorIndex);
				if (extensionIndex > 0) {
					final StringBuilder work = new StringBuilder(ident);
					work.delete(separatorIndex, extensionIndex);
					ident = work.toString();
				}
			}
			Integer i = resourceIds.get(ident);
			if (i != null) {
				return i.intValue();
			}
			if (ident.indexOf('/') != -1 || ident.indexOf('\\') != -1) {
				return -1;
			}
			for (String key : resourceIds.keySet()) {
				String data = FileUtils.extractPart(key, 12);
				if (data.equalsIgnoreCase(ident)) {
					i = resourceIds.get(key);
					if (i != null) {
						return i.intValue();
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Fonction permettant de copier des ressources vers un répertoire. Ceci en
	 * accord avec le masque de recherche définit dans inExprRegEx.
	 *
	 * @param inExprRegEx    Le nom ou le masque des ressources à copier.
	 * @param strDestination Le chemin du répertoire destination.
	 * @return le nombre de fichiers copiés
	 * @throws FileException Si les fichiers ne peuvent pas être copiés.
	 */
	public static final int exportResources(final String inExprRegEx,
											final String strDestination) throws FileException {

		try {
			boolean isWildCard = false;
			boolean copyAll = false;

			Pattern p = null;
			if (inExprRegEx.indexOf('*') >= 0 || inExprRegEx.indexOf('?') >= 0) {
				isWildCard = true;
				copyAll = inExprRegEx.equals("");
				if (!copyAll) {
					// l'expression
					p = Pattern.compile(StringUtils.wildcardToRegex(
									inExprRegEx, true),
							Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
				}
			}
			if (isWildCard) {
				final File dir = FileUtils.getFile(strDestination);
				if ((dir.exists() && !dir.isDirectory())
						|| (!dir.exists() && !dir.mkdirs())) {
					throw new FileException(Messages.getSecondaryMessage(
							stringTable[17], strDestination));
				}
				int nbFileCopied = 0;
				for (String fileName : resourceIds.keySet()) {
					if (!isPlainName(fileName)) {
						continue;
					}
					if (!copyAll) {
						if (p != null) {
							final Matcher m = p.matcher(fileName);
							if (m.matches()) {
								nbFileCopied++;
								copyResourceToFile(
										fileName, strDestination, true);
							}
						}
					} else {
						copyResourceToFile(fileName,
								strDestination, true);
						nbFileCopied++;
					}
				}
				return nbFileCopied;
			} else {
				copyResourceToFile(inExprRegEx,
						strDestination, true);
			}
		} catch (final FileException e) {
			throw e;
		}
		return 1;
	}

	/**
	 * Fonction permettant d'obtenir l'id d'une image.
	 *
	 * @param name Le nom de l'image.
	 * @return L'id de l'image ou 0.
	 */
	public static final int getDrawableId(final String name) {
		return findResourceId(name, stringTable[0]);
	}

	/**
	 * Retourner l'objet URI spécifié par une chaine.
	 *
	 * @param codeOrPathName  Le code ou le chemin d'accès à la ressource.
	 * @return L'objet URI.
	 */
	public static final Uri getUri(final String codeOrPathName) {
		Uri inputUri = null;
		int index = findRegisteredId(codeOrPathName);

		if (index > 0) {
			// Retourner l'uri d'une ressource enregistrée
			inputUri = Uri.parse(stringTable[16] + WDProjet.getInstance()
					.getPackageRacine() + "" + index);
		} else {
			// Pas de ressource enregistrée
			final boolean isWebUrl = URLUtil.isNetworkUrl(codeOrPathName);
			if (isWebUrl || codeOrPathName.indexOf(stringTable[15]) > 0) {
				// Web Url
				inputUri = Uri.parse(codeOrPathName);
			} else {
				final File requiredPicture = FileUtils.getFile(codeOrPathName);
				if (requiredPicture.exists()) {
					inputUri = Uri.fromFile(requiredPicture);
				}
			}
		}

		return inputUri;
	}

	private static final boolean isPlainName(final String fileName) {
		return fileName.indexOf('/') < 0 && fileName.indexOf('\\') < 0;
	}

	/**
	 * Fonction permettant d'obtenir l'id d'une couleur.
	 *
	 * @param name Le nom de la couleur.
	 * @return L'id de la couleur ou 0.
	 */
	public static final int getColorId(final String name) {
		return findResourceId(name, stringTable[10]);
	}

	public static final Drawable getDrawable(String name) {
		final int index = getImageId(name);
		Drawable d = null;
		if (index > 0) {
			d = WDAppManager.getResources().getDrawable(index);
		} else {
			name = stringTable[5] + name;
			DebugLog.log(name);
			d = null;
		}
		return d;
	}

	/**
	 * Fonction permettant d'obtenir un flux de données contenant une ressource.
	 *
	 * @param name Le nom de la ressource à ouvrir.
	 * @return Le flux de données liée à la ressource ou null.
	 */
	public static final InputStream openRawStream(final String name) {
		InputStream inputStream = null;
		final int resId = findRegisteredId(name);
		if (resId >= 0) {
			try {
				inputStream = WDAppManager.getResources().openRawResource(resId);
			} catch (final Exception ex) {
				// ne peut pas charger la ressource
				DebugLog.logError(
						stringTable[12]
								+ name, ex);
			}
		}
		return inputStream;
	}

	/**
	 * Fonction permettant d'obtenir l'id de l'image utilisée par getDrawable.
	 *
	 * @param name Le nom de l'image.
	 * @return L'id de l'image ou 0.
	 */
	public static final int getImageId(final String name) {
		return findResourceId(name, stringTable[11]);
	}

	// Déchiffre une chaîne par XOR avec une clé cyclique de 5 valeurs
	private static String decodeString(char[] ca) {
		int clen = ca.length;
		int i = 0;
		char k = 0;
		while (clen > i) {
			switch ((i % 5)) {
				case 0:
					k = 62;
					break;
				case 1:
					k = 22;
					break;
				case 2:
					k = 28;
					break;
				case 3:
					k = 113;
					break;
				default:
					k = 85;
					break;
			}
			ca[i] = (char) (k ^ ca[i]);
			i++;
		}
		return new String(ca).intern();
	}

	private static char[] toXorChars(String o) {
		char[] ca = o.toCharArray();
		if (ca.length == 1) {
			ca[0] = (char) (ca[0] ^ 0x55);
		}
		return ca;
	}

}
