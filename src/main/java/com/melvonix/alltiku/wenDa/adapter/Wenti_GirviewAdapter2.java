/*
 * Adapter for a post's image grid. The constructor parses the ImgJSON array of URLs once into
 * urls, and each cell shows one URL through Universal-Image-Loader in an ImageView inflated from
 * adapter_wenti_image. Bad JSON is printed and leaves only the URLs read before the error, so the
 * grid comes out empty or short rather than failing.
 */
package com.melvonix.alltiku.wenDa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.app.MyApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of a post: imgJSON is the post's ImgJSON text, a JSON array of image URLs
 * ("[]" when it has none); each cell loads one of them.
 */
public class Wenti_GirviewAdapter2 extends BaseAdapter {
    private Context context;
    private List<String> urls = new ArrayList<>();

    public Wenti_GirviewAdapter2(Context context, String imgJSON) {
        this.context = context;
        // The returned loader is not kept; getView uses ImageLoader.getInstance() instead.
        MyApp.getImageLoader(context);
        try {
            JSONArray array = new JSONArray(imgJSON);
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new cell is inflated. The layout's root is cast to ImageView below, so the
            // root must be an ImageView.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wenti_image, parent, false);
        }
        ImageLoader.getInstance().displayImage(urls.get(position), (ImageView) convertView);
        return convertView;
    }
}
