/*
 * Wraps one SQLite handle for subclasses: open() replaces the field with a handle on the helper's
 * path and reports isOpen(), closeDB() closes it, and finalization closes a handle still open.
 */
package com.prinotro.providers;

import android.database.sqlite.SQLiteDatabase;

import com.prinotro.helpers.SqliteHelpers;

public class AndroidPrinotroDB
{
	protected SQLiteDatabase database;
	
	protected boolean open() {
		database = SQLiteDatabase.openDatabase(SqliteHelpers.dbpath + SqliteHelpers.dbname, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		
		return database.isOpen();
	}
	
	protected void closeDB() {
		database.close();
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		if (database != null && database.isOpen())
			closeDB();
	}
}
