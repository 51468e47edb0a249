/*
 * Lets a model subclass store its own bean properties in a private SharedPreferences file named
 * after the concrete class, clear that file, or read one property. save converts the object to a
 * fastjson JSONObject, writes each non-null value whose class is in the type table, commits, then
 * passes the object to PreferenceUtils.readObject. The type table and Application reference are
 * built by an instance initializer each time an object is constructed, so ActivityUtils.init must
 * have run first.
 */
package com.ralrevan.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.ralrevan.base.Application;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.PreferenceUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.Serializable;
import java.util.Map;

/**
 * Subclasses name themselves as T, as SystemInfo does.
 */
public abstract class BaseModel<T extends BaseModel<T>> implements Serializable {

    private static final long serialVersionUID = -1623337904878796809L;

    /**
     * Opened lazily on the first save or clear and reused afterwards; transient, so it is not
     * serialized.
     */
    private transient SharedPreferences sharedPre;
    /**
     * Codes for the switch in save; 0 is kept for classes with no entry, which match no case and
     * are not written.
     */
    private final int CLZ_BYTE = 1;
    private final int CLZ_SHORT = 2;
    private final int CLZ_INTEGER = 3;
    private final int CLZ_LONG = 4;
    private final int CLZ_STRING = 5;
    private final int CLZ_BOOLEAN = 6;
    private final int CLZ_FLOAT = 7;
    private final int CLZ_DOUBLE = 8;

    private transient Map<Class<?>, Integer> TYPES;
    private transient Application application;

    {
        // getApplication casts the context given to ActivityUtils.init, so that init must already
        // have run with the Application, or save and clear have no Application to open preferences
        // from.
        application = ActivityUtils.getApplication();
        TYPES = Maps.newHashMap();
        // Values from the JSONObject are boxed objects, so lookups in save hit the wrapper
        // entries; byte and short share the int path.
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

    @SuppressWarnings("unchecked")
    public void save() {
        if (sharedPre == null)
            sharedPre = application.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPre.edit();

        // fastjson reads bean getters, so keys follow bean naming: isReceivePush gives the key
        // receivePush.
        JSONObject obj = (JSONObject) JSON.toJSON(this);

        for (String name : obj.keySet()) {
            // Null properties are skipped and nothing is removed, so a key written by an earlier
            // save keeps its old value.
            if (obj.get(name) != null) {

                Class<?> typeClass = obj.get(name).getClass();

                StringBuffer debug = new StringBuffer();
                debug.append("type[" + typeClass + "] name[" + name + "] ");

                // A kind preferences cannot hold (a list, date or nested object) is not saved.
                switch (TYPES.containsKey(typeClass) ? TYPES.get(typeClass) : 0) {
                    // Byte and Short fall through to the int case, so they are stored and read
                    // back as int.
                    case CLZ_BYTE:
                    case CLZ_SHORT:
                    case CLZ_INTEGER:// 3
                        int value_Integer = obj.getIntValue(name);
                        editor.putInt(name, value_Integer);
                        debug.append("value[" + value_Integer + "]");
                        break;
                    case CLZ_STRING:
                        String value_String = obj.getString(name);
                        // Empty strings are skipped like nulls, so any previously stored string
                        // stays in place.
                        if (value_String == null || value_String.equals("")) {
                            debug.append("value[" + value_String + "] Not saved!");
                        } else {
                            editor.putString(name, value_String);
                            debug.append("value[" + value_String + "]");
                        }
                        break;
                    case CLZ_BOOLEAN: // 6
                        boolean value_Boolean = obj.getBooleanValue(name);
                        editor.putBoolean(name, value_Boolean);
                        debug.append("value[" + value_Boolean + "]");
                        break;
                    case CLZ_LONG:
                        long value_Long = obj.getLongValue(name);
                        editor.putLong(name, value_Long);
                        debug.append("value[" + value_Long + "]");
                        break;
                    case CLZ_FLOAT:
                        float value_Float = obj.getFloatValue(name);
                        editor.putFloat(name, value_Float);
                        debug.append("value[" + value_Float + "]");
                        break;
                    case CLZ_DOUBLE:
                        double value_Double = obj.getDoubleValue(name);
                        // Preferences have no double type, so the value is narrowed to float; 0.1
                        // is stored as about 0.100000001.
                        editor.putFloat(name, (float) value_Double);
                        debug.append("value[" + value_Double + "]");
                        break;
                }
                // One debug line per non-null property, including those of unmapped types, which
                // carry no value part.
                BuglyLog.d(this.getClass().getName(), debug.toString());
            }
        }
        // commit writes synchronously on this thread before readObject is called.
        editor.commit();
        PreferenceUtils.readObject(this);
    }

    /**
     * Removes every key in this class's preferences file, not only the ones save wrote.
     */
    public void clear() {
        if (sharedPre == null) {
            sharedPre = application.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        }
        BuglyLog.d(this.getClass().getName(), "删除对象");
        sharedPre.edit().clear().commit();
    }

    /**
     * Converts the object anew on each call, so it returns current field values rather than stored
     * ones, and null for an unknown key; final so subclasses cannot override it.
     */
    public final Object get(String key) {
        JSONObject obj = (JSONObject) JSON.toJSON(this);
        return obj.get(key);
    }
}
