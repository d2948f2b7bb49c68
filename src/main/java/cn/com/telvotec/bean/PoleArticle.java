package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * An article of a station, the twin of CarArticle. Counts such as reply_no and score_no are strings,
 * so they must be parsed before arithmetic. url_pic is "" or a comma-separated list of pictures.
 */
public class PoleArticle implements Serializable {
    private String article_id;
    private String entity_id;
    private String entity_type;
    private String reply_no;
    private String score_no;
    private String title;
    private String article_ctn;
    private String url_pic;
    private String create_name;
    private String creater_id;
    private String create_time;
    private String user_url_pic;
    private CommentData comment_list;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getReply_no() {
        return reply_no;
    }

    public void setReply_no(String reply_no) {
        this.reply_no = reply_no;
    }

    public String getScore_no() {
        return score_no;
    }

    public void setScore_no(String score_no) {
        this.score_no = score_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticle_ctn() {
        return article_ctn;
    }

    public void setArticle_ctn(String article_ctn) {
        this.article_ctn = article_ctn;
    }

    public String getUrl_pic() {
        return url_pic;
    }

    public void setUrl_pic(String url_pic) {
        this.url_pic = url_pic;
    }

    public String getCreate_name() {
        return create_name;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public String getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(String creater_id) {
        this.creater_id = creater_id;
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

    public CommentData getComment_list() {
        return comment_list;
    }

    public void setComment_list(CommentData comment_list) {
        this.comment_list = comment_list;
    }
}
