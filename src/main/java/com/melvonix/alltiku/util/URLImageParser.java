package com.melvonix.alltiku.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.melvonix.alltiku.app.MyApp;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html.ImageGetter for the <img> of a TextView's HTML: each image is loaded with
 * Universal-Image-Loader, then the text is laid out again with it.
 */
public class URLImageParser implements Html.ImageGetter {
    private TextView textView;
    private Context context;

    public URLImageParser(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        MyApp.getImageLoader(context).loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                urlDrawable.setBitmap(context, loadedImage, textView);
            }
        });
        return urlDrawable;
    }

    /**
     * Stands in for an image until it has loaded; draws nothing before.
     */
    static class URLDrawable extends BitmapDrawable {
        private Drawable drawable;

        /**
         * Takes the loaded image at its density size (no wider than the TextView) and redraws
         * the TextView's text.
         */
        void setBitmap(Context context, Bitmap bitmap, TextView textView) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            float density = context.getResources().getDisplayMetrics().density;
            int width = (int) (bitmap.getWidth() * density);
            int height = (int) (bitmap.getHeight() * density);
            int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (maxWidth > 0 && width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            textView.setText(textView.getText());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
