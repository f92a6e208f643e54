/*
 * Shows the image whose address arrives in the "image" extra in iv_web_image, using the universal
 * image loader's shared instance.
 */
package com.melvonix.alltiku.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.app.MyApp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the image tapped in a question's page ("image") full screen.
 */
public class ShowWebImageActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_show_web_image;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Called before ImageLoader.getInstance().displayImage, which goes through the loader's
        // singleton.
        MyApp.getImageLoader(this);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"),
                (ImageView) findViewById(R.id.iv_web_image));
    }
}
