package com.melvonix.alltiku.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lidroid.xutils.DbUtils;
import com.melvonix.alltiku.util.ToolAll;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: this device's id, the local database, and the open activities that
 * exit0() closes.
 */
public class MyApp extends Application {
    private static MyApp instance;
    /**
     * This device's id, sent as AndroidDeviceID / DeviceID.
     */
    public static String DEVICE_ID;
    /**
     * 1 while a WeChat login is under way (read by the WeChat callback).
     */
    public static int WXgo;
    public static boolean isLogin;
    public static DbUtils dbUtils;
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DEVICE_ID = deviceId();
        dbUtils = DbUtils.create(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * ANDROID_ID, or when the system has none a UUID made once and kept in the preferences.
     */
    private String deviceId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences preferences = ToolAll.readSharedPreferences(this);
            id = preferences.getString("DEVICE_ID", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                ToolAll.accessSharedPreferences(this).putString("DEVICE_ID", id).commit();
            }
        }
        return id;
    }

    /**
     * Universal-Image-Loader's singleton, initialised on first use.
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void exit0() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
