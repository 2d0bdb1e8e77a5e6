package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.json.JsonReader;
import fr.pcsoft.wdjava.core.json.JsonWriter;

/**
 * A WL value that reads and writes itself as JSON, member by member.
 */
public interface JsonSerializable {

	void deserialize(JsonReader lecteur) throws WDSerialException;

	void serialize(JsonWriter ecrivain) throws WDSerialException;
}
