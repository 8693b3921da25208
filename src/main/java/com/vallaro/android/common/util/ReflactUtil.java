package com.vallaro.android.common.util;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Bean accessors of an entity's fields, and a field's value read from a cursor column of the
 * same name.
 */
public class ReflactUtil {
	private static String capitalized(Field field) {
		String name = field.getName();
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	public static Method getGetterMethod(Class<?> entityClass, Field field) throws NoSuchMethodException {
		String prefix = field.getType() == boolean.class ? "is" : "get";
		return entityClass.getMethod(prefix + capitalized(field), new Class<?>[0]);
	}

	public static Method getSetterMethod(Class<?> entityClass, Field field, Class<?> type) throws NoSuchMethodException {
		return entityClass.getMethod("set" + capitalized(field), type);
	}

	/**
	 * The column's value as the field's type; text for a Date, which the caller parses. A null
	 * column gives null, or zero/false for a primitive.
	 */
	public static Object getValueByClassAndCursor(Class<?> type, Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		boolean isNull = index < 0 || cursor.isNull(index);
		if (type == int.class || type == Integer.class) {
			return isNull ? (type.isPrimitive() ? Integer.valueOf(0) : null) : Integer.valueOf(cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			return isNull ? (type.isPrimitive() ? Long.valueOf(0) : null) : Long.valueOf(cursor.getLong(index));
		} else if (type == double.class || type == Double.class) {
			return isNull ? (type.isPrimitive() ? Double.valueOf(0) : null) : Double.valueOf(cursor.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			return isNull ? (type.isPrimitive() ? Float.valueOf(0) : null) : Float.valueOf(cursor.getFloat(index));
		} else if (type == boolean.class || type == Boolean.class) {
			return isNull ? (type.isPrimitive() ? Boolean.FALSE : null) : Boolean.valueOf(cursor.getString(index));
		}
		return isNull ? null : cursor.getString(index);
	}
}
