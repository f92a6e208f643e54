package com.melvonix.alltiku.wenDa.bean;

/**
 * A Q&A topic of the user (Select_AspTopicsUser); PostsNum is the number of its answers.
 */
public class AspTopicsList {
    private String TopicID;
    private String Title;
    private String Content;
    private String PostsNum;

    public String getTopicID() {
        return TopicID;
    }

    public String getTitle() {
        return Title;
    }

    public String getPostsNum() {
        return PostsNum;
    }

    @Override
    public String toString() {
        return "AspTopicsList{" + "TopicID=" + TopicID
                + ", Title=" + Title
                + ", Content=" + Content
                + ", PostsNum=" + PostsNum + "}";
    }
}
