/*
 * Serializable status bean that gathers reservation, charging, payment and order details for an
 * account, plus a list of Vip objects, for transfer as one object. Each field is set on its own
 * through its accessor, and the class checks and computes nothing. The String constants are values
 * callers compare against, not states this class enforces.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

public class UserStatus implements Serializable{

    /**
     * A String code, so compare it with equals rather than ==, since another string with the same
     * text need not be the same object.
     */
    public final static String RESERVATION = "1";
    private String charging_evse_code;
    private String account_id;
    private String reservation_status;
    private String reservation_id;
    private String charging_evse_id;
    //强制禁止
    private String forbiddon_status;
    //是否在充电中
    private boolean charging_status;
    /**
     * Primitive boolean, so an unset value reads as false and cannot be told apart from an
     * explicit false.
     */
    private boolean pay_status;
    private String order_id;
    //预约预计时间
    private long end_time;
    //当前系统时间
    private long sys_time;
    /**
     * setVips stores the list reference as given and getVips returns it without copying, so a
     * change made through either reference is seen by the other holder.
     */
    private List<Vip> vips;

    //预约使用标志
    private String reservation_flg;


    public List<Vip> getVips() {
        return vips;
    }

    public void setVips(List<Vip> vips) {
        this.vips = vips;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getSys_time() {
        return sys_time;
    }

    public void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public String getReservation_flg() {
        return reservation_flg;
    }

    public void setReservation_flg(String reservation_flg) {
        this.reservation_flg = reservation_flg;
    }

    public String getCharging_evse_code() {
        return charging_evse_code;
    }

    public void setCharging_evse_code(String charging_evse_code) {
        this.charging_evse_code = charging_evse_code;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getReservation_status() {
        return reservation_status;
    }

    public void setReservation_status(String reservation_status) {
        this.reservation_status = reservation_status;
    }

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public boolean isCharging_status() {
        return charging_status;
    }

    public void setCharging_status(boolean charging_status) {
        this.charging_status = charging_status;
    }

    public String getCharging_evse_id() {
        return charging_evse_id;
    }

    public void setCharging_evse_id(String charging_evse_id) {
        this.charging_evse_id = charging_evse_id;
    }

    public boolean isPay_status() {
        return pay_status;
    }

    public void setPay_status(boolean pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getForbiddon_status() {
        return forbiddon_status;
    }

    public void setForbiddon_status(String forbiddon_status) {
        this.forbiddon_status = forbiddon_status;
    }
    /**
     * These are static final String constants, so the compiler copies their values into calling
     * classes, and changing a value means rebuilding those callers.
     */
    public static final String CHARGE_USER_TYPE_INSIDE = "1";
    public static final String CHARGE_USER_TYPE_OUTSIDE = "2";


}
