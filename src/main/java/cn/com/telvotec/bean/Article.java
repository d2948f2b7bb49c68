/*
 * Serializable holder of three string fields: the article id, its title and its creation time.
 * Each has a plain getter and setter with no checks or conversions, so null or empty values pass
 * through as they arrive.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * A short article entry of a circle summary (CarCircle.article_list).
 */
public class Article implements Serializable {
    private String article_id;
    private String title;
    private String create_time;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
