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

    public String getTitle() {
        return title;
    }
}
