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

    public void setUsersatisPostssum(String UsersatisPostssum) {
        this.UsersatisPostssum = UsersatisPostssum;
    }

    public String getUserPostssum() {
        return UserPostssum;
    }

    public void setUserPostssum(String UserPostssum) {
        this.UserPostssum = UserPostssum;
    }

    public String getUserTopicsum() {
        return UserTopicsum;
    }

    public void setUserTopicsum(String UserTopicsum) {
        this.UserTopicsum = UserTopicsum;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }
}
