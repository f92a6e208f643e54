/*
 * Holds the user's profile as ten strings with getters only, so nothing here changes after
 * loading. It is Serializable and has only String fields, so the whole object can be put into an
 * Intent extra. Values such as Money and EDays arrive as strings, so any arithmetic on them needs
 * parsing first.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.io.Serializable;

/**
 * The user: travels in the "userLists" extra, so Serializable.
 */
public class UserList implements Serializable {
    private String UserID;
    private String UserToken;
    private String UserName;
    private String RealName;
    private String UserFace;
    private String Money;
    private String EDays;
    private String EndDate;
    private String GroupID;
    private String WXAppOpenID;

    public String getUserID() {
        return UserID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getMoney() {
        return Money;
    }

    public String getEDays() {
        return EDays;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getWXAppOpenID() {
        return WXAppOpenID;
    }

    /**
     * Writes all ten fields, in declared order, for logging.
     */
    @Override
    public String toString() {
        return "UserList{" + "UserID=" + UserID
                + ", UserToken=" + UserToken
                + ", UserName=" + UserName
                + ", RealName=" + RealName
                + ", UserFace=" + UserFace
                + ", Money=" + Money
                + ", EDays=" + EDays
                + ", EndDate=" + EndDate
                + ", GroupID=" + GroupID
                + ", WXAppOpenID=" + WXAppOpenID + "}";
    }
}
