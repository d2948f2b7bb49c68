/*
 * Holds one line of an order as strings: its own id, the order_id it belongs to, a name, a
 * commodity type name, an amount, a unit price, a total and a creation time. Every accessor is a
 * direct read or write.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class OrderDetail implements Serializable {
    /**
     * Nothing checks that order_id matches any enclosing order, and the two ids are not compared
     * anywhere here.
     */
    private String order_detail_id;
    private String order_id;
    private String detail_name;
    private String detail_amount;//详情数量
    private String unit_price;//单价
    /**
     * total_sum is stored as given, not computed from detail_amount and unit_price. With amount 2
     * and price 1.50, it reads 3.00 only if the source sent that value.
     */
    private String total_sum;//合计
    private String create_time;
    private String commodity_type_name;

    public String getCommodity_type_name() {
        return commodity_type_name;
    }

    public void setCommodity_type_name(String commodity_type_name) {
        this.commodity_type_name = commodity_type_name;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDetail_name() {
        return detail_name;
    }

    public void setDetail_name(String detail_name) {
        this.detail_name = detail_name;
    }

    public String getDetail_amount() {
        return detail_amount;
    }

    public void setDetail_amount(String detail_amount) {
        this.detail_amount = detail_amount;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getTotal_sum() {
        return total_sum;
    }

    public void setTotal_sum(String total_sum) {
        this.total_sum = total_sum;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
