package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * One line of the account log (getAccountLogListAction): what was paid or added, when, and the sum
 * as numeric text (negative for payments).
 */
public class PayDetail implements Serializable {
    private String pay_name;
    private String create_time;
    private String pay_sum;

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_sum() {
        return pay_sum;
    }

    public void setPay_sum(String pay_sum) {
        this.pay_sum = pay_sum;
    }
}
