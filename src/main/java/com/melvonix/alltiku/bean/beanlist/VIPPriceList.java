/*
 * Read-only holder of one VIP price option of a subject. Every value, days and money included, is
 * a String, so a caller must parse Edays or Money before any arithmetic.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.io.Serializable;

/**
 * A VIP price of a subject (GetVIPPrice).
 */
public class VIPPriceList implements Serializable {
    private String ID;
    private String GroupID;
    private String Edays;
    private String Photonum;
    private String Money;

    public String getID() {
        return ID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getEdays() {
        return Edays;
    }

    public String getPhotonum() {
        return Photonum;
    }

    public String getMoney() {
        return Money;
    }
}
