/*
 * Holds one sub-question through read-only getters: id, type, stem, options, answer and analysis,
 * all strings apart from the option list.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.io.Serializable;
import java.util.List;

/**
 * One sub-question of a case question; travels in a Bundle (putSerializable), so Serializable.
 */
public class AnliList implements Serializable {
    private String ExamID;
    private String Exam_Type;
    private String Wenti;
    /**
     * Serializing an AnliList also serializes this list, so the list's own class and OptionList
     * must both be Serializable.
     */
    private List<OptionList> OptionList;
    private String Answer;
    private String Analysis;

    public String getExamID() {
        return ExamID;
    }

    public String getExam_Type() {
        return Exam_Type;
    }

    public String getWenti() {
        return Wenti;
    }

    public List<OptionList> getOptionList() {
        return OptionList;
    }

    public String getAnswer() {
        return Answer;
    }

    public String getAnalysis() {
        return Analysis;
    }

    /**
     * Lists all six fields in declared order, with the options printed through OptionList's own
     * toString.
     */
    @Override
    public String toString() {
        return "AnliList{" + "ExamID=" + ExamID
                + ", Exam_Type=" + Exam_Type
                + ", Wenti=" + Wenti
                + ", OptionList=" + OptionList
                + ", Answer=" + Answer
                + ", Analysis=" + Analysis + "}";
    }
}
