/*
 * Stores invoice classes as name and active-flag rows. loadClasses fetches every class from the
 * API and adds them here, and getRecordForName looks one up by its class name.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.api.GetInvoiceClasses;
import com.dalmelio.data.model.InvoiceClass;
import com.dalmelio.util.DeveloperUtils;

public class InvoiceClassDB extends AbstractDB<InvoiceClass> {

	private static final String TABLE_NAME = "invoice_classes";

	private static final String COL_NAME = "classname";
	private static final String COL_ACTIVE = "active";

	/**
	 * classname is UNIQUE, so SQLite rejects a second row with the same name.
	 */
	private static final String CREATE_COMMAND = COL_NAME + " TEXT UNIQUE, " + COL_ACTIVE + " INTEGER";
	private static final String[] COLUMN_NAMES = new String[] { COL_NAME,COL_ACTIVE };
	private static final String[] INDEX_EXPRESSIONS = new String[] { COL_NAME,COL_NAME + " COLLATE NOCASE",COL_ACTIVE,INDEX_NORMAL };

	public static final int COL_OFFSET_NAME = 2;

	public InvoiceClassDB() {
		super(TABLE_NAME,COLUMN_NAMES,CREATE_COMMAND,INDEX_EXPRESSIONS,COL_NAME,COL_NAME);
	}

	public static InvoiceClassDB get() {
		return (InvoiceClassDB)get(TABLE_NAME);
	}

	public InvoiceClass getRecordForName(String name) {
		// Looks the record up by exact value in the classname column.
		return getOneRecord(COL_NAME,name);
	}

	public int loadClasses() {
		DeveloperUtils.dbg(getClass(),"getting invoice classes");
		// Returns the number that addRecords reports for the fetched list.
		return addRecords(new GetInvoiceClasses().getAll());
	}

	@Override
	protected void onGetContentToUpdate(InvoiceClass data,ContentValues cv) {
		cv.put(COL_NAME,data.mName);
		cv.put(COL_ACTIVE,data.mIsActive);
	}

	@Override
	protected InvoiceClass onGetData(Cursor c,String guid,long rowid,int offset,boolean summaryOnly) {
		int col = offset;
		InvoiceClass i = new InvoiceClass(guid,rowid);
		i.mName = c.getString(col++);
		// An active value greater than 0 is read as true.
		i.mIsActive = c.getInt(col) > 0;
		return i;
	}
}
