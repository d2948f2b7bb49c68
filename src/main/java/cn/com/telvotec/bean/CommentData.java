package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of an article: the list (may be null when there are none) and the total count as text.
 * Held by the Serializable CarArticle and PoleArticle, so it is Serializable as well.
 */
public class CommentData implements Serializable {
    private List<Comment> list;
    private String total_num;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }
}
