package com.pelvabex;

/** The build's settings, as a release build has them. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
