package com.melvonix.alltiku.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET of a full URL on a background thread; the callbacks run on the main thread.
 */
public class HttpUtils {

    public void responseData(final String url, final HttpReturn httpReturn) {
        final Handler handler = new Handler(Looper.getMainLooper());
        httpReturn.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpReturn.onSuccese(body);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            httpReturn.onFaild(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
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

    /**
     * Result of responseData.
     */
    public interface HttpReturn {
        void onStart();

        void onSuccese(String result);

        void onFaild(String error);
    }
}
