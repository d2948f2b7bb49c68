package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list reply: {"list":[...], "total_num":n}. T is the element type, kept by the TypeToken.
 */
public class BaseListData<T> implements Serializable {
    private List<T> list;
    private int total_num;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
