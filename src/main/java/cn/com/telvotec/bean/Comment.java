/*
 * Holds one article comment as plain String fields with getters and setters and no logic. It is
 * Serializable so that it can travel inside the Serializable CommentData.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * One comment of an article. comment_ctn is the text, create_name the author shown, user_url_pic the
 * author's picture (an absolute image URL) and create_time "yyyy-MM-dd HH:mm:ss".
 */
public class Comment implements Serializable {
    /**
     * comment_id and article_id are kept as text. Nothing here checks that they are present or
     * numeric, and an unset field reads back as null.
     */
    private String comment_id;
    private String article_id;
    private String comment_ctn;
    /**
     * creater_id identifies the author and create_name is the name shown. They are set separately,
     * and nothing keeps the two in step.
     */
    private String creater_id;
    private String create_name;
    /**
     * create_time stays the raw string; any parsing or reformatting of the date happens outside
     * this class.
     */
    private String create_time;
    private String user_url_pic;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getComment_ctn() {
        return comment_ctn;
    }

    public void setComment_ctn(String comment_ctn) {
        this.comment_ctn = comment_ctn;
    }

    public String getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(String creater_id) {
        this.creater_id = creater_id;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_url_pic() {
        return user_url_pic;
    }

    public void setUser_url_pic(String user_url_pic) {
        this.user_url_pic = user_url_pic;
    }
}
