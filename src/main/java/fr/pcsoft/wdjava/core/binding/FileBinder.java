/*
 * Declares one callback that takes a DatabaseFile and a boolean flag.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.database.hf.DatabaseFile;

public interface FileBinder
{
	public abstract void binderFichier(DatabaseFile wdfichier, boolean bool);
}
