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

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getEdays() {
        return Edays;
    }

    public void setEdays(String Edays) {
        this.Edays = Edays;
    }

    public String getPhotonum() {
        return Photonum;
    }

    public void setPhotonum(String Photonum) {
        this.Photonum = Photonum;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }
}
