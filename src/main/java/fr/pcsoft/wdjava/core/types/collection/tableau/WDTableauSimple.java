package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.json.JsonReader;
import fr.pcsoft.wdjava.core.json.JsonWriter;
import fr.pcsoft.wdjava.core.serialization.JsonSerializable;
import fr.pcsoft.wdjava.core.serialization.WDSerialException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.CollectionType;

/**
 * WL array of 1 to n dimensions, indexed from 1.<br>
 * Indexing by fewer subscripts than dimensions gives the sub-array that shares the elements.<br>
 * Its elements (sub-arrays for more than one dimension) are walked by FOR ALL and bound to loopers; in JSON it is an
 * array of arrays.
 */
public class WDTableauSimple extends WDObjet implements CollectionType, JsonSerializable {

	/** Element type: string. */
	public static final int TYPE_CHAINE = 16;

	/**
	 * All elements sit in one flat array with the last dimension varying fastest, and every
	 * sub-array shares it.
	 */
	private final WDObjet[] elements;
	private final int[] dimensions;
	private final int premiereDimension;
	/**
	 * Position in elements of this view's first element.
	 */
	private final int debut;

	/**
	 * @param nbDimensions number of dimensions: that of the sizes given
	 * @param dimensions size of each dimension
	 * @param options array options (0)
	 * @param typeElement 8 (integer) or {@link #TYPE_CHAINE}
	 */
	public WDTableauSimple(int nbDimensions, int[] dimensions, int options, int typeElement) {
		this(creerElements(dimensions, typeElement), dimensions, 0, 0);
	}

	private WDTableauSimple(WDObjet[] elements, int[] dimensions, int premiereDimension, int debut) {
		this.elements = elements;
		this.dimensions = dimensions;
		this.premiereDimension = premiereDimension;
		this.debut = debut;
	}

	private static WDObjet[] creerElements(int[] dimensions, int typeElement) {
		int total = 1;
		for (int taille : dimensions) {
			// A dimension of 0 gives no elements at all.
			total *= taille;
		}
		WDObjet[] elements = new WDObjet[total];
		for (int i = 0; i < total; i++) {
			// Any type other than TYPE_CHAINE gives integer elements.
			elements[i] = typeElement == TYPE_CHAINE ? new WDChaineU() : new WDEntier4();
		}
		return elements;
	}

	@Override
	public WDObjet get(int indice) {
		int taille = dimensions[premiereDimension];
		if (indice < 1 || indice > taille) {
			// raiseError always throws, so an index out of range never reaches the position
			// arithmetic.
			WDErreurManager.raiseError("Index " + indice + " is out of the array's range (1 to " + taille + ")");
		}
		int pas = 1;
		for (int i = premiereDimension + 1; i < dimensions.length; i++) {
			pas *= dimensions[i];
		}
		// With sizes {3, 4}, get(2) gives pas 4 and a sub-array starting at position 4; its get(3)
		// gives element 4 + 2 = 6.
		int position = debut + (indice - 1) * pas;
		if (premiereDimension == dimensions.length - 1) {
			return elements[position];
		}
		// The sub-array shares the elements, so writing through it changes this array.
		return new WDTableauSimple(elements, dimensions, premiereDimension + 1, position);
	}

	@Override
	public WDObjet getElementAt(int indice) {
		// Rank 0 is WL index 1.
		return get(indice + 1);
	}

	@Override
	public long getCount() {
		return dimensions[premiereDimension];
	}

	@Override
	public void deserialize(JsonReader lecteur) throws WDSerialException {
		// A JSON array longer than this dimension raises the out-of-range error.
		for (int i = 0; i < lecteur.size(); i++) {
			lecteur.readElement(i, getElementAt(i));
		}
	}

	@Override
	public void serialize(JsonWriter ecrivain) throws WDSerialException {
		ecrivain.beginArray();
		for (int i = 0; i < getCount(); i++) {
			ecrivain.writeValue(getElementAt(i));
		}
		ecrivain.endArray();
	}

	@Override
	public String getNomType() {
		return "array";
	}
}
