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

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String UserFace) {
        this.UserFace = UserFace;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public String getEDays() {
        return EDays;
    }

    public void setEDays(String EDays) {
        this.EDays = EDays;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getWXAppOpenID() {
        return WXAppOpenID;
    }

    public void setWXAppOpenID(String WXAppOpenID) {
        this.WXAppOpenID = WXAppOpenID;
    }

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
