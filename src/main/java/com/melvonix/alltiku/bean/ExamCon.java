package com.melvonix.alltiku.bean;

import com.melvonix.alltiku.bean.beanlist.ExamList;
import java.util.List;

/**
 * Reply of getExamCon / GetSouSuoTitle / GetPhotoSearcExam: S, examCount, examlist.
 */
public class ExamCon {
    private String S;
    private String msg;
    private String examCount;
    private List<ExamList> examlist;

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public List<ExamList> getExamlist() {
        return examlist;
    }

    public void setExamlist(List<ExamList> examlist) {
        this.examlist = examlist;
    }
}
