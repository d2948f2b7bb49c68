/*
 * Carries the single order_id of a new deposit order as text, with a plain getter and setter and
 * no checks.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * A deposit (recharge) order from createDepositOrderAction.
 */
public class RechargeOrder implements Serializable {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
