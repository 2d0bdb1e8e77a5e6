package fr.pcsoft.wdjava.database.hf;

/**
 * An item of a data file (type only: no database in this part of the runtime).
 */
public interface DatabaseField {
}
