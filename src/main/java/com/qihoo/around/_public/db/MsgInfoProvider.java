/*
 * A ContentProvider over a single SQLite table, pushmsg, in msginfo.db. Query, insert, delete and
 * update each first reject URIs the matcher does not know, then run against the table, and where
 * narrows the selection to one row when the URI ends in an id. Inserts always notify the content
 * resolver, and deletes and updates notify it when they change rows, so cursors registered through
 * query can refresh.
 */
package com.qihoo.around._public.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The received push messages (msginfo.db, table pushmsg), for NotifyManager and the message
 * list. Authority com.qihoo.around.pushmsg; content://com.qihoo.around.pushmsg/pushmsg[/id].
 */
public class MsgInfoProvider extends ContentProvider {

    public static final String AUTHORITY = "com.qihoo.around.pushmsg";
    public static final String TABLE_PUSHMSG = "pushmsg";
    public static final Uri URI_CONTENT_PUSHMSG = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PUSHMSG);

    /**
     * Match codes: PUSHMSG for the whole-table URI and PUSHMSG_ID for the table URI followed by a
     * numeric row id.
     */
    private static final int PUSHMSG = 1;
    private static final int PUSHMSG_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE_PUSHMSG, PUSHMSG);
        MATCHER.addURI(AUTHORITY, TABLE_PUSHMSG + "/#", PUSHMSG_ID);
    }

    private DbHelper helper;

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "msginfo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id autoincrements, and read defaults to 0 for new rows. query sorts by the integer
            // date column when the caller gives no order.
            db.execSQL("CREATE TABLE " + TABLE_PUSHMSG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "idpush TEXT, ver TEXT, frompush TEXT, module TEXT, time TEXT, type TEXT, query TEXT, "
                    + "title TEXT, snippet TEXT, picurl TEXT, link TEXT, read INTEGER DEFAULT 0, "
                    + "date INTEGER, templateid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it, so all stored messages are lost
            // on upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUSHMSG);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) == PUSHMSG_ID) {
            String byId = "_id=" + ContentUris.parseId(uri);
            // Wraps the caller's selection in parentheses so an OR inside it cannot escape the id
            // test. For example, selection read=0 on .../pushmsg/5 becomes (read=0) AND _id=5.
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    /**
     * Throws IllegalArgumentException for a URI that matches neither pattern, so getType is the
     * only method that accepts unknown URIs.
     */
    private static void check(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        // Without a sort order, the newest messages by date come first.
        Cursor c = helper.getReadableDatabase().query(TABLE_PUSHMSG, projection, where(uri, selection),
                selectionArgs, null, null, sortOrder == null ? "date DESC" : sortOrder);
        // Registers the cursor for the requested URI, so later notifyChange calls on that URI or
        // its row URIs reach it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Gives the item MIME type for a single-row URI and the directory type for anything else,
        // including URIs the matcher does not know.
        return MATCHER.match(uri) == PUSHMSG_ID ? "vnd.android.cursor.item/vnd.around.pushmsg"
                : "vnd.android.cursor.dir/vnd.around.pushmsg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        long id = helper.getWritableDatabase().insert(TABLE_PUSHMSG, null, values);
        // SQLiteDatabase.insert returns -1 on failure; that becomes a null result, and no
        // notification is sent.
        if (id < 0) {
            return null;
        }
        // The new row's URI is always built from the table URI, so inserting through .../pushmsg/7
        // still creates a row with its own generated id.
        Uri row = ContentUris.withAppendedId(URI_CONTENT_PUSHMSG, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        // For an id URI, only rows that match both the id and the selection are deleted. Observers
        // are notified only when at least one row went away.
        int n = helper.getWritableDatabase().delete(TABLE_PUSHMSG, where(uri, selection), selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        // Uses the same id narrowing as delete and notifies only when at least one row changed.
        int n = helper.getWritableDatabase().update(TABLE_PUSHMSG, values, where(uri, selection), selectionArgs);
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }
}
