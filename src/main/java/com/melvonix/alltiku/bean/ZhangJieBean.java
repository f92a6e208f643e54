package com.melvonix.alltiku.bean;

/**
 * Local database row: the questions a chapter's practice loaded online (getExamCon examlist
 * items, as a JSON array) under the chapter's tid.
 */
public class ZhangJieBean {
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
