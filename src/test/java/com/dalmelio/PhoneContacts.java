/*
 * Serves contact rows from an in-memory SQLite database. onCreate makes the table, and insert
 * stores any values there, whatever the URI. A query on the Email, Phone or StructuredPostal URI
 * is limited to rows of the matching mimetype. Any other URI is queried without that filter.
 */
package com.dalmelio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * The phone's contacts for the tests (Robolectric has no contacts provider): one Data table
 * (lookup key, mimetype, is_primary, display_name, data1..data10) that answers the Data, Email,
 * Phone and StructuredPostal URIs. Tests insert rows through the ContentResolver.
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Created in onCreate and held only in memory, so rows last only as long as this provider
     * instance.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, lookup TEXT, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
                + " display_name TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                + " data8 TEXT, data9 TEXT, data10 TEXT)");
        return true;
    }

    /**
     * Maps a kind's content URI to its item mimetype. Any other URI gives null, which means no
     * mimetype filter.
     */
    private static String mimeType(Uri uri) {
        if (uri.equals(Email.CONTENT_URI)) return Email.CONTENT_ITEM_TYPE;
        if (uri.equals(Phone.CONTENT_URI)) return Phone.CONTENT_ITEM_TYPE;
        if (uri.equals(StructuredPostal.CONTENT_URI)) return StructuredPostal.CONTENT_ITEM_TYPE;
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String mime = mimeType(uri);
        if (mime == null) {
            return db.query("data", projection, selection, args, null, null, sort);
        }
        // The mimetype takes the first slot because its placeholder comes first. For example, args
        // ["x"] become [mime, "x"].
        String[] all = new String[(args == null ? 0 : args.length) + 1];
        all[0] = mime;
        if (args != null) System.arraycopy(args, 0, all, 1, args.length);
        // The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
        // AND on mimetype.
        return db.query("data", projection, "mimetype = ?" + (selection == null ? "" : " AND (" + selection + ")"), all, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The mimetype column is not filled from the URI, so callers must put it in the values for
        // kind queries to find the row. The new row id is appended to the given URI.
        return ContentUris.withAppendedId(uri, db.insert("data", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Delete changes nothing and reports zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Update changes nothing and reports zero rows.
        return 0;
    }
}
