/*
 * Stores notes tied to a customer and, optionally, an invoice, with the author and creation time,
 * and gives created_on DESC as the default order. Both find methods select a customer's notes
 * together with those of its direct child customers, using a subquery on the customer table's
 * parent GUID. GUIDs are turned into SQL literals with DatabaseUtils.sqlEscapeString, which quotes
 * them and doubles any single quote inside.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.model.CustomerNote;

import java.util.Date;

public class CustomerNoteDB extends AbstractDB<CustomerNote>
{
	private static final String TABLE_NAME = "customer_note";

	private static final String COL_CREATED_ON = "created_on";
	private static final String COL_CUSTOMER_GUID = "customer_guid";
	private static final String COL_INVOICE_GUID = "invoice_guid";
	private static final String COL_USER_GUID = "user_guid";
	private static final String COL_USER_NAME = "user_name";
	private static final String COL_NOTE = "note";

	private static final String CREATE_COMMAND =
		COL_CREATED_ON + " INTEGER, " +
		COL_CUSTOMER_GUID + " TEXT, " +
		COL_USER_GUID + " TEXT, " +					// GUID of user
		COL_USER_NAME + " TEXT, " +
		COL_INVOICE_GUID + " TEXT, " +				// GUID of related invoice, if any
		COL_NOTE + " TEXT";

	private static final String [] COLUMN_NAMES =
		new String[]
		{
			COL_CREATED_ON,
			COL_CUSTOMER_GUID,
			COL_USER_GUID,
			COL_USER_NAME,
			COL_INVOICE_GUID,
			COL_NOTE
		};

	private static final String [] INDEX_EXPRESSIONS =
		new String[]
		{
			COL_CUSTOMER_GUID, INDEX_NORMAL,
			COL_USER_GUID, INDEX_NORMAL,
			COL_INVOICE_GUID, INDEX_NORMAL
		};

	public CustomerNoteDB()
	{
		super(TABLE_NAME, COLUMN_NAMES, CREATE_COMMAND, INDEX_EXPRESSIONS, COL_CREATED_ON + " DESC", null);
	}

	public static CustomerNoteDB get()
	{
		return (CustomerNoteDB)get(TABLE_NAME);
	}

	public Cursor findAllForCustomer(Customer customer)
	{
		String customer_guid = customer == null ? null : customer.getGuid();
		String guidLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(customer_guid));
		// Only one level of children is included; notes of a child's own children are not matched
		// by this subquery.
		String query = "customer_guid = " + guidLiteral + " OR customer_guid IN ( SELECT guid FROM customer WHERE parent_guid = " + guidLiteral + ")";

		return find(query, getDefaultColumns());
	}

	public Cursor findAllForCustomerAndInvoice(String customerGuid, String invoiceGuid)
	{
		String guidLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(customerGuid));
		// The OR is wrapped in parentheses because AND binds tighter; without them the invoice
		// test would only narrow the child-customer branch. A null invoiceGuid drops the invoice
		// test and returns every note for the customer.
		String query = "(customer_guid = " + guidLiteral + " OR customer_guid IN ( SELECT guid FROM customer WHERE parent_guid = " + guidLiteral + "))";
		if(invoiceGuid != null)
			query += " AND invoice_guid = " + DatabaseUtils.sqlEscapeString(invoiceGuid);

		return find(query, getDefaultColumns());
	}

	/**
	 * Every column, including the customer and invoice GUIDs, is written in this update step, so
	 * an update can move a note to another customer or invoice.
	 */
	@Override
	protected void onGetContentToUpdate(CustomerNote aNote, ContentValues aValues)
	{
		// Creation time is stored in whole seconds and multiplied back by 1000 when read, so
		// milliseconds are lost.
		aValues.put(COL_CREATED_ON, aNote.createdOn().getTime() / 1000);
		aValues.put(COL_CUSTOMER_GUID, aNote.customerGuid());
		aValues.put(COL_USER_GUID, aNote.userGuid());
		aValues.put(COL_USER_NAME, aNote.userName());
		aValues.put(COL_INVOICE_GUID, aNote.invoiceGuid());
		aValues.put(COL_NOTE, aNote.note());
	}

	@Override
	protected CustomerNote onGetData(Cursor aCursor, String aGuid, long aDBKey, int aColumnIndex, boolean aTransient)
	{
		int				columnIndex = aColumnIndex;
		CustomerNote	result;

		result = new CustomerNote(aGuid, aDBKey);
		// The cast to long comes before the multiply, so the seconds value cannot overflow an int
		// when multiplied by 1000.
		result.setCreatedOn(new Date((long)aCursor.getInt(columnIndex++) * 1000));
		result.setCustomerGuid(aCursor.getString(columnIndex++));
		result.setUserGuid(aCursor.getString(columnIndex++));
		result.setUserName(aCursor.getString(columnIndex++));
		result.setInvoiceGuid(aCursor.getString(columnIndex++));
		result.setNote(aCursor.getString(columnIndex++));

		return(result);
	}
}
