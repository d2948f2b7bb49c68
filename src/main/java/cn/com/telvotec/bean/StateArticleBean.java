package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a station's articles: the articles and the total count of the station.
 */
public class StateArticleBean implements Serializable {
    private List<PoleArticle> list;
    private int total_num;

    public List<PoleArticle> getList() {
        return list;
    }

    public void setList(List<PoleArticle> list) {
        this.list = list;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
