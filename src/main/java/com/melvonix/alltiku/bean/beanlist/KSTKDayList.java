package com.melvonix.alltiku.bean.beanlist;

/**
 * A day's practice set: Tname, Ids ("id,id").
 */
public class KSTKDayList {
    private String Tname;
    private String Ids;

    public String getTname() {
        return Tname;
    }

    public String getIds() {
        return Ids;
    }
}
