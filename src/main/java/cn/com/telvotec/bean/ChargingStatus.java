/*
 * Carries one snapshot of a charge session as strings: power and charged amount, curt and volt
 * readings for a, b and c, require values, timing, SOC readings, station and point names, and
 * billing_flg. Almost every getter returns its field unchanged. The two exceptions are the c and b
 * curt getters, which pass the stored text through UIUtils.toDecimal0 before returning it. Nothing
 * is parsed or validated here, so a missing value stays null and non-numeric text passes straight
 * through.
 */
package cn.com.telvotec.bean;

import cn.com.telvotec.util.UIUtils;

import java.io.Serializable;

public class ChargingStatus implements Serializable {
    /**
     * Value "2" for checks against port_type. The class stores port_type exactly as given and
     * never compares it itself, so callers must match this exact string, not a number.
     */
    public static final String PORT_TYPE_DC = "2";
    private String power;//充电功率
    private String charge_curt_c;
    private String charge_volt_c;
    private String charge_curt_b;
    private String charge_volt_b;
    private String charge_curt_a;
    private String charge_volt_a;
    private String require_curt;
    private String require_volt;
    /**
     * start_time, duration and charge_left_time are independent strings. Nothing here derives one
     * from another, so they can disagree if they are filled from different sources.
     */
    private String start_time;
    private String duration;//充电已经持续
    /**
     * initial_soc and current_soc are neither compared nor bounded, so any text, including an
     * empty string, is stored as is.
     */
    private String initial_soc;//初始SOC
    private String current_soc;//当前SOC

    private String charged_power;//已充电量

    private String charge_station_name;//充电站
    private String evse_name;//充电点
    private String billing_flg;//支付成功与否 订单状态
    private String evse_code;

    private String charge_left_time;//预计剩余充电时间

    private String port_type;
    /**
     * drt_charge_volt and drt_charge_curt are separate from the a, b and c readings, and their
     * getters return them without any formatting step.
     */
    private String drt_charge_volt;
    private String drt_charge_curt;

    public String getDrt_charge_volt() {
        return drt_charge_volt;
    }

    public void setDrt_charge_volt(String drt_charge_volt) {
        this.drt_charge_volt = drt_charge_volt;
    }

    public String getDrt_charge_curt() {
        return drt_charge_curt;
    }

    public void setDrt_charge_curt(String drt_charge_curt) {
        this.drt_charge_curt = drt_charge_curt;
    }

    public String getPort_type() {
        return port_type;
    }

    public void setPort_type(String port_type) {
        this.port_type = port_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCharge_left_time() {
        return charge_left_time;
    }

    public void setCharge_left_time(String charge_left_time) {
        this.charge_left_time = charge_left_time;
    }

    public String getInitial_soc() {
        return initial_soc;
    }

    public void setInitial_soc(String initial_soc) {
        this.initial_soc = initial_soc;
    }

    public String getCurrent_soc() {
        return current_soc;
    }

    public void setCurrent_soc(String current_soc) {
        this.current_soc = current_soc;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Returns the result of UIUtils.toDecimal0 applied to the stored text, not the stored text
     * itself. The field still keeps the raw value that was passed to the setter.
     */
    public String getCharge_curt_c() {
        return UIUtils.toDecimal0(charge_curt_c);
    }

    public void setCharge_curt_c(String charge_curt_c) {
        this.charge_curt_c = charge_curt_c;
    }

    public String getCharge_volt_c() {
        return charge_volt_c;
    }

    public void setCharge_volt_c(String charge_volt_c) {
        this.charge_volt_c = charge_volt_c;
    }

    /**
     * Formatted the same way as getCharge_curt_c. To keep b and c alike, any change to this
     * formatting must be made in both getters or in UIUtils.
     */
    public String getCharge_curt_b() {
        return UIUtils.toDecimal0(charge_curt_b);
    }

    public void setCharge_curt_b(String charge_curt_b) {
        this.charge_curt_b = charge_curt_b;
    }

    public String getCharge_volt_b() {
        return charge_volt_b;
    }

    public void setCharge_volt_b(String charge_volt_b) {
        this.charge_volt_b = charge_volt_b;
    }

    /**
     * Returns the raw stored string, with no UIUtils.toDecimal0 step like the b and c getters
     * have. For the same input, a can therefore show different text than b and c.
     */
    public String getCharge_curt_a() {
        return charge_curt_a;
    }

    public void setCharge_curt_a(String charge_curt_a) {
        this.charge_curt_a = charge_curt_a;
    }

    public String getCharge_volt_a() {
        return charge_volt_a;
    }

    public void setCharge_volt_a(String charge_volt_a) {
        this.charge_volt_a = charge_volt_a;
    }

    public String getRequire_curt() {
        return require_curt;
    }

    public void setRequire_curt(String require_curt) {
        this.require_curt = require_curt;
    }

    public String getRequire_volt() {
        return require_volt;
    }

    public void setRequire_volt(String require_volt) {
        this.require_volt = require_volt;
    }

    public String getCharged_power() {
        return charged_power;
    }

    public void setCharged_power(String charged_power) {
        this.charged_power = charged_power;
    }

    public String getEvse_code() {
        return evse_code;
    }

    public void setEvse_code(String evse_code) {
        this.evse_code = evse_code;
    }

    public String getBilling_flg() {
        return billing_flg;
    }

    public void setBilling_flg(String billing_flg) {
        this.billing_flg = billing_flg;
    }

    public String getCharge_station_name() {
        return charge_station_name;
    }

    public void setCharge_station_name(String charge_station_name) {
        this.charge_station_name = charge_station_name;
    }

    public String getEvse_name() {
        return evse_name;
    }

    public void setEvse_name(String evse_name) {
        this.evse_name = evse_name;
    }
}
