package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One message of a feedback thread. feedback_img holds the uploaded pictures as "capsule/md5"
 * references (the same strings app_add_feedback sends); view_flg "1" means the reply was read;
 * creater_name is the user name of the writer (the user or the operator's staff).
 */
public class Feedback implements Serializable {
    private String feedback_id;
    private String feedback_content;
    private String create_time;
    private List<String> feedback_img;
    private String view_flg;
    private String creater_name;

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public void setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<String> getFeedback_img() {
        return feedback_img;
    }

    public void setFeedback_img(List<String> feedback_img) {
        this.feedback_img = feedback_img;
    }

    public String getView_flg() {
        return view_flg;
    }

    public void setView_flg(String view_flg) {
        this.view_flg = view_flg;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }
}
