/*
 * Saves the declared fields of a bean into SharedPreferences and reads them back. Each class gets
 * its own preferences file, named by the class's fully qualified name, and each field is stored
 * under its field name. The TYPES table maps each supported primitive or boxed type, plus String,
 * to a code that picks the matching put or get call; other field types are ignored. saveObject and
 * readObject use the same file and key scheme, and deleteObject clears the whole file.
 */
package com.ralrevan.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class PreferenceUtils {
	
	/**
	 * Inherited fields are skipped, and so are fields of a type that is not a key of TYPES and
	 * boxed fields that hold null.
	 */
	@SuppressWarnings("unchecked")
	public static void saveObject(Object bean) {
		// The file name comes from the runtime class, so a subclass instance uses a different file
		// than its parent class.
		SharedPreferences sharedPre = ActivityUtils.getContext().getSharedPreferences(bean.getClass().getName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		Class<? extends Object> clazz = bean.getClass();
		Field[] arrFiled = clazz.getDeclaredFields();
		try {
			for (Field f : arrFiled) {
				f.setAccessible(true);
				// The trace is printed to stdout before the value is known, then logged with the
				// value appended at the end of the iteration.
				StringBuffer debug = new StringBuffer();
				debug.append("type["+f.getType()+"] "+"name["+f.getName()+"] ");
				System.out.println(debug.toString());
				if (!f.getType().isPrimitive() && f.get(bean) == null) continue;
				// Values are read boxed, so Integer, Boolean and the like save as their primitives do.
				switch (TYPES.containsKey(f.getType()) ? TYPES.get(f.getType()) : 0) {
				case CLZ_BYTE:
				case CLZ_SHORT:
				case CLZ_INTEGER:
					// Byte and Short fields widen through Number into an int entry, and readObject
					// casts them back, so a byte 5 saves as int 5 and returns as (byte) 5.
					int value_Integer = ((Number) f.get(bean)).intValue();
					editor.putInt(f.getName(), value_Integer);
					debug.append("value["+value_Integer+"]");
					break;
				case CLZ_LONG:
					long value_Long = ((Number) f.get(bean)).longValue();
					editor.putLong(f.getName(), value_Long);
					debug.append("value["+value_Long+"]");
					break;
				case CLZ_STRING:
					String value_String = (String) f.get(bean);
					// A null or empty String writes nothing, so any value stored earlier under
					// that field name stays in the file.
					if(value_String == null || value_String.equals("")){
						debug.append("value["+value_String+"] Not saved!");
					}else{
						editor.putString(f.getName(), value_String);
						debug.append("value["+value_String+"]");
					}
					break;
				case CLZ_BOOLEAN:
					boolean value_Boolean = (Boolean) f.get(bean);
					editor.putBoolean(f.getName(), value_Boolean);
					debug.append("value["+value_Boolean+"]");
					break;
				case CLZ_FLOAT:
					float value_Float = ((Number) f.get(bean)).floatValue();
					editor.putFloat(f.getName(), value_Float);
					debug.append("value["+value_Float+"]");
					break;
				case CLZ_DOUBLE:
					double value_Double = ((Number) f.get(bean)).doubleValue();
					// SharedPreferences has no double entry, so the value is narrowed to float;
					// readObject later widens that float back into the double field.
					editor.putFloat(f.getName(), (float) value_Double);
					debug.append("value["+value_Double+"]");
					break;
				default:
					break;
				}
				BuglyLog.d("ANDROID_LAB", debug.toString());
			}
			// commit writes the batch synchronously. It is reached only if every field was read
			// without an exception; otherwise the catch blocks drop all of this call's edits.
			editor.commit();
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the given bean in place from its class's file and returns the same instance. A field
	 * with no stored entry receives the getter's default (0, false or null), which overwrites
	 * whatever the bean held.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T readObject(T bean) {
		Class<? extends Object> clazz = bean.getClass();
		SharedPreferences sharedPre = ActivityUtils.getContext().getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
		try {
			Field[] arrFiled = clazz.getDeclaredFields();
			for (Field f : arrFiled) {
				// A static final such as serialVersionUID cannot be set on the JVM; it is no bean state.
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				int type = TYPES.containsKey(f.getType()) ? TYPES.get(f.getType()) : 0;
				switch(type){
				case CLZ_INTEGER:
					int intValue = sharedPre.getInt(f.getName(), 0);
					f.set(bean, intValue);
					break;
				case CLZ_LONG:
					long longValue = sharedPre.getLong(f.getName(), 0);
					f.set(bean, longValue);
					break;
				case CLZ_STRING:
					String stringValue = sharedPre.getString(f.getName(), null);
					f.set(bean, stringValue);
					break;
				case CLZ_BOOLEAN:
					boolean booleanValue = sharedPre.getBoolean(f.getName(), false);
					f.set(bean, booleanValue);
					break;
				case CLZ_FLOAT:
					float floatValue = sharedPre.getFloat(f.getName(), 0);
					f.set(bean, floatValue);
					break;
				case CLZ_DOUBLE:
					double doubleValue = sharedPre.getFloat(f.getName(), 0);
					f.set(bean, doubleValue);
					break;
				case CLZ_BYTE:
					byte byteValue = (byte) sharedPre.getInt(f.getName(), 0);
					f.set(bean, byteValue);
					break;
				case CLZ_SHORT:
					short shortValue = (short) sharedPre.getInt(f.getName(), 0);
					f.set(bean, shortValue);
					break;
				default:
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			// On a reflection failure the loop stops, and the bean is logged and returned with
			// only the fields set so far.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		BuglyLog.d(PreferenceUtils.class.getSimpleName(), clazz.getName()+" -> "+JSON.toJSONString(bean));
		return bean;
	}
	
	/**
	 * Creates the bean through its no-argument constructor. If that fails, the stack trace is
	 * printed and an Error is thrown, so this never returns null.
	 */
	public static <T> T readObject(Class<T> clazz) {
		try {
			return readObject(clazz.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new Error();
	}
	
	public static <T> void deleteObject(Class<T> clazz) {
		SharedPreferences sharedPre = ActivityUtils.getContext().getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
		sharedPre.edit().clear().commit();
	}
	
	private static final int CLZ_BYTE = 1;
	private static final int CLZ_SHORT = 2;
	private static final int CLZ_INTEGER = 3;
	private static final int CLZ_LONG = 4;
	private static final int CLZ_STRING = 5;
	private static final int CLZ_BOOLEAN = 6;
	private static final int CLZ_FLOAT = 7;
	private static final int CLZ_DOUBLE = 8;

	/**
	 * Each code is registered for both the primitive and the boxed class, so int and Integer
	 * fields share one branch.
	 */
	private static final Map<Class<?>, Integer> TYPES = new HashMap<Class<?>, Integer>();
	static {
		TYPES.put(byte.class, CLZ_BYTE);
		TYPES.put(Byte.class, CLZ_BYTE);
		TYPES.put(short.class, CLZ_SHORT);
		TYPES.put(Short.class, CLZ_SHORT);
		TYPES.put(int.class, CLZ_INTEGER);
		TYPES.put(Integer.class, CLZ_INTEGER); 
		TYPES.put(long.class, CLZ_LONG);
		TYPES.put(Long.class, CLZ_LONG);
		TYPES.put(String.class, CLZ_STRING);
		TYPES.put(boolean.class, CLZ_BOOLEAN);
		TYPES.put(Boolean.class, CLZ_BOOLEAN);
		TYPES.put(float.class, CLZ_FLOAT);
		TYPES.put(Float.class, CLZ_FLOAT);
		TYPES.put(double.class, CLZ_DOUBLE);
		TYPES.put(Double.class, CLZ_DOUBLE);
	}

}
