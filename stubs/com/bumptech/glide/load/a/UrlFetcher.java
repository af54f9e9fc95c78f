// Stand-in for Glide's HttpUrlFetcher: opens a URL with URLConnection (http, https, file and jar URLs).
package com.bumptech.glide.load.a;

import com.bumptech.glide.k;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UrlFetcher implements c<InputStream> {
    private final String url;
    private volatile boolean cancelled;
    private URLConnection connection;
    private InputStream stream;

    public UrlFetcher(String url) {
        this.url = url;
    }

    @Override
    public InputStream b(k priority) throws IOException {
        connection = new URL(url).openConnection();
        connection.setConnectTimeout(2500);
        connection.setReadTimeout(2500);
        connection.setUseCaches(false);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        if (cancelled) {
            throw new IOException("Cancelled: " + url);
        }
        stream = connection.getInputStream();
        return stream;
    }

    @Override
    public void a() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // Nothing more to release.
        }
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    @Override
    public String b() {
        return url;
    }

    @Override
    public void c() {
        cancelled = true;
    }
}
