package com.melvonix.alltiku.ui.activity;

/**
 * Offline chapter practice: ZhangJieActivity opens it with ExamMain's extras when the chapter is
 * downloaded. It is ExamMain's screen (and ExamMain's view binder).
 */
public class ExamMain3 extends ExamMain {
}
