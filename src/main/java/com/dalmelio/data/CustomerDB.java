/*
 * Stores customers and their jobs in one customer table, where a job is a row whose parent GUID is
 * another customer's GUID. Deletion is a flag, and the list and search queries keep only rows with
 * that flag at zero. onGetData rebuilds a customer together with its contacts from ContactDB and
 * its child rows from this same table. searchActive joins customer, contact and two copies of the
 * address table to match a text against names, e-mails, phones and addresses.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.data.model.Contact;
import com.dalmelio.data.model.Customer;

import java.util.ArrayList;

public class CustomerDB extends AbstractDB<Customer>
{
	public static final String TABLE_NAME = "customer";

	public static final String COL_PARENT_GUID = "parent_guid";
	public static final String COL_COMPANY_NAME = "company_name";
	private static final String COL_CONTACT_GUID = "contact_guid";
	private static final String COL_TERMS_GUID = "terms_guid";
	private static final String COL_TAX_CODE = "tax_code";
	private static final String COL_TAXABLE = "taxable";
	private static final String COL_DELETED = "deleted";

	private static final String CREATE_COMMAND =
		COL_PARENT_GUID + " TEXT, " +
		COL_COMPANY_NAME + " TEXT, " +
		COL_CONTACT_GUID + " TEXT, " +
		COL_TERMS_GUID + " TEXT, " +
		COL_TAX_CODE + " TEXT, " +
		COL_TAXABLE + " TEXT, " +
		COL_DELETED + " INTEGER";

	private static final String [] COLUMN_NAMES =
		new String[]
		{
			COL_PARENT_GUID,
			COL_COMPANY_NAME,
			COL_CONTACT_GUID,
			COL_TERMS_GUID,
			COL_TAX_CODE,
			COL_TAXABLE,
			COL_DELETED
		};

	/**
	 * Entries come in pairs of column name and index expression; the company name index uses the
	 * same NOCASE collation as the default order passed to the constructor.
	 */
	private static final String [] INDEX_EXPRESSIONS =
		new String[]
		{
			COL_PARENT_GUID, INDEX_NORMAL,
			COL_COMPANY_NAME, COL_COMPANY_NAME + " COLLATE NOCASE",
			COL_TERMS_GUID, INDEX_NORMAL,
			COL_TAX_CODE, INDEX_NORMAL
		};

	public CustomerDB()
	{
		super(
			TABLE_NAME, COLUMN_NAMES, CREATE_COMMAND,
			INDEX_EXPRESSIONS, COL_COMPANY_NAME + " COLLATE NOCASE", COL_COMPANY_NAME);
	}

	public static CustomerDB get()
	{
		return (CustomerDB)get(TABLE_NAME);
	}

	public Customer getRecordForName(String aCompanyName)
	{
		return(getOneRecord(COL_COMPANY_NAME, aCompanyName));
	}

	public Cursor findAllActive(Customer customer)
	{
		// A null customer is replaced by an empty parent GUID; otherwise only that customer's
		// direct children not marked deleted are returned.
		String parentGuid = (customer == null) ? "" : customer.getGuid();

		return find(
			whereEquals(COL_DELETED, 0) + " AND " + whereEquals(COL_PARENT_GUID, parentGuid),
			getDefaultColumns());
	}

	public Cursor searchActive(String s, Customer customer)
	{
		// The prefix equals TABLE_NAME, so the parent and deleted filters below refer to the base
		// customer table of the join.
		String jobPrefix = "customer";
		// These are the names the joined tables go by in the query: the address table appears
		// twice, as billing_address and shipping_address, one per address GUID on the contact.
		String tableNames[] = {	TABLE_NAME, ContactDB.TABLE_NAME, "billing_address", "shipping_address" };
		String parentGuid = customer == null ? "" : customer.getGuid();
		// The contact is joined on the customer's contact GUID, and each address copy on the
		// matching GUID column of that contact.
		Join j1 = new Join(ContactDB.TABLE_NAME, ContactDB.COLUMN_NAMES, tableNames[1], COL_CONTACT_GUID, tableNames[1] + ".guid");
		Join j2 = new Join("address", AddressDB.COLUMN_NAMES, tableNames[2],  tableNames[1] + "." + ContactDB.COL_BILL_ADDR_GUID, tableNames[2] + ".guid");
		Join j3 = new Join("address", AddressDB.COLUMN_NAMES, tableNames[3], tableNames[1] + "." + ContactDB.COL_SHIP_ADDR_GUID, tableNames[3] + ".guid");
		Table parent = new Table(CustomerDB.TABLE_NAME, null);

		StringBuilder where = new StringBuilder();

		where.append("WHERE ");
		where.append(whereEquals(jobPrefix + "." + COL_PARENT_GUID, parentGuid));
		where.append(" AND ");
		where.append(whereEquals(jobPrefix + "." + CustomerDB.COL_DELETED, 0));

		String likes[] =
		{
			whereLike(tableNames[0] + "." + COL_COMPANY_NAME, makeWildExpr(s), false),
			whereLike(tableNames[1] + "." + ContactDB.COL_FIRST_NAME, makeWildExpr(s), false),
			whereLike(tableNames[1] + "." + ContactDB.COL_LAST_NAME, makeWildExpr(s), false),
			whereLike(tableNames[1] + "." + ContactDB.COL_EMAIL, makeWildExpr(s), false),
			whereLike(tableNames[1] + "." + ContactDB.COL_EMAIL2, makeWildExpr(s), false),
			whereLike(tableNames[1] + "." + ContactDB.COL_PHONE, makeWildExpr(s), false),
			whereLike(tableNames[1] + "." + ContactDB.COL_MOBILE, makeWildExpr(s), false),
			whereLike(tableNames[2] + ".addr1", makeWildExpr(s), false),
			whereLike(tableNames[3] + ".addr1", makeWildExpr(s), false),
			whereLike(tableNames[2] + ".city", makeWildExpr(s), false),
			whereLike(tableNames[3] + ".city", makeWildExpr(s), false)
		};

		// A null search text adds no text filter, so every active row under the parent is
		// returned; otherwise the eleven LIKE tests are joined with OR inside one parenthesised
		// group, so they stay under the AND filters.
		if(s != null)
		{
			where.append(" AND (");

			for(int i = 0; i < likes.length; i++)
			{
				if(likes[i] != null)
					where.append(likes[i]);

				if(i < likes.length - 1)
					where.append(" OR ");
			}

			where.append(")");
		}

		String query = join(parent, true, j1, j2, j3) + where;
		Cursor result = getReadableDatabase().rawQuery(query, null);

		// An empty result is closed and replaced with null, so callers get either null or a cursor
		// already on its first row.
		if(result != null && !result.moveToFirst())
		{
			result.close();
			result = null;
		}

		return result;
	}

	@Override
	protected void onGetContentToAdd(Customer aData, ContentValues aValues)
	{
		aValues.put(COL_PARENT_GUID, aData.mParentGuid);

		super.onGetContentToAdd(aData, aValues);
	}

	@Override
	protected void onGetContentToUpdate(Customer aData, ContentValues aValues)
	{
		aValues.put(COL_COMPANY_NAME, aData.mCompanyName);
		aValues.put(COL_CONTACT_GUID, aData.mContactGuid);
		aValues.put(COL_TERMS_GUID, aData.mTermsGuid);
		aValues.put(COL_TAX_CODE, aData.mTaxCode);
		aValues.put(COL_TAXABLE, aData.mIsTaxable);
		// Deleted rows stay in the table; findAllActive and searchActive leave them out by
		// requiring this column to be zero.
		aValues.put(COL_DELETED, aData.getDeleted());
	}

	@Override
	protected Customer onGetData(Cursor aCursor, String aGuid, long aDBKey, int aColumnIndex, boolean aTransient)
	{
		int					columnIndex = aColumnIndex;
		Customer			result;
		String				parentGuid;
		ArrayList<Contact>	contacts;
		ArrayList<Customer> jobs;

		parentGuid = aCursor.getString(columnIndex++);
		result = new Customer(aGuid, parentGuid, aDBKey);
		result.mCompanyName = aCursor.getString(columnIndex++);
		result.mContactGuid = aCursor.getString(columnIndex++);
		// Contacts and child customers are those whose parent GUID is this customer's GUID; these
		// lookups do not touch columnIndex, so the remaining columns are still read in
		// COLUMN_NAMES order.
		contacts = ContactDB.get().getRecordsForParentGuid(aGuid);
		result.mContacts = contacts == null ? null : contacts.toArray(new Contact[contacts.size()]);
		jobs = getRecordsForParentGuid(COL_PARENT_GUID, aGuid);
		result.mJobs = jobs == null ? null : jobs.toArray(new Customer[jobs.size()]);
		result.mTermsGuid = aCursor.getString(columnIndex++);
		result.mTaxCode = aCursor.getString(columnIndex++);
		result.mIsTaxable = aCursor.getInt(columnIndex++) > 0;
		result.setDeleted(aCursor.getInt(columnIndex++) > 0);

		return result;
	}
}
