/*
 * Carries one wrong-question record for reading only: the three fields have getters but no setter
 * or constructor here, and toString prints them unquoted, so a null field shows as null.
 */
package com.melvonix.alltiku.bean.beanlist;

/**
 * A wrong-question record: id (record), stid (question), title.
 */
public class UserSTRecordList {
    private String id;
    private String stid;
    private String title;

    public String getId() {
        return id;
    }

    public String getStid() {
        return stid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "UserSTRecordList{" + "id=" + id
                + ", stid=" + stid
                + ", title=" + title + "}";
    }
}
