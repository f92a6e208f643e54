/*
 * Read-only: three strings with getters only, never changed by this class.
 */
package com.melvonix.alltiku.bean.beanlist;

/**
 * A favourite question: stid, type ("kstk"/"sjtk"/"kaoti"), title.
 */
public class FavoriteList {
    private String stid;
    private String type;
    private String title;

    public String getStid() {
        return stid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
