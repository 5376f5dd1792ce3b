/*
 * Stores Address models in the address table. COLUMN_NAMES, CREATE_COMMAND, onGetData and
 * onGetContentToUpdate list the address fields in the same order, and the base class puts _id and
 * guid ahead of them. The type column is written only on insert and carries its own index, while
 * updates rewrite the other fields.
 */
package com.dalmelio.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalmelio.data.model.Address;
import com.dalmelio.util.Const;

public class AddressDB extends AbstractDB<Address> {

    /**
     * Returns null when the app has no DatabaseManager yet.
     */
    public static AddressDB get() {
        return (AddressDB) AbstractDB.get(TABLE_NAME);
    }


    static final String TABLE_NAME = "address";
    static final String COL_TYPE = "type";
    static final String COL_ADDR1 = "addr1";
    static final String COL_ADDR2 = "addr2";
    static final String COL_ADDR3 = "addr3";
    static final String COL_ADDR4 = "addr4";
    static final String COL_ADDR5 = "addr5";
    static final String COL_CITY = "city";
    static final String COL_STATE = "state";
    static final String COL_POSTAL = "postal";
    static final String COL_COUNTRY = "country";
    static final String COL_NOTE = "note";
    static final String COL_EMAIL = "email";

    static final String[] COLUMN_NAMES = new String[]{
            COL_TYPE,
            COL_ADDR1,
            COL_ADDR2,
            COL_ADDR3,
            COL_ADDR4,
            COL_ADDR5,
            COL_CITY,
            COL_STATE,
            COL_POSTAL,
            COL_COUNTRY,
            COL_NOTE,
            COL_EMAIL};

    /**
     * Holds one (key, columns) pair; the null columns make the base class index type itself, as
     * address_type.
     */
    private static final String[] INDEX_EXPRESSIONS = {COL_TYPE, INDEX_NORMAL};

    private static final String CREATE_COMMAND =
            COL_TYPE + TYPE_TEXT +
                    MORE + COL_ADDR1 + TYPE_TEXT +
                    MORE + COL_ADDR2 + TYPE_TEXT +
                    MORE + COL_ADDR3 + TYPE_TEXT +
                    MORE + COL_ADDR4 + TYPE_TEXT +
                    MORE + COL_ADDR5 + TYPE_TEXT +
                    MORE + COL_CITY + TYPE_TEXT +
                    MORE + COL_STATE + TYPE_TEXT +
                    MORE + COL_POSTAL + TYPE_TEXT +
                    MORE + COL_COUNTRY + TYPE_TEXT +
                    MORE + COL_NOTE + TYPE_TEXT +
                    MORE + COL_EMAIL + TYPE_TEXT;

    public AddressDB() {
        super(
                TABLE_NAME, COLUMN_NAMES, CREATE_COMMAND,
                INDEX_EXPRESSIONS, ORDER_NONE, null
        );
    }

    /**
     * Reads the type code first, at offset 2. If Const.getAddressType gives null for it, the row
     * decodes to null and the remaining columns are not read. Otherwise each field is read in turn
     * by advancing offset, so any change here must follow the CREATE_COMMAND order. The summary
     * flag is not consulted, so the full address is always loaded.
     */
    @Override
    protected Address onGetData(final Cursor cursor,
                             final String guid, final long key, int offset,
                             final boolean summary) {
        Address address;
        Const.AddressType type = Const.getAddressType(
                cursor.getString(offset++)
        );
        if (type != null) {
            address = Address.fromDatabase(type, guid, key);
            address.mAddr1 = cursor.getString(offset++);
            address.mAddr2 = cursor.getString(offset++);
            address.mAddr3 = cursor.getString(offset++);
            address.mAddr4 = cursor.getString(offset++);
            address.mAddr5 = cursor.getString(offset++);
            address.mCity = cursor.getString(offset++);
            address.mState = cursor.getString(offset++);
            address.mPostalCode = cursor.getString(offset++);
            address.mCountry = cursor.getString(offset++);
            address.mNote = cursor.getString(offset++);
            address.mEmail = cursor.getString(offset++);

        } else address = null;
        return address;
    }

    @Override
    protected void onGetContentToAdd(
            final Address address, final ContentValues values) {
        // The type is written only when a row is inserted, so updateRecord leaves an address's
        // type unchanged.
        values.put(COL_TYPE, address.getTypeCode());
        super.onGetContentToAdd(address, values);
    }

    @Override
    protected void onGetContentToUpdate(
            final Address address, final ContentValues values) {
        values.put(COL_ADDR1, address.mAddr1);
        values.put(COL_ADDR2, address.mAddr2);
        values.put(COL_ADDR3, address.mAddr3);
        values.put(COL_ADDR4, address.mAddr4);
        values.put(COL_ADDR5, address.mAddr5);
        values.put(COL_CITY, address.mCity);
        values.put(COL_STATE, address.mState);
        values.put(COL_POSTAL, address.mPostalCode);
        values.put(COL_COUNTRY, address.mCountry);
        values.put(COL_NOTE, address.mNote);
        values.put(COL_EMAIL, address.mEmail);
    }
}
