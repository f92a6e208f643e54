/*
 * Fetches a URL through AllModel.request on a new thread for each call and hands the body, or the
 * IOException text, back through HttpReturn on the main thread, so the callbacks may touch views.
 * onStart runs first, on the calling thread, before that thread starts.
 */
package com.melvonix.alltiku.util;

import android.os.Handler;
import android.os.Looper;

import com.melvonix.alltiku.model.AllModel;

import java.io.IOException;

/**
 * GET of a full URL on a background thread; the callbacks run on the main thread.
 */
public class HttpUtils {

    public void responseData(final String url, final HttpReturn httpReturn) {
        // Bound to the main looper whatever thread calls responseData, so both posts below run on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        httpReturn.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = AllModel.request(url, null);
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
                            // onFaild receives the exception's toString, its class name plus its
                            // message.
                            httpReturn.onFaild(e.toString());
                        }
                    });
                }
            }
        }).start();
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
