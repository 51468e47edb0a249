/*
 * Reflection helpers that read a bean's own declared fields by name and copy its non-empty fields
 * into HTTP request parameters.
 */
package com.ralrevan.framwork.utils;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtils {

	/**
	 * Returns the field's toString(), or null when the field is missing or unreadable or its value
	 * is null; that null value throws inside the try, which is caught.
	 */
	public static String getValue(Object bean, String key) {
		String value = null;
		try {
			Field field = bean.getClass().getDeclaredField(key);
			field.setAccessible(true);
			value = field.get(bean).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * A field that cannot be found or read also counts as null.
	 */
	public static boolean isNull(Object bean, String key) {
		boolean isNull = true;
		try {
			Field field = bean.getClass().getDeclaredField(key);
			field.setAccessible(true);
			isNull = field.get(bean) == null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNull;
	}

	/**
	 * Passing null creates new parameters; otherwise values are added to the given ones.
	 */
	public static RequestParams toRequestParams(Object object, RequestParams params) {
		if (params == null) {
			params = new RequestParams();
		}
		// Only fields declared on the object's own class are sent. Static fields (such as
		// serialVersionUID), null values and values whose toString() is empty are skipped.
		for (Field field : object.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) continue;
			field.setAccessible(true);
			try {
				Object value = field.get(object);
				if (value != null && !value.toString().equals("")) {
					params.put(field.getName(), value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
