package com.melvonix.alltiku.bean;

import java.io.Serializable;

/**
 * One section of the answer card: the number of its first question, how many it has, its
 * title. Sent in an Intent, so Serializable.
 */
public class DatikaList implements Serializable {
    private int start;
    private int num;
    private String title;

    public DatikaList(int start, int num, String title) {
        this.start = start;
        this.num = num;
        this.title = title;
    }

    public int getStart() {
        return start;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "DatikaList{start=" + start + ", num=" + num + ", title=" + title + "}";
    }
}
