/** Stand-in for the unavailable com.common.httplibrary library: GET/POST/download over HttpURLConnection, callbacks on the main looper. */
package com.common.httplibrary.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.httplibrary.HttpEntity;
import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.listener.SimpleHttpLoadListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class HttpSender {

    /** The params are copied at the call, as the caller may change its map right after (WorkFragment.getData). */
    public static void get(String url, Map<String, String> params, SimpleHttpLoadListener l) {
        Map<String, String> sent = params == null ? null : new HashMap<>(params);
        async(() -> request("GET", url, sent), l);
    }

    public static void post(String url, Map<String, String> params, SimpleHttpLoadListener l) {
        Map<String, String> sent = params == null ? null : new HashMap<>(params);
        async(() -> request("POST", url, sent), l);
    }

    public static String post(String url, Map<String, String> params) throws IOException {
        return request("POST", url, params);
    }

    public static void downloadFile(String url, String filePath, SimpleHttpLoadListener l) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection c = open("GET", url, "");
                try {
                    check(c);
                    long total = c.getContentLengthLong(), done = 0;
                    int last = -1;
                    byte[] buf = new byte[16384];
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int p = total > 0 ? (int) (done * 100 / total) : 0;
                            if (p != last) {
                                last = p;
                                long d = done;
                                main.post(() -> l.loading(p, d, total));
                            }
                        }
                    }
                } finally {
                    c.disconnect();
                }
                main.post(() -> l.onSuccess(filePath));
            } catch (IOException e) {
                main.post(() -> l.onFailure(e));
            }
        }).start();
    }

    interface Call {
        String run() throws IOException;
    }

    private static void async(Call call, SimpleHttpLoadListener l) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = call.run();
                main.post(() -> l.onSuccess(body));
            } catch (IOException e) {
                main.post(() -> l.onFailure(e));
            }
        }).start();
    }

    private static String request(String method, String url, Map<String, String> params) throws IOException {
        String form = encode(params);
        HttpURLConnection c = open(method, url, "GET".equals(method) ? form : "");
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(c);
    }

    /** Opens a connection to the resolved URL (query appended when given), logging it in debug mode. */
    static HttpURLConnection open(String method, String path, String query) throws IOException {
        HttpEntity entity = HttpLibrary.getEntity();
        String url = entity.url(path);
        if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        if (entity.isDebug()) Log.d("HttpLibrary", method + " " + url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    static void check(HttpURLConnection c) throws IOException {
        int code = c.getResponseCode();
        if (code != 200) throw new IOException("HTTP " + code + " " + c.getURL());
    }

    /** Status 200 -> the body as UTF-8, else IOException. */
    static String read(HttpURLConnection c) throws IOException {
        try {
            check(c);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }
}
