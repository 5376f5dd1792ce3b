package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmelio.api.GetTerms;
import com.dalmelio.data.model.Terms;
import com.dalmelio.util.DeveloperUtils;

/**
 * Tracks Terms records.
 */
public class TermsDB extends AbstractDB<Terms> {

    private static final String TABLE_NAME = "terms";

    public static TermsDB get() {
        return (TermsDB) get(TABLE_NAME);
    }

    private static final String COL_CODE = "code";
    private static final String COL_ACTIVE = "is_active";
    private static final String COL_DEFAULT = "is_default";
    private static final String COL_DESCRIPTION = "description";
    public static final int COL_OFFSET_CODE = 2;
    private static final String[] COLUMN_NAMES = {
            COL_CODE, COL_ACTIVE, COL_DEFAULT, COL_DESCRIPTION};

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
        COLUMN_NAMES[2] + " INTEGER, " + COLUMN_NAMES[3] + " TEXT";

    public TermsDB() {
        super(TABLE_NAME, COLUMN_NAMES, CREATE_COMMAND, INDEX_EXPRESSIONS,
            COL_CODE, COL_CODE);
    }

    /**
     * Returns the matching record.
     *
     * @param code identifies what you want to match with
     * @return the matching Terms or null if no match clause matched
     */
    public Terms getRecordForCode(final String code) {
        return getOneRecord(COL_CODE, code);
    }

    /**
     * Returns code of default Terms record; either is_default or first
     * record.
     *
     * @return code of the default Terms record (may be null)
     */
    public String getDefaultCode() {
        // Unlike TaxDB, the active flag is not checked here. With no default row, the first row by
        // the default ordering (code) is used, and null is returned only for an empty table.
        String code = null;
        final String cols[] = new String[]{COL_CODE, COL_DEFAULT};
        Cursor c = findOne(COL_DEFAULT, 1, cols);
        if (c == null) c = findFirst(cols);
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
        // becomes the text "null".
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues flags = new ContentValues();
        final String WHERE_NOT_DEFAULT =
            "(" + COL_DEFAULT + " != 0) AND (" + COL_CODE + " != ?)";
        flags.put(COL_DEFAULT, 0);
        db.update(mTableName, flags, WHERE_NOT_DEFAULT,
            new String[]{String.valueOf(exceptCode)});
    }

    /**
     * Loads all terms and caches records.
     *
     * @return the number of Terms records loaded and cached
     */
    public int loadTerms() {
        DeveloperUtils.dbg(getClass(), "getting terms");
        return addRecords(new GetTerms().getAll());
    }

    @Override protected void onGetContentToUpdate(final Terms data,
            final ContentValues content) {
        content.put(COL_CODE, data.mTermsCode);
        content.put(COL_ACTIVE, data.mIsActive);
        content.put(COL_DEFAULT, data.mIsDefault);
        content.put(COL_DESCRIPTION, data.mDescription);
    }

    /**
     * Reads in COLUMN_NAMES order. Any positive flag value counts as true.
     */
    @Override protected Terms onGetData(final Cursor cursor,
            final String guid,
            final long dbId,
            int i,
            final boolean ignore) {
        final Terms terms = new Terms(guid, dbId);
        terms.mTermsCode = cursor.getString(i++);
        terms.mIsActive = cursor.getInt(i++) > 0;
        terms.mIsDefault = cursor.getInt(i++) > 0;
        terms.mDescription = cursor.getString(i);
        return terms;
    }

}
