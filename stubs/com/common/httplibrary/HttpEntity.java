/** Stand-in for the unavailable com.common.httplibrary library: the API base URL and request settings. */
package com.common.httplibrary;

import android.content.Context;

import chef.com.lib.framework.error.ECOMHttpErrorProcessor;

public class HttpEntity {
    private final String host, port;
    private ECOMHttpErrorProcessor errorHandler;
    private String postFileKey = "file";
    private boolean debug;

    public HttpEntity(Context context, String host, String port) {
        this.host = host;
        this.port = port;
    }

    /** System property api.url, else env API_URL, else http://host:port/; read on every request. */
    public String getBaseUrl() {
        String url = System.getProperty("api.url");
        if (url == null || url.isEmpty()) url = System.getenv("API_URL");
        if (url == null || url.isEmpty()) url = "http://" + host + ":" + port + "/";
        return url.endsWith("/") ? url : url + "/";
    }

    /** Absolute http(s) URLs stay as they are; relative paths are resolved against the base URL. */
    public String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public void setErrorHandler(ECOMHttpErrorProcessor errorHandler) { this.errorHandler = errorHandler; }

    public void setPostFileKey(String key) { postFileKey = key; }

    public String getPostFileKey() { return postFileKey; }

    public void setDebug(boolean debug) { this.debug = debug; }

    public boolean isDebug() { return debug; }
}
