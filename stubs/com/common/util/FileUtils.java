/** Stand-in for the unavailable com.common.util library: keeps the FileProvider authority the app registers. */
package com.common.util;

public final class FileUtils {
    private static String authority;

    public static void init(String fileProviderAuthority) { authority = fileProviderAuthority; }
}
