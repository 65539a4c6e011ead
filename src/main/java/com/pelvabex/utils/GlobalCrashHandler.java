/*
 * Process-wide crash logger kept as one shared instance. init records the current default handler
 * and installs this one. Each uncaught exception is then appended, with a timestamp and the thread
 * name, to crash.log in the files directory, and handed on to the recorded handler.
 */
package com.pelvabex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes uncaught exceptions to files/crash.log, then passes them to the previous handler.
 */
public class GlobalCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final GlobalCrashHandler INSTANCE = new GlobalCrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static GlobalCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Falls back to the given context only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would record this handler as its own predecessor, and
        // uncaughtException would call itself without end.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The FileWriter opens in append mode, so reports from earlier crashes stay in the file.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
            writer.println(new java.util.Date() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
