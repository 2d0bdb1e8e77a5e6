package fr.pcsoft.wdjava.xml;

/**
 * Classe fournissant tous les détails complets sur un nom qualifié XML, y compris le préfixe d'espace de noms, URI d'espace de noms et nom local.
 *
 */
public class QualifiedName {

	/**
	 * Indique si le mode strict est actif
	 */
	private final static boolean strictMode = false;

	/**
	 * Préfixe vide
	 */
	private final static String EMPTY_PREFIX = "";
	/**
	 * URI d'espace de nom vide
	 */
	private final static String EMPTY_NAMESPACE = "";

	/**
	 * URI d'espace de nom
	 */
	private final String ASM_namespaceUri;
	/**
	 * Nom local sans espace de nom et sans préfxe d'espace de noms
	 */
	private final String ASM_localName;
	/**
	 * Préfixe de l'espace de nom
	 */
	private final String ASM_prefix;

	/**
	 * Construction d'un nom qualifié avec juste le nom local, l'URI et le préfixe n'est pas renseigné
	 *
	 * @param A_localName
	 *           Le nom local
	 */
	public QualifiedName(String A_localName) {
		// Delegates with an empty URI and prefix; such a name equals any other name whose URI is
		// empty and local name matches ignoring case.
		this(EMPTY_NAMESPACE, A_localName, EMPTY_PREFIX);
	}

	/**
	 * Construction d'un nom qualifié avec l'URI et le nom local, le préfixe n'est pas renseigné
	 *
	 * @param A_namespaceUri
	 *           URI d'espace de nom
	 * @param A_localName
	 *           Le nom local
	 */
	public QualifiedName(String A_namespaceUri, String A_localName) {
		this(A_namespaceUri, A_localName, EMPTY_PREFIX);
	}

	/**
	 * Construction d'un nom qualifié en renseignant le préfixe, l'URI et le nom local
	 *
	 * @param A_namespaceUri
	 *           URI d'espace de nom
	 * @param A_localName
	 *           Le nom local
	 * @param A_prefix
	 *           Le préfixe du nom qualifié
	 */
	public QualifiedName(String A_namespaceUri, String A_localName, String A_prefix) {
		// on retourne des valeurs vides si les paramètres sont nuls.
		ASM_namespaceUri = A_namespaceUri == null ? EMPTY_NAMESPACE : A_namespaceUri;
		// Null inputs become empty strings, so fields are never null and equals and hashCode need
		// no null checks.
		ASM_localName = A_localName == null ? "" : A_localName;
		ASM_prefix = A_prefix == null ? EMPTY_PREFIX : A_prefix;
	}

	/**
	 * @return Retourne le préfixe
	 */
	public final String getPrefix() {
		return ASM_prefix;
	}

	/**
	 * @return Retourne l'URI
	 */
	public final String getNamespaceUri() {
		return ASM_namespaceUri;
	}

	/**
	 * @return Retourne le nom local
	 */
	public final String getLocalName() {
		return ASM_localName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object A_object) {
		boolean result = false;
		if( A_object instanceof QualifiedName ) {
			QualifiedName qname = (QualifiedName)A_object;
			// Prefix is left out of the comparison and the match ignores case, so "ns:Item" and
			// "Item" under the same URI, or "item" and "ITEM", are equal.
			if( ASM_namespaceUri.equalsIgnoreCase( qname.ASM_namespaceUri ) && ASM_localName.equalsIgnoreCase( qname.ASM_localName ) ) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Both parts are lowercased before hashing to stay consistent with equalsIgnoreCase in
		// equals; XOR means swapping URI and local name gives the same hash.
		return ASM_namespaceUri.toLowerCase().hashCode() ^ ASM_localName.toLowerCase().hashCode();
	}
}
