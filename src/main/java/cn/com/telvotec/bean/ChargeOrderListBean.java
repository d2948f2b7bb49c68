package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The orders of one day in the order list: the date key (yyyy-MM-dd) and the orders created on it.
 * Built by the app, not parsed from a reply.
 */
public class ChargeOrderListBean implements Serializable {
    private String date;
    private List<ChargeOrder> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ChargeOrder> getList() {
        return list;
    }

    public void setList(List<ChargeOrder> list) {
        this.list = list;
    }
}
