/*
 * Builds and rebuilds the SQLite schema from an array of AbstractDB table objects, each of which
 * supplies its own create and drop SQL text. The helper joins those texts in array order and runs
 * them one line at a time through run. Any version change, up or down, drops every index and table
 * and then creates them again, so locally stored rows are discarded rather than migrated.
 * onConfigure turns on write-ahead logging for every connection.
 */
package com.dalmelio.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmelio.util.DeveloperUtils;

import timber.log.Timber;

public class DatabaseOpener extends SQLiteOpenHelper {

	/**
	 * Changing this number makes the next open call onUpgrade or onDowngrade, and both of them
	 * wipe and rebuild all tables.
	 */
	private static final int DATABASE_VERSION = 12;
	public static final String DATABASE_FILENAME = "DalmeLio.db";

	/**
	 * The SQL for every schema step is concatenated in this array's order.
	 */
	private final AbstractDB<?>[] mDB;

	public DatabaseOpener(Context context, SQLiteDatabase.CursorFactory factory, AbstractDB<?>[] db) {
		super(context, DATABASE_FILENAME, factory, DATABASE_VERSION);

		mDB = db;
	}

	private void drop(SQLiteDatabase db) {
		// Indices are dropped before the tables they belong to.
		run(db,getDropIndicesCommands() + getDropTableCommands());
	}

	private String getCreateIndicesCommands() {
		String commands = "";

		for (AbstractDB<?> aMDB : mDB) {
			commands += aMDB.getCreateIndicesCommand();
		}

		return commands;
	}

	private String getCreateTableCommands() {
		String commands = "";

		for (AbstractDB<?> aMDB : mDB) {
			commands += aMDB.getCreateTableCommand();
		}

		return commands;
	}

	private String getDropIndicesCommands() {
		String commands = "";

		for (AbstractDB<?> aMDB : mDB) {
			commands += aMDB.getDropIndicesCommand();
		}

		return commands;
	}

	private String getDropTableCommands() {
		String commands = "";

		for (AbstractDB<?> aMDB : mDB) {
			commands += aMDB.getDropTableCommand();
		}

		return commands;
	}

	private void recreate(SQLiteDatabase db) {
		drop(db);
		onCreate(db);
	}

	// Executes each newline-separated statement on its own; failures are logged and skipped
	private void run(SQLiteDatabase db,String commands) {
		// Each table's command text must end every statement with a newline, because the pieces
		// are joined with no separator and two statements on one line would reach execSQL as a
		// single call.
		for (String cmd : commands.split("\n")) {
			try {
				db.execSQL(cmd);
			}
			catch (SQLiteException e) {
				// The failure is only logged and the loop moves on, so one bad statement does not
				// stop the rest and the schema can end up partly built.
				DeveloperUtils.error(getClass(),e);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created before the indices that refer to them.
		run(db,getCreateTableCommands() + getCreateIndicesCommands());
	}

	@Override
	public void onDowngrade(SQLiteDatabase db,int oldVersion,int newVersion) {
		// A downgrade is handled exactly like an upgrade: full drop and recreate.
		recreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
		recreate(db);
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);

		// enableWriteAheadLogging returns whether WAL was actually turned on, and that result is
		// logged. It runs here, before onCreate or onUpgrade.
		Timber.d("WAL enabled: %b",db.enableWriteAheadLogging());
	}
}
