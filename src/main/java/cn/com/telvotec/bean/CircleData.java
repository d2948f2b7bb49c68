package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of car-circle articles: the articles and the total count of the circle.
 */
public class CircleData implements Serializable {
    private List<CarArticle> list;
    private int total_num;

    public List<CarArticle> getList() {
        return list;
    }

    public void setList(List<CarArticle> list) {
        this.list = list;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
