/*
 * Holds one question of a paper section. The stem sits under Content instead of Wenti, and there
 * is no class id, case text, sub-question list or favourite flag. Every field is read-only, with a
 * getter and no setter.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.util.List;

/**
 * One question of a paper section (ExanCon2).
 */
public class ExamList2 {
    private String ExamID;
    private String Exam_Type;
    /**
     * The stem text; ExamList keeps the same text under Wenti.
     */
    private String Content;
    private List<OptionList> OptionList;
    private String Answer;
    private String Analysis;
    private String IsMedia;
    private String MediaUrl;
    private String MediaTxt;

    public String getExamID() {
        return ExamID;
    }

    public String getExam_Type() {
        return Exam_Type;
    }

    public String getContent() {
        return Content;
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

    public String getIsMedia() {
        return IsMedia;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public String getMediaTxt() {
        return MediaTxt;
    }
}
