/*
 * Declares a binding source whose value is a database file. It searches record indexes by field
 * value, sets row state and applies a cell value with optional scrolling. It configures the query
 * from a table, columns, a where clause and an indexed flag, and removes items. It also answers
 * per-column metadata queries and reports the table, clauses, primary key, alias and row count.
 */
package fr.pcsoft.wdjava.ui.binding.database;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingSource;
import fr.pcsoft.wdjava.database.hf.DatabaseField;
import fr.pcsoft.wdjava.database.hf.DatabaseFile;

public interface DatabaseBinding extends BindingSource<DatabaseFile> {

    /**
     * Permet de rechercher l'index d'un enregistrement de la liaison en fonction de la valeur passée en paramètre.
     */
    int searchIndex(DatabaseField rechercheField, String valeurRecherchee,
                           int startIndex, int max);

    void setRowState(int rowIndex, boolean enabled);

    boolean applyValue(WDObjet valeurCellule, boolean bScroll);

    void configureQuery(String tableName, String[] columns, String whereClause, boolean bIndexed);

    void removeItem(int itemIndex);

    boolean hasColumn(String columnName);

    boolean isReadOnly(String columnName);

    boolean isFilterable(String columnName);

    boolean isUnique(String columnName);

    boolean isIndexed(String columnName);

    DatabaseField getIndexInfo();

    String getTableName();

    String getWhereClause();

    String getOrderClause();

    int getRowCount();

    String getPrimaryKey();

    String getAlias();

    DatabaseField getMetaInfo();

}
