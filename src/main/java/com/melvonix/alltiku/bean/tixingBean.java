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

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
