package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalmelio.api.GetTaxes;
import com.dalmelio.data.model.Tax;
import com.dalmelio.util.DeveloperUtils;

/**
 * Tracks Tax records.
 */
public class TaxDB extends AbstractDB<Tax> {

    private static final String TABLE_NAME = "tax";

    public static TaxDB get() {
        return (TaxDB) get(TABLE_NAME);
    }

    private static final String COL_CODE = "code";
    private static final String COL_ACTIVE = "is_active";
    private static final String COL_DEFAULT = "is_default";
    private static final String COL_RATE = "rate";
    private static final String COL_NAME = "name";
    private static final String COL_DESCRIPTION = "description";
    private static final String[] COLUMN_NAMES = {
            COL_CODE, COL_ACTIVE, COL_DEFAULT, COL_RATE, COL_NAME,
            COL_DESCRIPTION};

    /**
     * Entries come in pairs of column and index expression. Codes are indexed case-insensitively.
     */
    private static final String[] INDEX_EXPRESSIONS = {
            COL_CODE, COL_CODE + " COLLATE NOCASE",
            COL_ACTIVE, INDEX_NORMAL,
            COL_DEFAULT, INDEX_NORMAL
    };

    /**
     * code is UNIQUE, so SQLite rejects a second row with the same code.
     */
    private static final String CREATE_COMMAND =
        COLUMN_NAMES[0] + " TEXT UNIQUE, " +
            COLUMN_NAMES[1] + " INTEGER, " +
            COLUMN_NAMES[2] + " INTEGER, " + COLUMN_NAMES[3] + " REAL, " +
            COLUMN_NAMES[4] + " TEXT, " + COLUMN_NAMES[5] + " TEXT";

    public TaxDB() {
        // Tax code serves as both the default search key and the default sort order.
        super(TABLE_NAME, COLUMN_NAMES, CREATE_COMMAND, INDEX_EXPRESSIONS,
            COL_CODE, COL_CODE);
    }

    /**
     * Returns the matching record.
     *
     * @param code identifies what you want to match with
     * @return the matching Tax or null if no match clause matched
     */
    public Tax getRecordForCode(final String code) {
        return getOneRecord(COL_CODE, code);
    }

    /**
     * Requires a row that is both default and active, and returns null when none exists. With
     * several matches, which one comes back is not defined, since no order is given. Column 0 is
     * the code.
     */
    public String getDefaultCode() {
        final Cursor c = findOne(COL_DEFAULT + " = 1 AND " + COL_ACTIVE + " = 1",
            new String[]{COL_CODE, COL_DEFAULT}, ORDER_NONE);
        String code = null;
        if (c != null) {
            code = c.getString(0);
            c.close();
        }
        return code;
    }

    /**
     * Clears default flag on all records except the corresponding one.
     *
     * @param exceptCode whose default flag should remain set
     */
    public void setDefaultCode(final String exceptCode) {
        // Only clears the flag on other rows. It never sets it on exceptCode. A null argument
        // becomes the text "null", so every default except a row coded "null" is cleared.
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues flags = new ContentValues();
        final String WHERE_NOT_DEFAULT =
            "(" + COL_DEFAULT + " != 0) AND (" + COL_CODE + " != ?)";
        flags.put(COL_DEFAULT, 0);
        db.update(mTableName, flags, WHERE_NOT_DEFAULT,
            new String[]{String.valueOf(exceptCode)});
    }

    /**
     * Loads all taxes and caches records.
     *
     * @return the number of Tax records loaded and cached
     */
    public int loadTaxes() {
        DeveloperUtils.dbg(getClass(), "getting taxes");
        return addRecords(new GetTaxes().getAll());
    }

    /**
     * Finds active Tax records, optionally filtered by a search string.
     *
     * @param searchString to match against Tax record data
     * @return cursor positioned on the first match, or null if none
     */
    public Cursor findAllActive(final String searchString) {
        // Always limited to active rows. The optional search matches against the default search
        // key, the tax code.
        final StringBuilder where = new StringBuilder(
            whereEquals(COL_ACTIVE, "1"));
        if (!TextUtils.isEmpty(searchString)) {
            where.append(" AND ");
            where.append(whereLike(mDefaultSearchKey,
                makeWildExpr(searchString)));
        }
        Cursor c = getReadableDatabase()
            .query(mTableName, getDefaultColumns(), where.toString(),
                null,
                null, null, mDefaultOrderBy, null);
        // An empty result is closed and returned as null, so callers get either null or a cursor
        // on its first row.
        if ((c != null) && !c.moveToFirst()) {
            c.close();
            c = null;
        }
        return c;
    }

    @Override protected void onGetContentToUpdate(final Tax data,
            final ContentValues content) {
        content.put(COL_CODE, data.mTaxCode);
        content.put(COL_ACTIVE, data.mIsActive);
        content.put(COL_DEFAULT, data.mIsDefault);
        content.put(COL_RATE, data.mRate);
        content.put(COL_NAME, data.mName);
        content.put(COL_DESCRIPTION, data.mDescription);
    }

    /**
     * Reads in COLUMN_NAMES order. Any positive flag value counts as true.
     */
    @Override protected Tax onGetData(final Cursor cursor,
            final String guid,
            final long dbId,
            int i,
            final boolean ignore) {
        final Tax tax = new Tax(guid, dbId);
        tax.mTaxCode = cursor.getString(i++);
        tax.mIsActive = cursor.getInt(i++) > 0;
        tax.mIsDefault = cursor.getInt(i++) > 0;
        tax.mRate = cursor.getDouble(i++);
        tax.mName = cursor.getString(i++);
        tax.mDescription = cursor.getString(i);
        return tax;
    }

}
