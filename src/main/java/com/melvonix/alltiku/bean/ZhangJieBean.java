package com.melvonix.alltiku.bean;

/**
 * Local database row, in a table of its own: the questions a chapter's practice loaded online
 * (getExamCon examlist items, as a JSON array) under the chapter's tid.
 */
public class ZhangJieBean extends OfflineBean {
}
