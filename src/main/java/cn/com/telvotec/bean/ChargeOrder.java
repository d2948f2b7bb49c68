/*
 * Holds one charge order: several order ids, amounts, a status code and a type code each with a
 * display name, station, energy and unit, pay type, times and a list of OrderDetail entries.
 * Status and pay type are string codes compared against the constants below. Amounts are strings,
 * and no arithmetic is done here. getOrderDetails is the only accessor that replaces a null with a
 * default.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//商户订单
public class ChargeOrder implements Serializable {

	/**
	 * These are string codes, so order_status must be compared with equals. For example,
	 * "2".equals(getOrder_status()) means the order is paid.
	 */
	public static final String ORDER_STATUS_NOTPAY = "1";
	public static final String ORDER_STATUS_PAYED = "2";
	/**后台充值*/
	public static final String PAY_TYPE_INNER = "6";

	/**
	 * 人工充电记录 订单编号
	 * */
	private String evse_order_id;
	/**
	 * 客户账户ID
	 */
	private String account_id;
	// 充电费用 订单金额
	private String order_sum;
	// 返利合计
	private String rebate_sum;

	// 请求的列表数据
	private List<OrderDetail> orderDetails;

	/**
	 * order_no, order_id and evse_order_id are independent fields, and nothing here keeps them
	 * consistent.
	 */
	private String order_no;
	/** 电桩易APP 订单编号*/
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}


	public String getEvse_order_id() {
		return evse_order_id;
	}

	public void setEvse_order_id(String evse_order_id) {
		this.evse_order_id = evse_order_id;
	}

	/**
	 * 订单名称
	 */
	private String order_name;
	/**
	 * 支付金额
	 */
	private String pay_sum;
	/**
	 * 订单状态
	 */
	private String order_status;
	/**
	 * 订单类型
	 */
	private String order_type;
	/**订单类型名称*/
	private String order_type_name;
	/**
	 * 完成时间
	 */
	private String finish_time;
	/**
	 * 创建时间
	 */
	private String create_time;

	/**
	 * 创建人姓名
	 */
	private String creater_name;
	/**
	 * 订单状态名称
	 */
	private String order_status_name;

	// 充电站的ID
	private String charge_station_id;
	// 充电站的名字
	private String charge_station_name;
	// 订单电量
	private String order_power;
	// 电量单位
	private String unit_name;// kw/h

	// 支付类型
	private String pay_type;


	/**
	 * pay_type is compared against PAY_TYPE_INNER ("6") as a string.
	 */
	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	/**
	 * order_sum, rebate_sum and pay_sum are separate strings. The class does not derive any of
	 * them from the others.
	 */
	public String getOrder_sum() {
		return order_sum;
	}

	public void setOrder_sum(String order_sum) {
		this.order_sum = order_sum;
	}

	public String getRebate_sum() {
		return rebate_sum;
	}

	public void setRebate_sum(String rebate_sum) {
		this.rebate_sum = rebate_sum;
	}

	public String getCharge_station_id() {
		return charge_station_id;
	}

	public void setCharge_station_id(String charge_station_id) {
		this.charge_station_id = charge_station_id;
	}

	/**
	 * Never returns null: an unset list gives a new empty ArrayList on each call. That list is not
	 * stored, so adding to it does not change the order; use setOrderDetails to attach entries.
	 */
	public List<OrderDetail> getOrderDetails() {
		return orderDetails == null ? new ArrayList<OrderDetail>()
				: orderDetails;
	}

	public void setOrderDetails(List<OrderDetail> orderDetails) {
		this.orderDetails = orderDetails;
	}

	public String getOrder_power() {
		return order_power;
	}

	public void setOrder_power(String order_power) {
		this.order_power = order_power;
	}

	/**
	 * The unit is held separately from order_power and is not checked against it.
	 */
	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getCharge_station_name() {
		return charge_station_name;
	}

	public void setCharge_station_name(String charge_station_name) {
		this.charge_station_name = charge_station_name;
	}

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public String getPay_sum() {
		return pay_sum;
	}

	public void setPay_sum(String pay_sum) {
		this.pay_sum = pay_sum;
	}

	/**
	 * The status code is meant to hold ORDER_STATUS_NOTPAY or ORDER_STATUS_PAYED, but the setter
	 * accepts any string.
	 */
	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreater_name() {
		return creater_name;
	}

	public void setCreater_name(String creater_name) {
		this.creater_name = creater_name;
	}

	/**
	 * The status display name is stored independently, so setting order_status does not update it.
	 */
	public String getOrder_status_name() {
		return order_status_name;
	}

	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}

	/**
	 * Likewise, order_type_name is not derived from order_type and must be set on its own.
	 */
	public String getOrder_type_name() {
		return order_type_name;
	}

	public void setOrder_type_name(String order_type_name) {
		this.order_type_name = order_type_name;
	}

}
