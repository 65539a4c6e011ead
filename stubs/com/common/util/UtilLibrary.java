/** Stand-in for the unavailable com.common.util library: keeps the application context and sets the app cache path. */
package com.common.util;

import android.content.Context;

import java.io.File;

public final class UtilLibrary {
    private static Context context;

    public static void init(Context c, boolean debug) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        CustomPathUtils.CACHE_PATH_APP = dir.getAbsolutePath() + "/app/";
    }

    public static Context getContext() { return context; }
}
