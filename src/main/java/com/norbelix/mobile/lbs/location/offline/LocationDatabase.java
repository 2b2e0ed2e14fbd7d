/*
 * Opens the SQLite database location2.db and creates the HotspotAp and MetaData tables in it. With
 * no Context and a set path, the file is placed under that path and a version row in MetaData is
 * checked: a different version drops and recreates both tables, and a missing one is stored as
 * "1.0.1". With a Context, the file is opened in app-private storage and no version check runs.
 */
package com.norbelix.mobile.lbs.location.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class LocationDatabase {
	private String path;
	protected SQLiteDatabase db;
	
	public final void setPath(String path) {
		this.path = path;
	}
	
	public final void open(Context ctx) {
		// open the hotspot database, only once
		if (db == null) {
			if (ctx == null && path != null) {
				if (db == null) {
					// The path is joined directly to the file name, so it must end with a
					// separator.
					db = SQLiteDatabase.openOrCreateDatabase(path + "location2.db", null);
					createTables();
					
					// check if need upgrade database
					String sqlVersion = null;
			        Cursor cursor = db.rawQuery("SELECT value FROM MetaData where mykey=?", new String[] { "version" });
			        if(cursor.moveToNext())
			        	sqlVersion = cursor.getString(0);
			        
			        cursor.close();
			        
			        if(sqlVersion != null && !sqlVersion.equals("1.0.1")) {
				        db.execSQL("drop table HotspotAp");
				        db.execSQL("drop table MetaData");
				        createTables();
			        }
			        
			        // store the version of a new database
			        if(sqlVersion == null) {
			        	ContentValues values = new ContentValues();
				        values.put("mykey", "version");
				        values.put("value", "1.0.1");
				        db.insert("MetaData", null, values);
			        }
				}
			} else {
				db = ctx.openOrCreateDatabase("location2.db",Context.MODE_PRIVATE, null);
				createTables();
			}
		}
	}
	
	public final void close() {
		if(db != null) {
			try {
				db.close();
			} finally {
				// db is cleared even if close throws, so the next open reopens the file.
				db = null;
			}
		}
	}
	
	private void createTables() {
        // With "if not exists", running this on every open leaves existing tables and data in
        // place.
        db.execSQL("create table if not exists HotspotAp (`bssid` char(64) PRIMARY KEY,`lat` double, `lng` double,`type` tinyint, `accuracy` float, `moveCount` int, `checkCount` int, `lastTime` bigint, `lastMoveTime` bigint, `minLat` double, `minLng` double, `maxLat` double, `maxLng` double)");
        db.execSQL("create table if not exists MetaData (`mykey` char(64), `value` text, primary key (mykey))");
    }
}
