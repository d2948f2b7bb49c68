/*
 * Carries one reservation record: the booking itself (id, time window, status, sequence), the
 * station and pile it targets, that pile's status and location, and order bookkeeping such as the
 * security money and user name. It is a plain Serializable holder whose private String fields are
 * reached only through getters and setters that store and return values unchanged. Times, money
 * and coordinates are all text, and no method checks that start_time precedes end_time or that a
 * status code is one of those listed. Its pile fields overlap with PolePlace and its station
 * fields with PoleDetailM, but nothing here copies values between them.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * 充电桩预约信息
 */
public class ReservationInfo implements Serializable {

    private String reservation_id;                  //预约id,用于取消预约
    private String evse_id;                         //充电桩ID
    /**
     * start_time and end_time are independent strings; any ordering or duration check, such as end
     * minus start, has to parse both in whatever format the producer used.
     */
    private String start_time;                      //预约充电桩开始时间
    private String end_time;                        //预约充电桩结束时间
    private String sequence;                        //预约充电桩序列号
    private String tmp_data;                        //临时数据
    /**
     * pole_id is held separately from evse_id, and setting one does not fill in the other.
     */
    private String pole_id;                         //充电桩id
    private String charge_station_name;             //充电站名称
    private String charge_station_id;               //充电站id
    private String charge_station_addr;             //充电站地址
    /**
     * resv_status is compared as text, e.g. "3".equals(resv_status) for a cancelled booking;
     * unlike PolePlace, this class defines no constants for these codes.
     */
    private String resv_status;                     //充电桩预约状态1.已预约 2.充电中 3.已取消  4.充电完成
    /**
     * Uses the same 0/1 coding as PolePlace.billing_flg, so PolePlace.IS_BILLING can be compared
     * against it.
     */
    private String billing_flg;                     //有无计费权限设定 0：无 1:有


    private String protocol_name;                   //协议名
    private String model_id;                        //型号模型ID
    private String admin_id;                        //管理员ID
    private String evse_name;                       //充电桩名称
    private String evse_code;                       //充电桩编号
    /**
     * Uses the same seven codes as PolePlace.charge_status, so PolePlace.FREE through
     * PolePlace.STOPPING can be compared against this field.
     */
    private String charge_status;                   //充电桩状态 1:使用中 0:空闲 2:检修中 3:故障 4:已预约 5:启动中 6:结束中
    private String net_status;                      //充电桩网络状态 1：Online 0：OffLine
    /**
     * status is held apart from charge_status and net_status; setting one never updates the
     * others.
     */
    private String status;                          //充电桩当前状态
    private String net_sts_update_time;             //网络状态最终更新时间
    private String need_resv;                       //是否需要刷卡 0:不需要 1:需要
    private String production_time;                 //生产日期
    private String parking_num;                     //停车位编号
    private String power_id;                        //充电桩信息

    /**
     * Money is text; parse it with new BigDecimal to keep cents exact, e.g. "5.00" plus "2.50"
     * gives 7.50 with no binary rounding.
     */
    private String reserve_security_money;          //预约充电的费用
    private String user_name;                       //订单人姓名
    /**
     * in_use and undeleted are independent strings with no codes defined in this class, so read
     * them exactly as given.
     */
    private String in_use;                          //订单是否启用
    private String undeleted;                       //订单是否撤销

    /**
     * These five fields are carried, serialized and exposed like the rest, and nothing in this
     * class reads or sets them on its own.
     */
    private String field_loc01; //---Test field---Do not remove---Do not change field name---
    private String field_loc02; //---Test field---Do not remove---Do not change field name---
    private String field_loc03; //---Test field---Do not remove---Do not change field name---
    private String field_loc04; //---Test field---Do not remove---Do not change field name---
    private String field_loc05; //---Test field---Do not remove---Do not change field name---

    /**
     * Pile coordinates are text, kept apart from the station address; parse both before placing
     * the pile on a map and expect null when unset.
     */
    private String evse_latitude;                   //充电桩纬度
    private String evse_longitude;                  //充电桩经度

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

    public String getCharge_station_id() {
        return charge_station_id;
    }

