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

    public void setId(String id) {
        this.id = id;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "UserSTRecordList{" + "id=" + id
                + ", stid=" + stid
                + ", title=" + title + "}";
    }
}
