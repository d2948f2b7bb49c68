package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * Reply of calculatePaySumAction: how much of the order is left to pay online after the balance.
 * online_pay_sum "0" means the balance covers it all.
 */
public class CalculateSum implements Serializable {
    private String order_id;
    private String online_pay_sum;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOnline_pay_sum() {
        return online_pay_sum;
    }

    public void setOnline_pay_sum(String online_pay_sum) {
        this.online_pay_sum = online_pay_sum;
    }
}
