package com.melvonix.alltiku.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: the server's Base64 values, Gson, preferences, sizes.
 */
public class ToolAll {
    private static final String PREFERENCES = "alltiku";

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static final String phone = "^1[3-9]\\d{9}$";

    /**
     * Question-type names by type code (1 单选题 ... 13 名词解释), as ZhangJieActivity names them.
     */
    public static final String[] typeNames = {"", "单选题", "多选题", "不定项题", "判断题", "报关编码题", "填空题",
            "简答题", "论述题", "组合套题", "", "比较题", "配伍题", "名词解释"};

    /**
     * Option letters by option position.
     */
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Decodes one Base64 (UTF-8) value of the server.
     */
    public static String parseBaseAllJson(String value) {
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a list of copies of the beans with every String field decoded; the beans given are
     * left as they came (the caller may decode them again).
     */
    public static <T> List<T> parseBaseAllJson(List<T> list) {
        List<T> result = new ArrayList<T>();
        try {
            for (T bean : list) {
                Constructor<?> constructor = bean.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                @SuppressWarnings("unchecked")
                T copy = (T) constructor.newInstance();
                for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        field.setAccessible(true);
                        Object value = field.get(bean);
                        if (value instanceof String) {
                            value = parseBaseAllJson((String) value);
                        }
                        field.set(copy, value);
                    }
                }
                result.add(copy);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static <T> T parseJsonAllGson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Parses a JSON array of objects into a list of beans.
     */
    public static <T> List<T> parseJsonArrayGson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * Sets the ListView's height to the sum of its rows, so that it shows whole inside a
     * ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The app's preferences (tikuid, Forget_Code, forget_timeCount ...).
     */
    public static SharedPreferences readSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * An editor of the same preferences readSharedPreferences reads; the caller commits.
     */
    public static SharedPreferences.Editor accessSharedPreferences(Context context) {
        return readSharedPreferences(context).edit();
    }

    /**
     * Whether the value matches the pattern, e.g. judge(ph, ToolAll.phone).
     */
    public static boolean judge(String value, String regex) {
        return Pattern.matches(regex, value);
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) {
                hex.append(String.format("%02x", d & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps the MD5 of the SMS code sent, checked by the verify step.
     */
    public static void Forget_Code(Context context, String md5) {
        accessSharedPreferences(context).putString("Forget_Code", md5).commit();
    }

    /**
     * The date part of a date-time, e.g. "2025-06-30 00:00:00" gives "2025-06-30".
     */
    public static String showDate(String date) {
        int space = date.indexOf(' ');
        return space == -1 ? date : date.substring(0, space);
    }
}
