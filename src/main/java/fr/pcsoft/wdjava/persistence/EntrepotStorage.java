package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Persistence in a store of its own (modes 3 and 4): the values are kept as {@link PreferencesStorage} keeps them,
 * in the app's shared preferences named after the store, which Android's backup saves with the app's data. The two
 * variants are the storage types 1 and 2.
 */
class EntrepotStorage extends PreferencesStorage {

	private final String nom;
	private final int variante;

	EntrepotStorage(Object arg, int variante) {
		super(String.valueOf(arg));
		this.nom = String.valueOf(arg);
		this.variante = variante;
	}

	@Override
	protected SharedPreferences getPreferences() {
		return WDAppManager.getSharedPreferences(nom);
	}

	@Override
	public int getStorageType() {
		return 1 + variante;
	}
}
