/** Stand-in for the unavailable com.common.httplibrary library: base HTTP callback, every method a no-op by default. */
package com.common.httplibrary.listener;

import java.io.IOException;

public class SimpleHttpLoadListener {
    public void onSuccess(String body) {
    }

    public void onFailure(IOException e) {
    }

    public void loading(int percent, long done, long total) {
    }
}
