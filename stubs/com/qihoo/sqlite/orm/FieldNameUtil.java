// Stand-in for the maker's ORM helper com.qihoo.sqlite.orm.FieldNameUtil (not in the tree):
// a bean field is stored in the column of the same name.
package com.qihoo.sqlite.orm;

import java.lang.reflect.Field;

public class FieldNameUtil {

    public static String getColumnName(Field field) {
        return field.getName();
    }
}
