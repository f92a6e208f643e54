package com.melvonix.alltiku.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html.ImageGetter for the <img> of a TextView's HTML: each image is downloaded on its own
 * thread, then the text is laid out again with it on the main thread.
 */
public class URLImageParser2 implements Html.ImageGetter {
    private TextView textView;
    private Context context;

    public URLImageParser2(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final URLImageParser.URLDrawable urlDrawable = new URLImageParser.URLDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(source);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            urlDrawable.setBitmap(context, bitmap, textView);
                        }
                    });
                }
            }
        }).start();
        return urlDrawable;
    }

    private Bitmap load(String source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try {
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
