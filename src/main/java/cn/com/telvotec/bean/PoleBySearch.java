package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the station search: the stations found and the total number of matches.
 */
public class PoleBySearch implements Serializable {
    private List<Pole> list;
    private int total_num;

    public List<Pole> getList() {
        return list;
    }

    public void setList(List<Pole> list) {
        this.list = list;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
