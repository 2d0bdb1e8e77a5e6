package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Persistence in a store of its own (modes 3 and 4): the values are kept as {@link PreferencesStorage} keeps them,
 * in the app's shared preferences named after the store, which Android's backup saves with the app's data. The two
 * variants are the storage types 1 and 2.
 */
class EntrepotStorage extends PreferencesStorage
{

   private final String name;
   private final int variant;

   EntrepotStorage(Object arg, int variant)
   {
      // The store's name is both handed to the superclass and kept to open the preferences.
      super(String.valueOf(arg));
      this.name = String.valueOf(arg);
      this.variant = variant;
   }

   @Override
   protected SharedPreferences getPreferences()
   {
      // Each store has its own preferences, named after it.
      return WDAppManager.getSharedPreferences(name);
   }

   @Override
   public int getStorageType()
   {
      // Store types are 1 and 2, so variant 0 gives 1 and variant 1 gives 2.
      return 1 + variant;
   }
}
