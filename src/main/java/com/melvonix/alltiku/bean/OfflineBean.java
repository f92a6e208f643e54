package com.melvonix.alltiku.bean;

/**
 * Local database row: a downloaded paper's JSON under its id.
 */
public class OfflineBean {
    private String id;
    private String json;

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
