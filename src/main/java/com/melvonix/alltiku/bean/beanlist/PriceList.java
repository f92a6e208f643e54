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

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getOrigPrice() {
        return OrigPrice;
    }

    public void setOrigPrice(String OrigPrice) {
        this.OrigPrice = OrigPrice;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public void setCurrentPrice(String CurrentPrice) {
        this.CurrentPrice = CurrentPrice;
    }

    public String getEDays() {
        return EDays;
    }

    public void setEDays(String EDays) {
        this.EDays = EDays;
    }
}
