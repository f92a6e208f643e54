/*
 * Holds a subject's price as four strings: group id, original price, current price and EDays. It
 * is Serializable, so it can travel in an Intent or a Bundle.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.io.Serializable;

/**
 * A price of a subject.
 */
public class PriceList implements Serializable {
    private String GroupID;
    private String OrigPrice;
    private String CurrentPrice;
    private String EDays;

    public String getGroupID() {
        return GroupID;
    }

    public String getOrigPrice() {
        return OrigPrice;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public String getEDays() {
        return EDays;
    }
}
