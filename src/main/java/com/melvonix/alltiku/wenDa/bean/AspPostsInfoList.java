/*
 * Gson bean of one answer, filled by exact field names, with all values Strings.
 * ToolAll.parseBaseAllJson copies it through the implicit no-argument constructor with each value
 * Base64-decoded, as MyhuidaFragment.loadPosts does.
 */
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

    public String getContent() {
        return Content;
    }

    public String getUserName() {
        return UserName;
    }

    public String getImgJSON() {
        return ImgJSON;
    }

    public String getFavorNum() {
        return FavorNum;
    }

    /**
     * Only the two counts can be changed after parsing.
     */
    public void setFavorNum(String favorNum) {
        FavorNum = favorNum;
    }

    public String getOpposeNum() {
        return OpposeNum;
    }

    public void setOpposeNum(String opposeNum) {
        OpposeNum = opposeNum;
    }
}
