/*
 * Serializable holder of one subject the user has, with every value kept as a String except the
 * list of prices. Each field has a getter and a setter except the price list, which can only be
 * read. Being Serializable lets the object be passed whole, for example in an Intent extra.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.io.Serializable;
import java.util.List;

/**
 * A subject of the user (GetUserSubject); IsPayment "True" when paid.
 */
public class UserSubjectList implements Serializable {
    private String Tid;
    private String TName;
    private String EndDate;
    /**
     * Text rather than a boolean, so callers compare it as a string.
     */
    private String IsPayment;
    private String ID;
    private List<PriceList> PriceList;

    public String getTid() {
        return Tid;
    }

    public void setTid(String Tid) {
        this.Tid = Tid;
    }

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getIsPayment() {
        return IsPayment;
    }

    public void setIsPayment(String IsPayment) {
        this.IsPayment = IsPayment;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public List<PriceList> getPriceList() {
        return PriceList;
    }

    @Override
    public String toString() {
        // The price list prints through its own toString, so each PriceList element appears as
        // that class renders it.
        return "UserSubjectList{" + "Tid=" + Tid
                + ", TName=" + TName
                + ", EndDate=" + EndDate
                + ", IsPayment=" + IsPayment
                + ", ID=" + ID
                + ", PriceList=" + PriceList + "}";
    }
}
