package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * Reply of createChargeOrderAndAutoPayAction. account_sum is the balance in integer text;
 * finish_flg is "true" when the balance paid the whole order and "false" when more is due.
 */
public class AutoPayResult implements Serializable {
    private String order_id;
    private String account_sum;
    private String finish_flg;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAccount_sum() {
        return account_sum;
    }

    public void setAccount_sum(String account_sum) {
        this.account_sum = account_sum;
    }

    public String getFinish_flg() {
        return finish_flg;
    }

    public void setFinish_flg(String finish_flg) {
        this.finish_flg = finish_flg;
    }
}
