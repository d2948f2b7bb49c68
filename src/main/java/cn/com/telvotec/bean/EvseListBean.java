package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The charging points (piles) of one station.
 */
public class EvseListBean implements Serializable {
    private List<PolePlace> list;

    public List<PolePlace> getList() {
        return list;
    }

    public void setList(List<PolePlace> list) {
        this.list = list;
    }
}
