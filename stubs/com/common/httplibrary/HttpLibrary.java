/** Stand-in for the unavailable com.common.httplibrary library: holds the HttpEntity the senders use. */
package com.common.httplibrary;

public final class HttpLibrary {
    private static HttpEntity entity;

    public static void init(HttpEntity httpEntity) { entity = httpEntity; }

    public static HttpEntity getEntity() { return entity; }
}
