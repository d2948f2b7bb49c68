/*
 * Holds one help-assistant FAQ entry (question, answer, category, creation time and faq_dtl_url)
 * as a plain Serializable bean of String fields that its getters and setters store and return
 * unchanged.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * 用户使用小助手消息
 */
public class Question implements Serializable {

    private String faq_id; //问题id
    private String faq_qst; //问题
    private String faq_answ; //答案
    private String category; //问题分类
    /**
     * create_time is text in whatever format it was set in; sorting entries by it as strings
     * orders them by time only if every value uses one fixed-width format.
     */
    private String create_time; //发布时间
    private String faq_dtl_url;

    public String getFaq_id() {
        return faq_id;
    }

    public void setFaq_id(String faq_id) {
        this.faq_id = faq_id;
    }

    public String getFaq_qst() {
        return faq_qst;
    }

    public void setFaq_qst(String faq_qst) {
        this.faq_qst = faq_qst;
    }

    public String getFaq_answ() {
        return faq_answ;
    }

    public void setFaq_answ(String faq_answ) {
        this.faq_answ = faq_answ;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFaq_dtl_url() {
        return faq_dtl_url;
    }

    public void setFaq_dtl_url(String faq_dtl_url) {
        this.faq_dtl_url = faq_dtl_url;
    }
}
