/*
 * Maps Inventory items to rows of the "inventory" table and back. COLUMN_NAMES sets the column
 * order, and onGetData must read the columns in that same order, starting at the offset it is
 * given. Rows are sorted case-insensitively by item code by default, and setDefaultOrderByItemCode
 * can switch the sort to item name. Text search matches the pattern against the code and, when a
 * name expression can be built, the name as well.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.api.GetInventoryCount;
import com.dalmelio.api.model.Amount;
import com.dalmelio.data.model.Inventory;

public class InventoryDB extends AbstractDB<Inventory> {

	private static final String TABLE_NAME = "inventory";

	private static final String COL_ACTIVE = "is_active";
	private static final String COL_PRODUCT = "is_product";
	private static final String COL_CODE = "code";
	private static final String COL_NAME = "name";
	private static final String COL_DESCRIPTION = "description";
	private static final String COL_QUANTITY = "quantity";
	private static final String COL_PRICE = "price";
	private static final String COL_CATEGORY = "category";
	private static final String COL_TAXABLE = "taxable";

	/**
	 * Quantity is stored as TEXT, not as a number. Price is stored as REAL and flags as INTEGER.
	 */
	private static final String CREATE_COMMAND =
			COL_ACTIVE + " INTEGER, " +
					COL_PRODUCT + " INTEGER, " +
					COL_CODE + " TEXT, " +
					COL_NAME + " TEXT, " +
					COL_DESCRIPTION + " TEXT, " +
					COL_QUANTITY + " TEXT, " +
					COL_PRICE + " REAL, " +
					COL_CATEGORY + " TEXT, " +
					COL_TAXABLE + " INTEGER";

	/**
	 * This order must match the sequence of reads in onGetData.
	 */
	private static final String[] COLUMN_NAMES = new String[] { COL_ACTIVE,COL_PRODUCT,COL_CODE,COL_NAME,COL_DESCRIPTION,COL_QUANTITY,COL_PRICE,COL_CATEGORY,COL_TAXABLE };

	private static final String[] INDEX_EXPRESSIONS = new String[] {
			COL_ACTIVE,INDEX_NORMAL,
			COL_CODE,
			COL_CODE + " COLLATE NOCASE",
			COL_NAME,
			COL_NAME + " COLLATE NOCASE"
	};

	public InventoryDB() {
		// Default ordering and pivot column are both the item code, with the ordering
		// case-insensitive.
		super(TABLE_NAME,COLUMN_NAMES,CREATE_COMMAND,INDEX_EXPRESSIONS,COL_CODE + " COLLATE NOCASE",COL_CODE);
	}

	public static InventoryDB get() {
		return (InventoryDB)get(TABLE_NAME);
	}

	public void setDefaultOrderByItemCode(boolean order_by_code) {
		// Writes the inherited mDefaultOrderBy field: true sorts by code, false sorts by name, and
		// both ignore case.
		mDefaultOrderBy = order_by_code ? COL_CODE + " COLLATE NOCASE" : COL_NAME + " COLLATE NOCASE";
	}

	private int getInventoryCount() {
		final Integer count = new GetInventoryCount().run();
		// A null result from the inventory-count call is reported as 0.
		return count == null ? 0 : count;
	}

	@Override
	protected void onGetContentToAdd(Inventory data,ContentValues cv) {
		// is_product is put here as well as in onGetContentToUpdate, before the superclass adds
		// its values.
		cv.put(COL_PRODUCT,data.mIsProduct);
		super.onGetContentToAdd(data,cv);
	}

	@Override
	protected void onGetContentToUpdate(Inventory data,ContentValues cv) {
		cv.put(COL_ACTIVE,data.mIsActive);
		cv.put(COL_PRODUCT,data.mIsProduct);
		cv.put(COL_CODE,data.mItemCode);
		cv.put(COL_NAME,data.mName);
		cv.put(COL_DESCRIPTION,data.mDescription);
		cv.put(COL_QUANTITY,data.mQuantity);
		// Only the numeric value of the Amount is stored, as a double.
		cv.put(COL_PRICE,data.mPrice.getAmount());
		cv.put(COL_CATEGORY,data.mCategory);
		cv.put(COL_TAXABLE,data.mTaxable);
	}

	@Override
	protected Inventory onGetData(Cursor c,String guid,long rowid,int offset,boolean summaryOnly) {
		// Columns are read one after another from offset in COLUMN_NAMES order. With offset 2,
		// is_active is read from column 2 and taxable from column 10. Integer flags become true
		// only when greater than 0.
		int col = offset;
		Inventory i = new Inventory(guid,rowid);
		i.mIsActive = c.getInt(col++) > 0;
		i.mIsProduct = c.getInt(col++) > 0;
		i.mItemCode = c.getString(col++);
		i.mName = c.getString(col++);
		i.mDescription = c.getString(col++);
		i.mQuantity = c.getString(col++);
		i.mPrice = new Amount(c.getDouble(col++));
		i.mCategory = c.getString(col++);
		// The last column is read without advancing col.
		i.mTaxable = c.getInt(col) > 0;
		return i;
	}

	@Override
	protected Cursor onSearch(String pattern,String[] columns) {
		final String codeExpr = whereLike(COL_CODE,pattern,false);
		// If no code expression can be built for the pattern, the search returns null without
		// trying the name.
		if (codeExpr == null) return null;
		final String nameExpr = whereLike(COL_NAME,pattern,false);
		// When a name expression exists, the two conditions are joined with "or" so a match on
		// either column counts. Otherwise only the code condition is used.
		return find(nameExpr != null ? codeExpr + " or " + nameExpr : codeExpr,columns);
	}
}
