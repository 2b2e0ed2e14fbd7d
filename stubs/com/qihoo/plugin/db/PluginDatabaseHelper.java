// Stand-in for the plugin framework's class com.qihoo.plugin.db.PluginDatabaseHelper (not in the
// tree): the SQLite database of installed plugins, one table per infos record class, with a
// column per public field.
package com.qihoo.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.plugin.infos.XmlAction;
import com.qihoo.plugin.infos.XmlActivity;
import com.qihoo.plugin.infos.XmlData;
import com.qihoo.plugin.infos.XmlManiFest;
import com.qihoo.sqlite.orm.FieldNameUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class PluginDatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "plugins.db";
    static final int DB_VERSION = 1;

    public PluginDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, XmlManiFest.class, new XmlManiFest().getTabName());
        createTable(db, XmlActivity.class, new XmlActivity().getTabName());
        createTable(db, XmlAction.class, new XmlAction().getTabName());
        createTable(db, XmlData.class, new XmlData().getTabName());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static void createTable(SQLiteDatabase db, Class<?> clz, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : clz.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT"
                    : (type == double.class || type == float.class) ? "REAL" : "INTEGER";
            sql.append(", ").append(FieldNameUtil.getColumnName(field)).append(' ').append(sqlType);
        }
        db.execSQL(sql.append(')').toString());
    }

    /** Inserts a record's public fields as one row. */
    public static long insert(SQLiteDatabase db, Object record, String table) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : record.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(record);
                String column = FieldNameUtil.getColumnName(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return db.insert(table, null, values);
    }
}
