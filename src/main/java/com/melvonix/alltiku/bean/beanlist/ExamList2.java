package com.melvonix.alltiku.bean.beanlist;

import java.util.List;

/**
 * One question of a paper section (ExanCon2).
 */
public class ExamList2 {
    private String ExamID;
    private String Exam_Type;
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

    public void setExamID(String ExamID) {
        this.ExamID = ExamID;
    }

    public String getExam_Type() {
        return Exam_Type;
    }

    public void setExam_Type(String Exam_Type) {
        this.Exam_Type = Exam_Type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public List<OptionList> getOptionList() {
        return OptionList;
    }

    public void setOptionList(List<OptionList> OptionList) {
        this.OptionList = OptionList;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String Analysis) {
        this.Analysis = Analysis;
    }

    public String getIsMedia() {
        return IsMedia;
    }

    public void setIsMedia(String IsMedia) {
        this.IsMedia = IsMedia;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String MediaUrl) {
        this.MediaUrl = MediaUrl;
    }

    public String getMediaTxt() {
        return MediaTxt;
    }

    public void setMediaTxt(String MediaTxt) {
        this.MediaTxt = MediaTxt;
    }
}
