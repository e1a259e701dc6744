/*
 * Static helpers over one private preferences file, nsshmall, shared by the whole app; ModulesTest
 * opens the same file by name, so renaming it would split stored consent and keys.
 */
package com.lorvivan.nsshmall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用私有的SharedPreferences读写
 */
public class SPUtil {
    private static final String FILE_NAME = "nsshmall";

    /**
     * Android caches the preferences object per name, so looking it up on every call is cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns before the disk write; readers in the same process see the value
        // immediately.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
