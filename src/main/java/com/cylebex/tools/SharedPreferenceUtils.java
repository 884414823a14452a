/*
 * Stores and reads values in one private preferences file, picking the typed accessor by runtime
 * type: a Boolean uses the boolean accessors, and anything else is treated as a String.
 */
package com.cylebex.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 文件 "cylebex" 中；按值（或默认值）的类型存取 Boolean 或 String
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "cylebex";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // A value that is neither Boolean nor String, such as an Integer, fails this cast;
            // null passes and removes the key.
            editor.putString(key, (String) object);
        }
        // commit writes to disk before it returns.
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
