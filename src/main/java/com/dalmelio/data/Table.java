/*
 * Holds a table's name and its column-name array, both fixed at construction.
 */
package com.dalmelio.data;

public class Table {
    /** Table data. */
    public final String tableName;
    public final String[] columns;

    public Table(final String name, final String[] cols) {
        tableName = name;
        columns = cols;
    }
}
