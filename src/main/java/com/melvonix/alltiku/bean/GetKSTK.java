/*
 * Serves several list calls with one bean. A reply fills the list it carries, and every other list
 * stays at its default, null, so a caller should read only the getter that belongs to its call. S
 * and msg sit beside the lists; all values are strings or lists of beanlist types.
 */
package com.melvonix.alltiku.bean;

import com.melvonix.alltiku.bean.beanlist.FavoriteList;
import com.melvonix.alltiku.bean.beanlist.KSTKDayList;
import com.melvonix.alltiku.bean.beanlist.TmtypeNum;
import com.melvonix.alltiku.bean.beanlist.UserSTRecordList;
import com.melvonix.alltiku.bean.beanlist.UserSubjectList;
import com.melvonix.alltiku.bean.beanlist.VIPPriceList;
import java.util.List;

/**
 * Shared reply bean of the list calls: S, msg and whichever list the call returns.
 */
public class GetKSTK {
    private String S;
    private String msg;
    /**
     * Each field shares its name with its element class; Java keeps type names and variable names
     * apart, so this compiles.
     */
    private List<UserSubjectList> UserSubjectList;
    private List<TmtypeNum> TmtypeNum;
    private List<KSTKDayList> KSTKDayList;
    private List<UserSTRecordList> UserSTRecordList;
    private List<FavoriteList> FavoriteList;
    private List<VIPPriceList> VIPPriceList;

    public String getS() {
        return S;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserSubjectList> getUserSubjectList() {
        return UserSubjectList;
    }

    public List<TmtypeNum> getTmtypeNum() {
        return TmtypeNum;
    }

    public List<KSTKDayList> getKSTKDayList() {
        return KSTKDayList;
    }

    public List<UserSTRecordList> getUserSTRecordList() {
        return UserSTRecordList;
    }

    public List<FavoriteList> getFavoriteList() {
        return FavoriteList;
    }

    public List<VIPPriceList> getVIPPriceList() {
        return VIPPriceList;
    }
}
