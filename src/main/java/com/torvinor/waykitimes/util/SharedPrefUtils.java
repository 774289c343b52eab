/*
 * Static wrappers over one private SharedPreferences file that store and read values by their
 * runtime type. put picks the typed setter from the value's class and writes anything else as its
 * toString. get picks the typed getter from the default's class. Writes from put, remove and clear
 * go through EditorCompat, which uses apply when it can be looked up and commit otherwise.
 */
package com.torvinor.waykitimes.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefUtils {

    public static final String SHARED_PREFS_NAME = "wayki_times_share_data";

    /**
     * Public but always throws, so any attempt to instantiate the class fails.
     */
    public SharedPrefUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void put(Context context, String key, Object val) {
        // A null value is stored as an empty String rather than removing the key.
        if(val == null){
            val = "";
        }
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if(val instanceof String){
            edit.putString(key,(String)val);
        }else if(val instanceof Integer){
            edit.putInt(key,(Integer)val);
        }else if(val instanceof Boolean){
            edit.putBoolean(key,(boolean)val);
        }else if(val instanceof Float){
            edit.putFloat(key,(float)val);
        }else if(val instanceof Long){
            edit.putLong(key,(long)val);
        }else{
            // Other types, such as a Double, are saved as their toString and so read back only as
            // a String.
            edit.putString(key,val.toString());
        }
        EditorCompat.apply(edit);
    }

    public static Object get(Context context, String key, Object defaultVal) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

        // The default's type decides which getter runs, so it must match the type the key was
        // stored with. A null default or an unlisted type returns null without reading.
        if(defaultVal instanceof String){
            return sp.getString(key,(String)defaultVal);
        }else if(defaultVal instanceof Integer){
            return sp.getInt(key,(Integer)defaultVal);
        }else if(defaultVal instanceof Boolean){
            return sp.getBoolean(key,(boolean)defaultVal);
        }else if(defaultVal instanceof Float){
            return sp.getFloat(key,(float)defaultVal);
        }else if(defaultVal instanceof Long){
            return sp.getLong(key,(long)defaultVal);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        EditorCompat.apply(edit);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        EditorCompat.apply(edit);
    }

    // uses apply() when it can be found, otherwise falls back to commit()
    private static class EditorCompat{
        /**
         * Looked up once, when EditorCompat is first used.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod(){
            try{
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            }catch (NoSuchMethodException e){
            }
            return null;
        }

        /**
         * If apply is missing or its reflective call fails, this falls back to commit, which
         * writes synchronously on the calling thread.
         */
        public static void apply(SharedPreferences.Editor editor){
            try{
                if(APPLY_METHOD != null){
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            }catch(IllegalArgumentException | IllegalAccessException | InvocationTargetException e){
            }
            editor.commit();
        }
    }
}
