package com.melvonix.alltiku.ui.activity;

/**
 * 试卷答题报告, opened by Datika2Activity after a paper is handed in online. It also gets the
 * paper's "tid"; the screen and its results 1 and 2 are those of AnswerReportActivity.
 */
public class AnswerReportActivity2 extends AnswerReportActivity {
}
