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

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
