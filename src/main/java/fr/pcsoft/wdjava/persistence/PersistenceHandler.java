package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A persistence storage: keeps the values of controls, the state of windows and values under a path, from one run
 * of the app to the next. {@link PersistenceStorage#create} gives one.
 */
public interface PersistenceHandler
{

   String getPersistenceName(PersistentNode node);

   /**
    * @return the key, preceded by the names of the controls that hold the control, each after the separator
    */
   String buildPath(String key, Champ champ, String separator);

   void prepareWindow(WDFenetre source);

   void setChampFlag(Champ champ, boolean on);

   void release();

   /**
    * @return the storage's type: 0 preferences, 1 and 2 store, 3 file
    */
   int getStorageType();

   /**
    * The separator between the parts of the paths this storage builds and splits.
    */
   String getSeparator();

   /**
    * @return the key the node's values are stored under (also kept by the node)
    */
   String buildNodeKey(PersistentNode node);

   /**
    * @return the control's value, or null if none is kept or the control has changed since (id or checksum)
    */
   String readValue(Champ champ);

   /**
    * Pairs with writeValueFor: both take the name the value is kept under.
    */
   String readStringValue(Champ champ, String persistName);

   WDEntier4 readIntValue(Champ champ);

   /**
    * Keeps the control's value, with the control's id and checksum.
    */
   void writeValue(Champ champ, String value);

   /**
    * The name given is the one readStringValue later reads with.
    */
   void writeValueFor(Champ champ, String persistName, String value);

   /**
    * Keeps a value under a path ("group/name").
    */
   void writeFileValue(String propertyPath, String value);

   /**
    * Keeps a window's geometry; the last value is the window's checksum, which {@link #readWindowGeometry} checks.
    */
   void writeWindowBounds(String window, String left, String top, String width, String checksum);

   WDEntier4[] readWindowFlags();

   /**
    * @return the window's geometry, or null if the window has changed since it was kept
    */
   WDEntier4[] readWindowGeometry(WDFenetre source);

   WDEntier4[] readChampGeometry(PersistentNode node);

   /**
    * Every value but layoutType is passed as text. The checksum comes last, as in
    * writeWindowBounds.
    */
   void writeChampLayout(String nodePath, String x, String y, String width, String height, String horizontalProp, String verticalProp, String checksum, boolean layoutType);

   void writeWindowState(String window, String posY, boolean visible, boolean minimized, boolean noTaskbar, boolean fullSize);

   /**
    * @return the value kept under the path, or null
    */
   String readRawValue(String propertyPath);

   /**
    * @return the path's group and name
    */
   String[] splitPath(String propertyPath);

   /**
    * Deletes every value the storage keeps.
    *
    * @return true if done
    */
   boolean delete();

   /**
    * Removes the value kept under the path, or the values under it.
    *
    * @return true if one was removed
    */
   boolean removeValue(String valuePath);
}
