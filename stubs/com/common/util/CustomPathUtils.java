/** Stand-in for the unavailable com.common.util library: the app's cache folder, set by UtilLibrary.init (ends with "/"). */
package com.common.util;

public final class CustomPathUtils {
    public static String CACHE_PATH_APP;
}
