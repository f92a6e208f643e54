/*
 * Holds one question as read from a reply: stem, options, answer and analysis, plus a class id,
 * case text with its sub-questions in AnliList, a favourite flag and media fields. IsFavorite is
 * the only field with a setter, so it alone can change after loading. Unlike AnliList, this class
 * is not Serializable.
 */
package com.melvonix.alltiku.bean.beanlist;

import java.util.List;

/**
 * One question of an ExamCon reply.
 */
public class ExamList {
    private String ExamID;
    private String Exam_Type;
    private String Wenti;
    private List<OptionList> OptionList;
    private String Answer;
    private String Analysis;
    private String ClassID;
    private String Anlitxt;
    private List<AnliList> AnliList;
    private String IsFavorite;
    private String IsMedia;
    private String MediaUrl;
    private String MediaTxt;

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

    public String getClassID() {
        return ClassID;
    }

    public String getAnlitxt() {
        return Anlitxt;
    }

    public List<AnliList> getAnliList() {
        return AnliList;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    /**
     * Lets the favourite state be updated in place, without loading the question again.
     */
    public void setIsFavorite(String IsFavorite) {
        this.IsFavorite = IsFavorite;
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
