/*
 * Holds a question-list reply with every value as a string, examCount included, and one ExamList
 * per question in examlist.
 */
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

    public String getExamCount() {
        return examCount;
    }

    public List<ExamList> getExamlist() {
        return examlist;
    }
}
