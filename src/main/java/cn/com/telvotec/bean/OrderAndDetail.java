package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A charge order with its price lines, as the order detail reply returns it:
 * {"order":{...}, "order_details":[...]}.
 */
public class OrderAndDetail implements Serializable {
    private ChargeOrder order;
    private List<OrderDetail> order_details;

    public ChargeOrder getOrder() {
        return order;
    }

    public void setOrder(ChargeOrder order) {
        this.order = order;
    }

    public List<OrderDetail> getOrder_details() {
        return order_details;
    }

    public void setOrder_details(List<OrderDetail> order_details) {
        this.order_details = order_details;
    }
}
