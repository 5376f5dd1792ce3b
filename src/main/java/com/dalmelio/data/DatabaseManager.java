/*
 * Owns the app's SQLite opener and one instance of each table class, creating both on first use
 * and looking tables up by name. openDatabase builds every table object by reflection from
 * gDBClass, hands them to DatabaseOpener and then fills the name map; if any class fails, nothing
 * is left open. getReadableDatabase and getWritableDatabase open on demand, the transaction
 * helpers act on the writable database, and removeDatabaseFiles closes everything before deleting
 * files.
 */
package com.dalmelio.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.dalmelio.util.DeveloperUtils;
import com.dalmelio.util.TextUtil;

import java.io.File;
import java.util.HashMap;

import timber.log.Timber;

/**
 * This class is responsible for managing all app data interaction with SQLite
 * database. 
 */
public class DatabaseManager
{

    // --------------------------------------------------------------------------
    // PRIVATE DATA

    /**
     * Context
     */
    private final Context context;

    /**
     * Database opener
     */
    private DatabaseOpener mDatabaseOpener;

    /**
     * Database map
     */
    private HashMap<String, AbstractDB<?>> mDBMap;


    /**
     * Class list
     */
    private static final Class<?> [] gDBClass = new Class<?>[] {
            AddressDB.class,
            AttachmentDB.class,
            ContactDB.class,
            CustomerDB.class,
            CustomerNoteDB.class,
            InventoryDB.class,
            InvoiceClassDB.class,
            InvoiceDB.class,
            LineItemDB.class,
            PaymentDB.class,
            TaxDB.class,
            TermsDB.class,
            InvoiceSummaryDB.class,
            RecurringInvoiceDB.class};

    /** Constructor */
    public DatabaseManager(Context context) {
        this.context = context;
    }

    // --------------------------------------------------------------------------
    // SQLiteDatabase member functions

    public boolean beginTransaction()
    {
        // Each helper opens the database if needed. Callers pair beginTransaction with
        // endTransaction and call setTransactionSuccessful in between to commit, since ending
        // without it rolls the work back. beginTransactionNonExclusive starts an IMMEDIATE
        // transaction.
        SQLiteDatabase db = getWritableDatabase();
        boolean result = db != null;

        if(result)
            db.beginTransactionNonExclusive();

        return(result);
    }

    public boolean endTransaction()
    {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = db != null;

        if(result)
            db.endTransaction();

        return(result);
    }

    public boolean setTransactionSuccessful()
    {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = db != null;

        if(result)
            db.setTransactionSuccessful();

        return(result);
    }

    public int deleteRows(String aTableName, String aWhereClause)
    {
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;

        if(db != null && !TextUtil.isEmpty(aTableName))
        {
            // The delete runs in its own transaction; if the caller has already begun one, this
            // one nests inside it and the outer transaction decides the commit. A null where
            // clause deletes every row.
            db.beginTransaction();

            try
            {
                result = db.delete(aTableName, aWhereClause, null);

                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }

        // Holds the number of rows deleted, or 0 when the table name is empty.
        return(result);
    }

    // --------------------------------------------------------------------------
    // Member functions

    private synchronized void closeDatabase()
    {
        // The map is cleared first, so getDB returns null from here on until openDatabase succeeds
        // again.
        mDBMap = null;

        if(mDatabaseOpener != null)
        {
            mDatabaseOpener.close();
            mDatabaseOpener = null;
        }
    }

    public AbstractDB<?> getDB(String aName)
    {
        // Does not open the database: before openDatabase has run, or for an empty or unknown
        // name, it returns null.
        AbstractDB<?> result = null;

        if(!TextUtil.isEmpty(aName))
        {
            synchronized(this)
            {
                if(mDBMap != null)
                    result = mDBMap.get(aName);
            }
        }

        return(result);
    }

    public synchronized SQLiteDatabase getWritableDatabase()
    {
        if(mDatabaseOpener == null)
            openDatabase();

        return(mDatabaseOpener.getWritableDatabase());
    }
    
    public synchronized SQLiteDatabase getReadableDatabase()
    {
        if(mDatabaseOpener == null)
            openDatabase();
        
        return(mDatabaseOpener.getReadableDatabase());
    }

    public synchronized void openDatabase()
    {
        // Both the opener and the map are rebuilt when either is missing, so all table objects are
        // replaced with new instances.
        if(mDatabaseOpener == null || mDBMap == null)
        {
            AbstractDB<?> [] db = createDBs();
            boolean success = db != null;

            if (success)
            {
                DebugCursorFactory cursorFactory = DeveloperUtils.isDebug() ?
                        new DebugCursorFactory() :
                        null;

                mDatabaseOpener = new DatabaseOpener(
                        context, cursorFactory, db);
            }

            if(success)
            {
                mDBMap = new HashMap<String, AbstractDB<?>>();

                // Tables are keyed by mTableName; two classes with the same table name would leave
                // only the later one in the map.
                for(AbstractDB<?> curDb : db)
                    mDBMap.put(curDb.mTableName, curDb);
            }

            if(!success)
                closeDatabase();
        }
    }

    public void removeDatabaseFiles(Context context)
    {
        // The database is closed first so the opener no longer holds the files being deleted.
        closeDatabase();

        File path = context == null ? null : context.getDatabasePath("DalmeLio.db");
        // Removes every file in the directory holding DalmeLio.db, not only that file. The
        // directories themselves are left in place.
        path = path != null ? path.getParentFile() : null;

        if (path != null)
            removeFiles(path);
    }

    private AbstractDB<?> [] createDBs()
    {
        int index;
        int numDBs = gDBClass.length;
        AbstractDB<?> [] result = new AbstractDB<?>[numDBs];
        boolean success = true;

        // The loop stops at the first class that cannot be instantiated, and the whole array is
        // then discarded; each class in gDBClass therefore needs an accessible no-argument
        // constructor.
        for (index = 0; success && index < numDBs; index++)
        {
            Class<? extends AbstractDB<?>> dbClass = getDBClass(index);

            try
            {
                result[index] = dbClass.newInstance();
            }
            catch (InstantiationException e)
            {
                DeveloperUtils.error(getClass(), e);
                success = false;
            }
            catch (IllegalAccessException e)
            {
                DeveloperUtils.error(getClass(), e);
                success = false;
            }
        }

        return (!success ? null : result);
    }

    private static Class<? extends AbstractDB<?>> getDBClass(int aIndex)
    {
        Class<? extends AbstractDB<?>> result = null;

        // Out-of-range indexes give null; createDBs only asks for indexes below gDBClass.length.
        if (aIndex >= 0 && aIndex < gDBClass.length)
            result = (Class<? extends AbstractDB<?>>)gDBClass[aIndex];

        return (result);
    }

    private static void removeFiles(File aFile)
    {
        if (aFile != null && aFile.exists())
        {
            // Recursion visits every subdirectory; the result of delete is not checked, so a file
            // that cannot be removed stays where it is without notice.
            if (aFile.isDirectory())
            {
                File[] files = aFile.listFiles();

                if (files != null)
                    for (File curFile : files)
                        removeFiles(curFile);
            }
            else
            {
                aFile.delete();
            }
        }
    }

    /**
     * Used only when DeveloperUtils.isDebug() is true; it logs each query's SQL through Timber and
     * then builds a plain SQLiteCursor.
     */
    private static class DebugCursorFactory
        implements SQLiteDatabase.CursorFactory
    {
        @Override
        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query)
        {
            Timber.d(query.toString());

            return new SQLiteCursor(masterQuery, editTable, query);
        }
    }

}
