package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of stations (map list and favourites).
 */
public class PoleData implements Serializable {
    private List<Pole> list;

    public List<Pole> getList() {
        return list;
    }

    public void setList(List<Pole> list) {
        this.list = list;
    }
}
