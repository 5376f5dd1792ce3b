/*
 * Maps one SQLite table to model objects of type T. Subclasses pass a table name, column names,
 * column DDL and index pairs to the constructor. This base class then builds the CREATE and DROP
 * statements, the WHERE clauses and the queries, and turns rows into models. Every table gets an
 * autoincrement _id and a unique guid column ahead of the subclass columns, so a full row has _id
 * at position 0, guid at 1, and the subclass fields from 2 on. Reads go through find, which
 * returns a cursor already on its first row, or null when nothing matched. Writes are keyed by
 * guid and report back to the model through its onRecordAdded and onRecordDeleted hooks.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalmelio.App;
import com.dalmelio.data.common.LazyList;
import com.dalmelio.data.model.AbstractData;
import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDB<T extends AbstractData> implements LazyList.ItemFactory<T> {
    static final String COL_KEY = "_id";
    static final String COL_GUID = "guid";
    /**
     * Row positions used by getData and mColumnNames; the subclass's first column is always at
     * COL_OFFSET_USER. The constructor reuses the same constants as slots in mIndexExpressions.
     */
    private static final int COL_OFFSET_KEY = 0;
    private static final int COL_OFFSET_GUID = 1;
    protected static final int COL_OFFSET_USER = 2;

    /**
     * A null for each of these tells SQLiteDatabase.query to apply no ordering, no limit, all
     * columns, or all rows.
     */
    protected static final String ORDER_NONE = null;
    private static final String LIMIT_NONE = null;
    private static final String[] ALL_COLUMNS = null;
    private static final String[] KEY_COLUMNS = {COL_KEY, COL_GUID};
    private static final String ALL_ROWS = null;

    private static final String SPACE = " ";
    private static final String EQUALS = " = ";
    private static final String LIKE = " LIKE ";
    private static final String ESCAPE = " ESCAPE '\\'";
    private static final String QUOTE = "'";
    private static final String LIMIT_ONE = "1";

    private static final String IS_NULL = " IS NULL ";
    private static final String PERCENT = "%";
    private static final String STMT = ";\n";
    private static final String SEMI = ";";
    private static final String NL = "\n";
    private static final String COMMA = ",";
    protected static final String MORE = ", ";

    /**
     * Returns null when the app has no DatabaseManager; otherwise returns whatever getDB gives for
     * the name.
     */
    public static AbstractDB<? extends AbstractData> get
            (final String tableName) {
        AbstractDB<? extends AbstractData> entity = null;
        DatabaseManager mgr = App.get().getDatabaseManager();
        if (mgr != null) entity = mgr.getDB(tableName);
        return entity;
    }

    public final String mTableName;
    private final String mCreateColumns;
    /**
     * A flat list of (key, columns) pairs, read two entries at a time. Slots 0 and 1 always hold
     * the guid pair that the constructor adds.
     */
    private final String[] mIndexExpressions;
    protected String mDefaultOrderBy;
    protected final String mDefaultSearchKey;
    /**
     * Holds _id and guid, followed by the subclass column names, as filled in by the constructor.
     */
    private final String[] mColumnNames;


    protected SQLiteDatabase getReadableDatabase() {
        return App.get().getDatabaseManager().getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDatabase() {
        return App.get().getDatabaseManager().getWritableDatabase();
    }


    protected static final String REAL = "REAL";
    protected static final String BOOL = "INTEGER";
    protected static final String INT = "INTEGER";
    protected static final String TEXT = "TEXT";
    protected static final String DATE = "INTEGER";

    /**
     * These carry a leading space so they can be appended straight after a column name in a
     * subclass CREATE_COMMAND.
     */
    protected static final String TYPE_PRICE = SPACE + "REAL";
    protected static final String TYPE_REAL = SPACE + "REAL";
    protected static final String TYPE_BOOL = SPACE + "INTEGER";
    protected static final String TYPE_INT = SPACE + "INTEGER";
    protected static final String TYPE_TEXT = SPACE + "TEXT";
    protected static final String TYPE_UNIQUE_TEXT = SPACE + "TEXT UNIQUE";
    protected static final String TYPE_DATE = SPACE + "INTEGER";


    /**
     * Example: table address with key type gives address_type.
     */
    private String makeIndexName(final String cols) {
        return mTableName + "_" + cols;
    }

    /**
     * Suffixes a subclass may put in the column half of an index pair. INDEX_NORMAL is null, and
     * getCreateIndicesCommand replaces it with the key column.
     */
    protected static final String INDEX_DESC = " DESC";
    protected static final String INDEX_NORMAL = null;
    protected static final String INDEX_SEARCH = " COLLATE NOCASE";

    /**
     * Walks the pairs as (key, cols) and skips a pair when TextUtil.isEmpty reports its key empty;
     * empty cols index the key column itself. For the built-in (guid, null) pair on table address,
     * this emits CREATE INDEX address_guid ON address (guid); followed by a newline.
     */
    public String getCreateIndicesCommand() {
        int count = mIndexExpressions.length;
        String ret = "";
        for (int i = 0; i < count; ) {
            final String key = mIndexExpressions[i++];
            String cols = mIndexExpressions[i++];
            if (!TextUtil.isEmpty(key)) {

                if (TextUtil.isEmpty(cols)) cols = key;
                ret += "CREATE INDEX " + makeIndexName(key) + " ON " + mTableName + " (" + cols + ")" + STMT;
            }
        }
        return ret;
    }

    /**
     * _id and guid always lead the columns, which is what lets getData read them at positions 0
     * and 1 when all columns are selected. mCreateColumns must list the subclass columns in the
     * order onGetData reads them.
     */
    public String getCreateTableCommand() {
        return "CREATE TABLE " + mTableName + " (" + COL_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_GUID + TYPE_UNIQUE_TEXT + MORE + mCreateColumns + ")" + STMT;
    }

    /**
     * Uses only the key of each pair, because makeIndexName derives the name from the key alone.
     * This matches the indices getCreateIndicesCommand creates.
     */
    public String getDropIndicesCommand() {
        String ret = "";
        for (int i = 0; i < mIndexExpressions.length; i += 2)
            if (!TextUtil.isEmpty(mIndexExpressions[i])) ret += "DROP INDEX IF EXISTS " + makeIndexName(mIndexExpressions[i]) + STMT;
        return ret;
    }

    public String getDropTableCommand() {
        return "DROP TABLE IF EXISTS " + mTableName + STMT;
    }


    /**
     * columnNames and indexExpressions may be null. Each is copied into a new array with the
     * _id/guid entries in front. indexExpressions needs an even number of entries, since the index
     * builders read it in pairs.
     */
    protected AbstractDB(
            final String tableName, final String[] columnNames,
            final String createCommand, final String[] indexExpressions,
            final String defaultOrderBy, final String defaultSearchKey) {

        mTableName = tableName;


        mCreateColumns = createCommand;
        mDefaultOrderBy = defaultOrderBy;
        mDefaultSearchKey = defaultSearchKey;


        final int colCount = (columnNames == null) ? 0 : columnNames.length;
        mColumnNames = new String[colCount + COL_OFFSET_USER];
        mColumnNames[COL_OFFSET_KEY] = COL_KEY;
        mColumnNames[COL_OFFSET_GUID] = COL_GUID;
        if (colCount > 0)
            for (int f = COL_OFFSET_USER, i = 0; i < colCount; ) mColumnNames[f++] = columnNames[i++];

        final int indexCount = (indexExpressions == null) ? 0 : indexExpressions.length;
        mIndexExpressions = new String[indexCount + COL_OFFSET_USER];
        mIndexExpressions[COL_OFFSET_KEY] = COL_GUID;
        mIndexExpressions[COL_OFFSET_GUID] = INDEX_NORMAL;
        if (indexCount > 0)
            for (int f = COL_OFFSET_USER, i = 0; i < indexCount; ) mIndexExpressions[f++] = indexExpressions[i++];
    }


    /**
     * Wraps the trimmed text in % wildcards for LIKE, so red becomes %red%. It returns null when
     * value is null or when TextUtil.trim gives null.
     */
    @SuppressWarnings("SameParameterValue")
    public static String makeWildExpr(final Object value) {
        String term = value == null ? null : value.toString();
        term = TextUtil.trim(term);
        return term == null ? null : PERCENT + term + PERCENT;
    }

    private static String whereCond(
            final String colName, final String cond,
            final Object value) {
        return whereCond(colName, cond, value, false);
    }

    /**
     * Returns null when the value, column or operator is missing, and callers then skip the query.
     * String values are single-quoted with inner quotes doubled, so O'Neil gives name = 'O''Neil'.
     * Other values are written unquoted through toString, so 42 gives col = 42. When wild is set,
     * ESCAPE '\' is appended so a backslash in the pattern escapes % and _.
     */
    private static String whereCond(
            final String colName, final String cond,
            final Object value, final boolean wild) {
        String term = null;
        if ((value != null) && !TextUtil.isEmpty(colName) && !TextUtil.isEmpty(cond)) {
            if (value instanceof String) {
                final String temp = value.toString().replaceAll("'", "''");
                term = colName + cond + QUOTE + temp + QUOTE;
            } else term = colName + cond + value.toString();
            if (wild) term += ESCAPE;
        }
        return term;
    }

    protected static String whereLike(final String colName, final Object value) {
        return whereCond(colName, LIKE, value, true);
    }

    protected static String whereLike(
            final String colName, final Object value, boolean wild) {
        return whereCond(colName, LIKE, value, wild);
    }

    protected static String whereEquals(final String colName, final Object value) {
        return whereCond(colName, EQUALS, value);
    }

    /**
     * A non-String placeholder gets past the null check in whereCond and adds only a space, giving
     * col IS NULL followed by blanks.
     */
    protected static String whereNull(final String colName) {
        return whereCond(colName, IS_NULL, Character.valueOf(' '), false);
    }

    protected Cursor find(final String where, final String[] columns) {
        return find(where, columns, mDefaultOrderBy);
    }

    private Cursor find(
            final String where, final String[] columns, final String sort) {
        return find(where, columns, sort, LIMIT_NONE);
    }

    /**
     * An empty result is closed and turned into null, so any cursor returned here already sits on
     * its first row. Callers test for null instead of a row count, and may read columns without
     * moving first. The caller must close a non-null cursor.
     */
    private Cursor find(
            final String where, final String[] columns,
            final String sort, String limit) {
        Cursor cursor = getReadableDatabase().query(
                mTableName,
                columns,
                where,
                null,
                null,
                null,
                sort,
                limit);
        if ((cursor != null) && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    protected Cursor find(final String colName, final Object value) {
        return find(colName, value, getDefaultColumns());
    }

    private Cursor find(
            final String colName, final Object value, final String[] columns) {
        return find(colName, value, columns, mDefaultOrderBy, LIMIT_NONE);
    }

    private Cursor find(
            final String colName, final Object value, final String[] columns,
            final String sort, final String limit) {
        // A null value is matched with IS NULL, because an = comparison against NULL matches no
        // rows in SQL.
        final String where = value != null ?
                whereEquals(colName, value) : whereNull(colName);
        return (where == null) ? null : find(where, columns, sort, limit);
    }

    public Cursor findAll() {
        return findAll(getDefaultColumns());
    }

    protected Cursor findAll(final String[] columns) {
        return findAll(columns, mDefaultOrderBy);
    }

    private Cursor findAll(final String[] columns, final String sort) {
        return find(ALL_ROWS, columns, sort);
    }

    /**
     * Searches the subclass's default search column.
     */
    private Cursor findLike(final String term, final String[] columns) {
        return findLike(mDefaultSearchKey, term, columns);
    }

    private Cursor findLike(
            final String colName, final String term, final String[] columns) {
        final String where = whereLike(colName, term);
        return (where == null) ? null : find(where, columns);
    }

    /**
     * Uses limit 1 and no ordering, so the row returned is whichever one SQLite yields first.
     */
    protected Cursor findFirst(final String[] columns) {
        return findOne(null, columns, ORDER_NONE);
    }

    protected Cursor findOne(
            final String where, final String[] columns, final String sort) {
        return find(where, columns, sort, LIMIT_ONE);
    }

    protected Cursor findOne(
            final String col, final Object val, final String[] columns) {
        return findOne(col, val, columns, ORDER_NONE);
    }

    protected Cursor findOne(
            final String col, final Object val, final String[] columns, final String sort) {
        final String where = whereEquals(col, val);
        return (where == null) ? null : findOne(where, columns, sort);
    }


    /**
     * Selects only _id and guid, which is enough for getKeyForGuid; it reads _id at position 0.
     */
    protected Cursor findGuid(final String guid) {
        return findOne(COL_GUID, guid, KEY_COLUMNS);
    }

    protected String[] getDefaultColumns() {
        return ALL_COLUMNS;
    }

    /**
     * Returns the row's _id, or -1 when no row has this guid. The finally block closes the cursor
     * even if reading fails.
     */
    @SuppressWarnings("SameParameterValue")
    private long getKeyForGuid(final String guid) {
        long ret = -1;
        Cursor cursor = findGuid(guid);
        if (cursor != null) try {
            ret = cursor.getLong(COL_OFFSET_KEY);
        } finally {
            cursor.close();
        }
        return ret;
    }

    /**
     * A blank term lists every row. Otherwise the wildcard form, such as %red%, goes to onSearch,
     * which subclasses may override to search other columns.
     */
    public Cursor search(final String term) {
        return search(TextUtil.isEmpty(TextUtil.trim(term)) ? null : makeWildExpr(term), getDefaultColumns());
    }

    private Cursor search(final String term, final String[] columns) {
        return TextUtil.isEmpty(term) ? findAll(columns) : onSearch(term, columns);
    }

    protected Cursor onSearch(final String term, final String[] columns) {
        return findLike(term, columns);
    }

    @SuppressWarnings("SameParameterValue")
    private T getData(final Cursor cursor, final boolean summary) {
        return getData(cursor, summary, false);
    }

    /**
     * Implementations read their own columns starting at offset, in declaration order. Returning
     * null makes getRecordsForParentGuid drop the row.
     */
    protected abstract T onGetData(
            final Cursor cursor, final String guid,
            final long key, int offset, final boolean summary);

    /**
     * Decodes the cursor's current row. _id must not be -1 and guid must not be empty, otherwise
     * the result is null. The cursor is closed only when close is set: loops over a cursor pass
     * false, and single-row lookups pass true.
     */
    @SuppressWarnings("SameParameterValue")
    private T getData(
            final Cursor cursor, final boolean summary, final boolean close) {
        T data = null;
        if (cursor != null) try {
            final long key = cursor.getLong(COL_OFFSET_KEY);
            if (key != -1) {
                final String guid = cursor.getString(COL_OFFSET_GUID);
                if (!TextUtil.isEmpty(guid))
                    data = onGetData(cursor, guid, key, COL_OFFSET_USER, summary);
            }
        } finally {
            if (close) cursor.close();
        }
        return data;
    }

    /**
     * Leaves the cursor open and on the same row.
     */
    public T getSummaryData(final Cursor cursor) {
        return getData(cursor, true);
    }

    /**
     * Closes the cursor, so it suits only cursors from one-row lookups.
     */
    private T getRecord(final Cursor cursor) {
        return getData(cursor, false, true);
    }


    protected T getOneRecord(final String colName, final Object value) {
        return getOneRecord(colName, value, getDefaultColumns());

    }

    private T getOneRecord(
            final String colName, final Object value, final String[] columns) {
        return getRecord(findOne(colName, value, columns));
    }


    public T getRecordForGuid(final String guid) {
        return getRecordForGuid(guid, getDefaultColumns());
    }

    private T getRecordForGuid(final String guid, final String[] columns) {
        return getOneRecord(COL_GUID, guid, columns);
    }


    /**
     * Collects every row whose colName equals guid, keeping the cursor open until the loop ends.
     * Rows that decode to null are dropped, and an empty result comes back as null rather than an
     * empty list.
     */
    protected ArrayList<T> getRecordsForParentGuid(
            final String colName, final String guid) {
        ArrayList<T> records = null;
        final Cursor cursor = find(colName, guid);
        if (cursor != null) {
            records = new ArrayList<>();
            do {
                final T data = getData(cursor, false);
                if (data != null) records.add(data);
            } while (cursor.moveToNext());
            cursor.close();
            if (records.isEmpty()) records = null;
        }
        return records;
    }


    /**
     * Runs after a successful single-row delete; its return value becomes deleteRecord's result.
     */
    protected boolean onRecordDeleted(final T data) {
        data.onRecordDeleted();
        return true;
    }


    /**
     * Deletes by guid directly on the writable database, bypassing deleteRows. Items are notified
     * through onRecordDeletedWithoutTx instead of the onRecordDeleted hook, and only when their
     * delete removed at least one row.
     */
    public void deleteRecordsWithoutTx(final List<T> items) {
        final SQLiteDatabase db = getWritableDatabase();
        if (items != null)
            for (T item : items)
                if (item != null) {
                    final String where = whereEquals(COL_GUID, item.getGuid());
                    final int count = db.delete(mTableName, where, null);
                    if (count > 0) item.onRecordDeletedWithoutTx();
                }
    }


    /**
     * Tries every item even after one fails. Returns false if any delete failed, and true for a
     * null or empty array.
     */
    public boolean deleteRecords(final T[] items) {
        boolean ok = true;
        if (items != null)
            for (T item : items) {
                final boolean deleted = deleteRecord(item);
                if (!deleted) ok = false;
            }
        return ok;
    }


    /**
     * Succeeds only when exactly one row held the guid and the onRecordDeleted hook then returns
     * true.
     */
    public boolean deleteRecord(final T data) {
        boolean ok = data != null && data.hasGuid();
        if (ok) {
            final String where = whereEquals(COL_GUID, data.getGuid());
            final int count = deleteRows(where);
            ok = count == 1;
        }
        if (ok) ok = onRecordDeleted(data);
        return ok;
    }

    public void deleteItemsNotInGuids(List<String> guids) {
        // An empty list returns at once, so it deletes nothing rather than every row.
        if (guids.isEmpty()) return;
        // quotes inside guids are doubled so they stay inside the SQL string literals
        List<String> escapedGuids = new ArrayList<>();
        for (String guid : guids) escapedGuids.add(String.valueOf(guid).replace("'", "''"));
        String guidStr = TextUtils.join("', '", escapedGuids);
        // For guids a and b'c, this builds guid NOT IN ('a', 'b''c').
        final String where = COL_GUID + " NOT IN ('" + guidStr + "')";
        // All matching rows are decoded into summaries first. They are then deleted one by one
        // through deleteRecord, so each model gets its onRecordDeleted call.
        Cursor cursor = find(where, getDefaultColumns());
        if (cursor != null) {
            List<AbstractData> staleItems = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                staleItems.add(getSummaryData(cursor));
                cursor.moveToNext();
            }
            for (AbstractData staleItem : staleItems) {
                deleteRecord((T) staleItem);
            }
            cursor.close();
        }
    }

    private int deleteRows(String where) {
        return App.get().getDatabaseManager().deleteRows(mTableName, where);
    }


    public boolean hasGuid(final String guid) {
        return getKeyForGuid(guid) != -1;
    }


    public boolean hasRecord(final T data) {
        return ((data != null) && hasGuid(data.getGuid()));
    }


    /**
     * Fetches at most one _id; a null cursor from find means the table has no rows.
     */
    public boolean isEmpty() {
        final Cursor cursor = findFirst(new String[]{COL_KEY});
        final boolean none = (cursor == null);
        if (!none) cursor.close();
        return none;
    }


    /**
     * Inserts only a model that has a guid, is not yet marked as stored, and whose guid no row
     * holds. The guid is put first, then the subclass values. The new _id from
     * insertWithOnConflict, which is -1 on failure, goes to onRecordAdded so the model can record
     * its key.
     */
    public boolean addRecord(final T data) {
        boolean ok = ((data != null) && data.hasGuid() && !data.hasRecord());
        if (ok) {
            final String guid = data.getGuid();
            long key = getKeyForGuid(guid);
            ok = (key == -1);
            if (ok) {
                final SQLiteDatabase db = getWritableDatabase();
                final ContentValues initialValues = new ContentValues();
                initialValues.put(COL_GUID, guid);
                onGetContentToAdd(data, initialValues);
                key = db.insertWithOnConflict(
                        mTableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
                ok = key != -1;
            }
            if (ok) ok = onRecordAdded(data, key);
        }
        return ok;
    }

    /**
     * Each item is expanded before its guid is checked, and items without a guid are skipped.
     * Returns how many addRecord calls succeeded.
     */
    public int addRecords(final T[] items) {
        final int count = (items == null) ? 0 : items.length;
        int added = 0;
        DeveloperUtils.dbg(getClass(), "adding " + count + " records...");
        if (count > 0) {
            for (T item : items) {
                item.expand();
                if (item.hasGuid()) {
                    final boolean ok = addRecord(item);
                    if (ok) added++;
                }
            }
        }
        DeveloperUtils.dbg(getClass(), "added " + added + " records");
        return added;
    }


    /**
     * Same as the array form, for any collection.
     */
    public int addRecords(final Collection<T> items) {
        final int count = (items == null) ? 0 : items.size();
        int added = 0;
        DeveloperUtils.dbg(getClass(), "adding " + count + " records...");
        if (count > 0) {
            final Iterator<T> iter = items.iterator();
            while (iter.hasNext()) {
                T item = iter.next();
                item.expand();
                if (item.hasGuid()) {
                    final boolean ok = addRecord(item);
                    if (ok) added++;
                }
            }
        }
        DeveloperUtils.dbg(getClass(), "added " + added + " records");
        return added;
    }


    protected boolean onRecordAdded(final T data, final long key) {
        return data.onRecordAdded(key);
    }


    /**
     * Insert values default to the update values; a subclass overrides this to add columns written
     * only on insert.
     */
    protected void onGetContentToAdd(final T data, final ContentValues values) {
        onGetContentToUpdate(data, values);
    }


    /**
     * Replaces by delete then add. The result reflects only the add, so a failed delete of oldData
     * does not change it.
     */
    public boolean updateRecord(final T oldData, final T newData) {
        deleteRecord(oldData);
        return addRecord(newData);
    }


    /**
     * Updates in place by guid. It needs a model already marked as stored, and succeeds only when
     * exactly one row changes.
     */
    public boolean updateRecord(final T data) {
        boolean ok = (data != null) && data.hasGuid() && data.hasRecord();
        if (ok) {
            final ContentValues values = new ContentValues();
            onGetContentToUpdate(data, values);
            final String where = whereEquals(COL_GUID, data.getGuid());
            final SQLiteDatabase db = getWritableDatabase();
            final int count = db.update(mTableName, values, where, null);
            ok = count == 1;
        }
        return ok;
    }


    protected abstract void onGetContentToUpdate(final T data, final ContentValues values);


    /**
     * Builds a summary model from the cursor's current row without moving or closing the cursor.
     */
    @Override
    public T create(final Cursor cursor) {
        return cursor != null ? getSummaryData(cursor) : null;
    }

    /**
     * Builds the text of a SELECT with joins; it returns the text and does not run it. Null
     * columns select alias.*, and leftJoin makes every join LEFT, otherwise INNER. Example: table
     * orders with null columns and one join to address aliased a on orders.addr = a.guid, with
     * leftJoin set, gives SELECT orders.*, a.* FROM orders LEFT JOIN address AS a ON orders.addr =
     * a.guid.
     */
    public String join(
            final Table table, final boolean leftJoin, final Join... joins) {

        final StringBuilder query = new StringBuilder("SELECT ");

        if (table.columns == null)
            query.append(String.format("%s.*, ", table.tableName));

        else for (String column : table.columns)
            query.append(String.format("%s.%s, ", table.tableName, column));

        for (int i = 0; i < joins.length; i++) {
            Join j = joins[i];

            if(j.columns == null) {
                query.append(String.format("%s.*", j.tableAlias));
                if (i < joins.length - 1)
                    query.append(", ");
                else query.append(" ");
            }

            else for (int c = 0; c < j.columns.length; c++) {
                query.append(String.format("%s.%s", j.tableAlias, j.columns[c]));
                // A comma follows every join column except the last column of the last join, which
                // gets the space before FROM.
                if (i < joins.length - 1 || c < j.columns.length - 1)
                    query.append(", ");
                else query.append(" ");
            }
        }
        query.append(String.format("FROM %s ", table.tableName));

        String joinType = leftJoin ? "LEFT " : "INNER ";

        for (Join j : joins)
            query.append(String.format(joinType.concat("JOIN %s AS %s ON %s = %s "),
                    j.tableName, j.tableAlias, j.joinLeft, j.joinRight));

        return query.toString();
    }

    /**
     * Deletes every row but keeps the table; returns the number of rows removed.
     */
    public int dropAll() {
        return getWritableDatabase().delete(mTableName, null, null);
    }
}
