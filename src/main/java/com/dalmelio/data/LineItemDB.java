/*
 * Persists line items in the line_item table through AbstractDB, with each row tied to a parent by
 * parent_guid. onGetContentToAdd writes the parent and inventory guids and then hands off to the
 * base class, and onGetContentToUpdate writes the editable fields. onGetData rebuilds a LineItem
 * by reading the columns in COLUMN_NAMES order, starting at startingCol. getRecordsForParentGuid
 * returns every item of one parent through the indexed parent_guid column.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.api.model.Amount;
import com.dalmelio.api.model.Quantity;
import com.dalmelio.data.model.LineItem;

import java.util.ArrayList;

/**
 * Column names and functions for LineItem Table
 */
public class LineItemDB extends AbstractDB<LineItem> {

    private static final String TABLE_NAME = "line_item";

    private static final String COL_PARENT_GUID = "parent_guid";
    private static final String COL_INVENTORY_GUID = "inventory_guid";
    private static final String COL_ITEM_CODE = "item_code";
    private static final String COL_NAME = "name";
    private static final String COL_DESCRIPTION = "description";
    private static final String COL_QUANTITY = "quantity";
    private static final String COL_UNIT_PRICE = "unit_price";
    private static final String COL_EXTENSION_PRICE = "extension_price";
    private static final String COL_TAXABLE = "taxable";

    private static final String CREATE_COMMAND =
            COL_PARENT_GUID + " TEXT, " +
            COL_INVENTORY_GUID + " TEXT, " +
            COL_ITEM_CODE + " TEXT, " +
            COL_NAME + " TEXT, " +
            COL_DESCRIPTION + " TEXT, " +
            COL_QUANTITY + " REAL, " +
            COL_UNIT_PRICE + " REAL, " +
            COL_EXTENSION_PRICE + " REAL, " +
            COL_TAXABLE + " INTEGER";

    private static final String[] COLUMN_NAMES = new String[] {
            COL_PARENT_GUID,
            COL_INVENTORY_GUID,
            COL_ITEM_CODE,
            COL_NAME,
            COL_DESCRIPTION,
            COL_QUANTITY,
            COL_UNIT_PRICE,
            COL_EXTENSION_PRICE,
            COL_TAXABLE
    };

    /**
     * Entries come in column and index-kind pairs; here there is a single normal index on
     * parent_guid, which serves the per-parent lookup.
     */
    private static final String[] INDEX_EXPRESSIONS = new String [] {
            COL_PARENT_GUID, INDEX_NORMAL
    };

    public static LineItemDB get() {
        return (LineItemDB)AbstractDB.get(TABLE_NAME);
    }

    /**
     * ORDER_NONE gives no default sort, and null is passed where InvoiceSummaryDB passes its id
     * column.
     */
    public LineItemDB() {
        super(
            TABLE_NAME,
                COLUMN_NAMES,
                CREATE_COMMAND,
                INDEX_EXPRESSIONS,
                ORDER_NONE,
                null
        );
    }

    public ArrayList<LineItem> getRecordsForParentGuid(String parentGuid) {
        return getRecordsForParentGuid(COL_PARENT_GUID, parentGuid);
    }

    /**
     * The parent and inventory guids are written only here, and onGetContentToUpdate never writes
     * them, so an update doesn't change which parent or inventory item the row points to.
     */
    @Override
    protected void onGetContentToAdd(LineItem lineItem, ContentValues contentValues) {
        contentValues.put(COL_PARENT_GUID, lineItem.mParentGuid);
        contentValues.put(COL_INVENTORY_GUID, lineItem.mInventoryItemGuid);
        super.onGetContentToAdd(lineItem, contentValues);
    }

    @Override
    protected void onGetContentToUpdate(LineItem lineItem, ContentValues contentValues) {
        contentValues.put(COL_ITEM_CODE, lineItem.mItemCode);
        contentValues.put(COL_NAME, lineItem.mName);
        contentValues.put(COL_DESCRIPTION, lineItem.mDescription);
        contentValues.put(COL_QUANTITY, lineItem.mQuantity.getAmount());
        contentValues.put(COL_UNIT_PRICE, lineItem.mUnitPrice.getAmount());
        contentValues.put(COL_EXTENSION_PRICE, lineItem.mExtensionPrice.getAmount());
        // The boolean mTaxable goes into an INTEGER column; onGetData reads any value above zero
        // as true.
        contentValues.put(COL_TAXABLE, lineItem.mTaxable);
    }

    /**
     * Reads the columns in exactly the order of COLUMN_NAMES, advancing startingCol after each
     * read, so adding or reordering a column means changing both places.
     */
    @Override
    protected LineItem onGetData(Cursor cursor, String guid, long id, int startingCol, boolean hasData) {
        String parentGuid = cursor.getString(startingCol++);
        LineItem lineItem = new LineItem(guid, parentGuid, id);
        lineItem.mInventoryItemGuid = cursor.getString(startingCol++);
        lineItem.mItemCode = cursor.getString(startingCol++);
        lineItem.mName = cursor.getString(startingCol++);
        lineItem.mDescription = cursor.getString(startingCol++);
        lineItem.mQuantity = new Quantity(cursor.getDouble(startingCol++));
        lineItem.mUnitPrice = new Amount(cursor.getDouble(startingCol++));
        lineItem.mExtensionPrice = new Amount(cursor.getDouble(startingCol++));
        lineItem.mTaxable = cursor.getInt(startingCol++) > 0;

        return lineItem;
    }
}
