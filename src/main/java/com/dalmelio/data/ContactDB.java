/*
 * Maps Contact records to rows of the contact table, storing billing and shipping addresses as
 * GUIDs and turning them back into address objects through AddressDB when a row is read. The
 * column constants and COLUMN_NAMES are package-visible so CustomerDB can join this table and
 * search its columns. The add step writes only the parent GUID, the update step writes every other
 * column, and onGetData reads them back in COLUMN_NAMES order.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.data.model.Contact;
import com.dalmelio.util.Const;

import java.util.ArrayList;

public class ContactDB extends AbstractDB<Contact>
{
	static final String TABLE_NAME = "contact";
	
	static final String COL_PARENT_GUID = "parent_guid";
	static final String COL_PRIMARY = "is_primary";
	static final String COL_FIRST_NAME = "first_name";
	static final String COL_LAST_NAME = "last_name";
	static final String COL_SHIP_ADDR_GUID = "ship_addr_guid";
	static final String COL_BILL_ADDR_GUID = "bill_addr_guid";
	static final String COL_EMAIL = "email";
	static final String COL_EMAIL2 = "email2";
	static final String COL_PHONE = "phone";
	static final String COL_MOBILE = "mobile";
	
	private static final String CREATE_COMMAND =
		COL_PARENT_GUID + " TEXT, " +
		COL_PRIMARY + " INTEGER, " +
		COL_FIRST_NAME + " TEXT, " +
		COL_LAST_NAME + " TEXT, " +
		COL_SHIP_ADDR_GUID + " TEXT, " +
		COL_BILL_ADDR_GUID + " TEXT, " +
		COL_EMAIL + " TEXT, " +
		COL_EMAIL2 + " TEXT, " +
		COL_PHONE + " TEXT, " +
		COL_MOBILE + " TEXT";
	
	/**
	 * CustomerDB passes this array to its join, and onGetData reads columns in this order, so both
	 * depend on it staying as it is.
	 */
	static final String [] COLUMN_NAMES =
		new String[]
		{
			COL_PARENT_GUID,
			COL_PRIMARY,
			COL_FIRST_NAME,
			COL_LAST_NAME,
			COL_SHIP_ADDR_GUID,
			COL_BILL_ADDR_GUID,
			COL_EMAIL,
			COL_EMAIL2,
			COL_PHONE,
			COL_MOBILE
		};
	
	private static final String [] INDEX_EXPRESSIONS =
		new String[] { COL_PARENT_GUID, INDEX_NORMAL };
	
	public ContactDB()
	{
		super(
				TABLE_NAME, COLUMN_NAMES,					
				CREATE_COMMAND, null,
				ORDER_NONE, null);
	}
	
	public static ContactDB get()
	{
		return (ContactDB)get(TABLE_NAME);
	}
	
	public ArrayList<Contact> getRecordsForParentGuid(String aParentGuid)
	{
		return(getRecordsForParentGuid(COL_PARENT_GUID, aParentGuid));
	}

	@Override
	protected void onGetContentToAdd(Contact aData, ContentValues aValues)
	{
		// The parent GUID is set only here; onGetContentToUpdate does not write it, so the values
		// built for an update never change a contact's parent.
		aValues.put(COL_PARENT_GUID, aData.mParentGuid );
		
		super.onGetContentToAdd(aData, aValues);
	}
	
	@Override
	protected void onGetContentToUpdate(Contact aData, ContentValues aValues)
	{
		// The boolean is stored as 1 or 0, and onGetData turns it back into true only when the
		// stored value is above zero.
		aValues.put(COL_PRIMARY, aData.mPrimaryContact);
		aValues.put(COL_FIRST_NAME, aData.mFirstName);
		aValues.put(COL_LAST_NAME, aData.mLastName);
		// A missing address is stored as a null GUID rather than left out, so removing an address
		// from a contact also clears the column on update.
		aValues.put(COL_SHIP_ADDR_GUID, aData.mShippingAddress != null ? aData.mShippingAddress.getGuid() : null);
		aValues.put(COL_BILL_ADDR_GUID, aData.mBillingAddress != null ? aData.mBillingAddress.getGuid() : null);
		aValues.put(COL_EMAIL, aData.mEmail);
		aValues.put(COL_EMAIL2, aData.mSecondaryEmail);
		aValues.put(COL_PHONE, aData.mPhone);
		aValues.put(COL_MOBILE, aData.mMobile);
	}
	
	@Override
	protected Contact onGetData(Cursor aCursor, String aGuid, long aDBKey, int aColumnIndex, boolean aTransient)
	{
		int				columnIndex = aColumnIndex;
		Contact			result;
		String			parentGuid;
		String			billAddrGuid;
		String			shipAddrGuid;
		
		parentGuid = aCursor.getString(columnIndex++);
		result = new Contact(aGuid, parentGuid, aDBKey);
		result.mPrimaryContact = aCursor.getInt(columnIndex++) > 0;
		result.mFirstName = aCursor.getString(columnIndex++);
		result.mLastName = aCursor.getString(columnIndex++);
		shipAddrGuid = aCursor.getString(columnIndex++);
		billAddrGuid = aCursor.getString(columnIndex++);
		result.mEmail = aCursor.getString(columnIndex++);
		result.mSecondaryEmail = aCursor.getString(columnIndex++);
		result.mPhone = aCursor.getString(columnIndex++);
		result.mMobile = aCursor.getString(columnIndex++);
		
		// The address GUIDs come from this row, and each address is then fetched by its own lookup
		// through AddressDB.
		AddressDB addrDB = AddressDB.get();
		
		result.mBillingAddress = addrDB.getRecordForGuid(billAddrGuid);
		result.mShippingAddress = addrDB.getRecordForGuid(shipAddrGuid);
		
		return(result);
	}
	
	/**
	 * Changes the address objects of aNew in place, so the caller's instances still carry
	 * UNKNOWN_DB_KEY after this returns.
	 */
	@Override
	public boolean updateRecord(Contact aOld, Contact aNew)
	{
		// Reset the database keys of both addresses before saving.
		if (aNew.mBillingAddress != null)
			aNew.mBillingAddress.setDBKey(Const.UNKNOWN_DB_KEY);
		if (aNew.mShippingAddress != null)
			aNew.mShippingAddress.setDBKey(Const.UNKNOWN_DB_KEY);
		
		return(super.updateRecord(aOld, aNew));
	}
}
