package fr.pcsoft.wdjava.database.hf;

/**
 * A data file (type only: no database in this part of the runtime).
 */
public interface DatabaseFile {
}
