/** Stand-in for the unavailable com.common.util library: a short Toast through the application context. */
package com.common.util;

import android.widget.Toast;

public final class Tip {
    public static void show(String msg) {
        Toast.makeText(UtilLibrary.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
