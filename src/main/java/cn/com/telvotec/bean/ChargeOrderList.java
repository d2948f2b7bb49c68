/*
 * Holds a list of ChargeOrder entries together with a count in total_num and two sums kept as
 * strings. Getters and setters only store and return these values, and nothing checks that
 * total_num matches the list size or that the sums parse as numbers.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

public class ChargeOrderList implements Serializable {
    private int total_num;
    private String total_order_sum;
    private String total_pay_sum;
    private List<ChargeOrder> list;

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getTotal_order_sum() {
        return total_order_sum;
    }

    public void setTotal_order_sum(String total_order_sum) {
        this.total_order_sum = total_order_sum;
    }

    public String getTotal_pay_sum() {
        return total_pay_sum;
    }

    public void setTotal_pay_sum(String total_pay_sum) {
        this.total_pay_sum = total_pay_sum;
    }

    public List<ChargeOrder> getList() {
        return list;
    }

    public void setList(List<ChargeOrder> list) {
        this.list = list;
    }
}
