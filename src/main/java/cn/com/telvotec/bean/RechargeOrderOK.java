/*
 * Wraps the single order string for a recharge in one getter and setter.
 */
package cn.com.telvotec.bean;

public class RechargeOrderOK {

    private String order_str;//支付宝预约充值订单信息

    public String getOrder_str() {
        return order_str;
    }

    public void setOrder_str(String order_str) {
        this.order_str = order_str;
    }
}
