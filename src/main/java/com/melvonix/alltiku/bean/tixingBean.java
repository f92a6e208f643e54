package com.melvonix.alltiku.bean;

/**
 * Local database row: a subject's GetKstkTypeNumByTid JSON under its tid.
 */
public class tixingBean {
    private String id;
    private String json;

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
