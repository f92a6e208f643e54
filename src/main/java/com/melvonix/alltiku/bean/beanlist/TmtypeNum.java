package com.melvonix.alltiku.bean.beanlist;

/**
 * Number of questions of one type in a subject.
 */
public class TmtypeNum {
    private String Tmtype;
    private String Num;

    public String getTmtype() {
        return Tmtype;
    }

    public String getNum() {
        return Num;
    }
}