    public void setCharge_station_id(String charge_station_id) {
        this.charge_station_id = charge_station_id;
    }

    public String getCharge_station_addr() {
        return charge_station_addr;
    }

    public void setCharge_station_addr(String charge_station_addr) {
        this.charge_station_addr = charge_station_addr;
    }

    public String getReservation_id() {
        return reservation_id;
    }

    public void setReservation_id(String reservation_id) {
        this.reservation_id = reservation_id;
    }

    public String getIn_use() {
        return in_use;
    }

    public void setIn_use(String in_use) {
        this.in_use = in_use;
    }

    public String getUndeleted() {
        return undeleted;
    }

    public void setUndeleted(String undeleted) {
        this.undeleted = undeleted;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEvse_id() {
        return evse_id;
    }

    public void setEvse_id(String evse_id) {
        this.evse_id = evse_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getResv_status() {
        return resv_status;
    }

    public void setResv_status(String resv_status) {
        this.resv_status = resv_status;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getEvse_name() {
        return evse_name;
    }

    public void setEvse_name(String evse_name) {
        this.evse_name = evse_name;
    }

    public String getEvse_code() {
        return evse_code;
    }

    public void setEvse_code(String evse_code) {
        this.evse_code = evse_code;
    }

    public String getCharge_status() {
        return charge_status;
    }

    public void setCharge_status(String charge_status) {
        this.charge_status = charge_status;
    }

    public String getNet_status() {
        return net_status;
    }

    public void setNet_status(String net_status) {
        this.net_status = net_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNet_sts_update_time() {
        return net_sts_update_time;
    }

    public void setNet_sts_update_time(String net_sts_update_time) {
        this.net_sts_update_time = net_sts_update_time;
    }

    public String getNeed_resv() {
        return need_resv;
    }

    public void setNeed_resv(String need_resv) {
        this.need_resv = need_resv;
    }

    public String getProduction_time() {
        return production_time;
    }

    public void setProduction_time(String production_time) {
        this.production_time = production_time;
    }

    public String getParking_num() {
        return parking_num;
    }

    public void setParking_num(String parking_num) {
        this.parking_num = parking_num;
    }

    public String getPower_id() {
        return power_id;
    }

    public void setPower_id(String power_id) {
        this.power_id = power_id;
    }

    /**
     * The five test-field accessors follow the same plain store-and-return pattern as every other
     * property here.
     */
    public String getField_loc01() {
        return field_loc01;
    }

    public void setField_loc01(String field_loc01) {
        this.field_loc01 = field_loc01;
    }

    public String getField_loc02() {
        return field_loc02;
    }

    public void setField_loc02(String field_loc02) {
        this.field_loc02 = field_loc02;
    }

    public String getField_loc03() {
        return field_loc03;
    }

    public void setField_loc03(String field_loc03) {
        this.field_loc03 = field_loc03;
    }

    public String getField_loc04() {
        return field_loc04;
    }

    public void setField_loc04(String field_loc04) {
        this.field_loc04 = field_loc04;
    }

    public String getField_loc05() {
        return field_loc05;
    }

    public void setField_loc05(String field_loc05) {
        this.field_loc05 = field_loc05;
    }

    public String getEvse_latitude() {
        return evse_latitude;
    }

    public void setEvse_latitude(String evse_latitude) {
        this.evse_latitude = evse_latitude;
    }

    public String getEvse_longitude() {
        return evse_longitude;
    }

    public void setEvse_longitude(String evse_longitude) {
        this.evse_longitude = evse_longitude;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getTmp_data() {
        return tmp_data;
    }

    public void setTmp_data(String tmp_data) {
        this.tmp_data = tmp_data;
    }

    public String getProtocol_name() {
        return protocol_name;
    }

    public void setProtocol_name(String protocol_name) {
        this.protocol_name = protocol_name;
    }

    public String getPole_id() {
        return pole_id;
    }

    public void setPole_id(String pole_id) {
        this.pole_id = pole_id;
    }

    public String getReserve_security_money() {
        return reserve_security_money;
    }

    public void setReserve_security_money(String reserve_security_money) {
        this.reserve_security_money = reserve_security_money;
    }
}
