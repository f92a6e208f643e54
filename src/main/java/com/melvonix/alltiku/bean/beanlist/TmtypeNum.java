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

    public void setTmtype(String Tmtype) {
        this.Tmtype = Tmtype;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }
}
