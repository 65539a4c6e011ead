/** Stand-in for blankj utilcode's SPUtils: the "spUtils" SharedPreferences of the app context. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.util.UtilLibrary;

public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils() {
        sp = UtilLibrary.getContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() { return new SPUtils(); }

    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }

    public void put(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
}
