package com.melvonix.alltiku.bean;

import com.melvonix.alltiku.bean.beanlist.ExamList2;
import java.util.List;

/**
 * One section (Rules element) of a paper: its questions.
 */
public class ExanCon2 {
    private List<ExamList2> examlist;

    public List<ExamList2> getExamlist() {
        return examlist;
    }
}
