/** Stand-in for the unavailable com.common.httplibrary library: multipart/form-data upload of files and form fields. */
package com.common.httplibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.common.httplibrary.HttpLibrary;
import com.common.httplibrary.listener.FileUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileUploader {
    private final List<File> files = new ArrayList<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public void addFile(File file) { files.add(file); }

    public void addRequestParams(String key, String value) { params.put(key, value); }

    public void upload(String url, FileUploadListener l) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(l::onFilePreUpload);
        new Thread(() -> {
            try {
                String boundary = "----FileUploader" + System.nanoTime();
                HttpURLConnection c = HttpSender.open("POST", url, "");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = c.getOutputStream()) {
                    for (Map.Entry<String, String> e : params.entrySet())
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                    String key = HttpLibrary.getEntity().getPostFileKey();
                    byte[] buf = new byte[65536];
                    for (int i = 0; i < files.size(); i++) {
                        File f = files.get(i);
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
                                + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        long total = f.length(), done = 0;
                        int id = i;
                        try (InputStream in = new FileInputStream(f)) {
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                                done += n;
                                long d = done;
                                main.post(() -> l.onFileUploading(id, d, total));
                            }
                        }
                        write(out, "\r\n");
                    }
                    write(out, "--" + boundary + "--\r\n");
                }
                String body = HttpSender.read(c);
                main.post(() -> l.onFileUploaded(true, body));
            } catch (IOException e) {
                main.post(() -> l.onFileUploaded(false, e.getMessage()));
            }
        }).start();
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
