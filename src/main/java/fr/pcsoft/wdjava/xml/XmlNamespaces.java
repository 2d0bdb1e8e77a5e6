package fr.pcsoft.wdjava.xml;

/**
 * Interface regroupant les constantes des espaces de noms XML utilisées dans différentes classes
 *
 */
public interface XmlNamespaces {
	/**
	 * Constante désignant l'espace de nom pour le schema 2000/10
	 */
	final static String SCHEMA_2000_10_URI   = "http://www.w3.org/2000/10/XMLSchema";
	/**
	 * Constante désignant l'espace de nom pour le préfixe xmlns
	 */
	final static String XMLNS_PREFIX         = "xmlns";
	/**
	 * URL de base pour l'espace de nom xmlns
	 */
	final static String XMLNS_URI            = "http://www.w3.org/2000/xmlns/";
	/**
	 * Préfxe xmlns
	 */
	final static String XMLNS_ATTRIBUTE_PREFIX = XMLNS_PREFIX + ":";
	/**
	 * Constante désignant l'espace de nom pour le préfixe des schema 2001
	 */
	final static String SCHEMA_2001_URI      = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Constante désignant l'espace de nom pour le préfixe des schema 1999
	 */
	final static String SCHEMA_1999_URI      = "http://www.w3.org/1999/XMLSchema";
	/**
	 * Url de base de w3c
	 */
	final static String W3C_BASE_URI         = "http://www.w3.org";
}
