// Stand-in for the maker's ORM helper com.qihoo.sqlite.orm.DatabaseQuery (not in the tree):
// runs a query with the given selection and arguments and fills one bean per row, setting each
// public field from the column FieldNameUtil names for it.
package com.qihoo.sqlite.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DatabaseQuery {

    public static <T> T queryFirst(SQLiteDatabase db, Class<T> clz, String table, String selection,
            String[] selectionArgs) {
        List<T> list = query(db, clz, table, selection, selectionArgs, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> queryList(SQLiteDatabase db, Class<T> clz, String table, String selection,
            String[] selectionArgs) {
        return query(db, clz, table, selection, selectionArgs, null);
    }

    static <T> List<T> query(SQLiteDatabase db, Class<T> clz, String table, String selection,
            String[] selectionArgs, String limit) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                T bean = clz.newInstance();
                for (Field field : clz.getFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    int index = cursor.getColumnIndex(FieldNameUtil.getColumnName(field));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(bean, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(bean, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(bean, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        field.set(bean, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(bean, cursor.getFloat(index));
                    }
                }
                result.add(bean);
            }
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
