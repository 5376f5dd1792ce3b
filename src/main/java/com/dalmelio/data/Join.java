/*
 * Describes a joined table: the Table name and columns, plus an alias and the joinLeft and
 * joinRight expressions, all fixed at construction.
 */
package com.dalmelio.data;

/**
 * Class used to define a table join
 */
public class Join extends Table {
    public final String tableAlias;
    public final String joinLeft;
    public final String joinRight;

    public Join(String tableName, String[] columnNames, String tableAlias, String joinLeft, String joinRight) {
        super(tableName, columnNames);
        this.tableAlias = tableAlias;
        this.joinLeft = joinLeft;
        this.joinRight = joinRight;
    }
}
