package com.melvonix.alltiku.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Fetches JSON from the server. Each call returns an observable that, once subscribed, makes
 * the request, emits the reply body once and completes, or errors.
 */
public class AllModel {

    /**
     * GET of the full URL.
     */
    public Observable<String> getAllJson(final String url) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return request(url, null);
            }
        });
    }

    /**
     * POST of the map, form-encoded in UTF-8.
     */
    public Observable<String> getAllJson(final String url, final Map<String, String> map) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return request(url, map);
            }
        });
    }

    /**
     * The reply body of the URL: a GET when map is null, else a POST of the map, form-encoded in
     * UTF-8.
     */
    public static String request(String url, Map<String, String> map) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (map != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
                byte[] bytes = body.toString().getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
