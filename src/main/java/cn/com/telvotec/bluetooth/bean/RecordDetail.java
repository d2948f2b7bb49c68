package cn.com.telvotec.bluetooth.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One charge record kept by the pole. Both times are in milliseconds (the pole sends seconds and
 * HdBase.setRecordResult multiplies them by 1000); power is the energy charged as the pole counts
 * it.
 */
public class RecordDetail extends CommonResult {
	/**
	 * Keys of the JSON form that is cached offline and uploaded to
	 * update_bt_evse_charge_log_app.
	 */
	public static final String KEY_LIU_SHUI_NO = "liushui_no";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_ORDER_ID = "order_id";
	public static final String KEY_POLE_ID = "pole_id";
	public static final String KEY_POWER = "power";
	public static final String KEY_START_TIME = "start_time";
	public static final String KEY_STOP_TIME = "stop_time";

	// 流水单号
	private long liuShuiNo;
	// 用户ID
	private long userId;
	// 订单ID
	private long orderId;
	// 桩ID
	private String poleId;
	// 充电电量
	private int power;
	// 开始时间(毫秒)
	private long startTime;
	// 结束时间(毫秒)
	private long stopTime;

	public long getLiuShuiNo() {
		return liuShuiNo;
	}

	public void setLiuShuiNo(long liuShuiNo) {
		this.liuShuiNo = liuShuiNo;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getPoleId() {
		return poleId;
	}

	public void setPoleId(String poleId) {
		this.poleId = poleId;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * The record as JSON, e.g. {"liushui_no":8,"user_id":13800138000,"order_id":1700000000123,
	 * "pole_id":"HD000001","power":1500,"start_time":1700000050000,"stop_time":1700003650000}.
	 * Times stay in milliseconds.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put(KEY_LIU_SHUI_NO, liuShuiNo);
		jo.put(KEY_USER_ID, userId);
		jo.put(KEY_ORDER_ID, orderId);
		jo.put(KEY_POLE_ID, poleId == null ? "" : poleId);
		jo.put(KEY_POWER, power);
		jo.put(KEY_START_TIME, startTime);
		jo.put(KEY_STOP_TIME, stopTime);
		return jo;
	}
}
