package com.pelvabex.message.im.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Chat entry point: keeps the application context and a handler on the UI looper.
 */
public class ChatHelper {
    private static final ChatHelper INSTANCE = new ChatHelper();
    private Context appContext;
    private Handler handler;

    public static ChatHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }
}
