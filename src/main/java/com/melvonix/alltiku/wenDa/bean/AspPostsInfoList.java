package com.melvonix.alltiku.wenDa.bean;

/**
 * An answer to a Q&A topic (Select_AspPosts); ImgJSON is a JSON array of image URLs.
 */
public class AspPostsInfoList {
    private String Postsid;
    private String TopicID;
    private String Content;
    private String UserName;
    private String ImgJSON;
    private String FavorNum;
    private String OpposeNum;
    private String IsAdopt;

    public String getPostsid() {
        return Postsid;
    }

    public void setPostsid(String Postsid) {
        this.Postsid = Postsid;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String TopicID) {
        this.TopicID = TopicID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getImgJSON() {
        return ImgJSON;
    }

    public void setImgJSON(String ImgJSON) {
        this.ImgJSON = ImgJSON;
    }

    public String getFavorNum() {
        return FavorNum;
    }

    public void setFavorNum(String FavorNum) {
        this.FavorNum = FavorNum;
    }

    public String getOpposeNum() {
        return OpposeNum;
    }

    public void setOpposeNum(String OpposeNum) {
        this.OpposeNum = OpposeNum;
    }

    public String getIsAdopt() {
        return IsAdopt;
    }

    public void setIsAdopt(String IsAdopt) {
        this.IsAdopt = IsAdopt;
    }
}
