/*
 * Gson fills these fields by their exact names, capitals included, so renaming one breaks parsing;
 * every count is kept as a String.
 */
package com.melvonix.alltiku.wenDa.bean;

/**
 * The user's Q&A counts (Select_AspPostsUser).
 */
public class AskPostsUserList {
    private String UsersatisPostssum;
    private String UserPostssum;
    private String UserTopicsum;
    private String Score;

    public String getUsersatisPostssum() {
        return UsersatisPostssum;
    }

    public String getUserPostssum() {
        return UserPostssum;
    }

    public String getUserTopicsum() {
        return UserTopicsum;
    }

    public String getScore() {
        return Score;
    }
}
