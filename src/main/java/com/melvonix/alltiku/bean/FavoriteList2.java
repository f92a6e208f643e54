package com.melvonix.alltiku.bean;

/**
 * A paper the user favourited questions in (GetUserSJFavorite).
 */
public class FavoriteList2 {
    private String sjid;
    private String title;

    public String getSjid() {
        return sjid;
    }

    public void setSjid(String sjid) {
        this.sjid = sjid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
