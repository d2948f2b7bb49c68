/*
 * Describes one charging pile as the current user sees it: identity and location, live charge and
 * network status, reservation limits, permission flags and a list of ChargeUser entries. Every
 * status and flag is a String code, and the public constants name the codes that callers compare
 * against, with equals since they are strings. The class only stores values and computes nothing,
 * so none of the links between flags that the field comments describe is enforced here. Several
 * constants share the text "1", so which one applies depends on the field it is compared with.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电桩
 */
public class PolePlace implements Serializable {

    private String evse_id;                 //充电桩ID
    private String model_id;                //型号模型ID
    private String admin_id;                //充电桩所有者ID
    private String evse_name;               //充电桩名称
    private String evse_code;               //充电桩编号
    /**
     * charge_status takes the seven codes 0 to 6 that FREE through STOPPING name below; e.g.
     * "3".equals(charge_status) matches FAULTING, and a null status matches none of them.
     */
    private String charge_status;           //充电桩状态 1:使用中 0:空闲 2:检修中 3:故障 4:已预约 5:启动中 6:结束中
    /**
     * The name and the code are set separately, so changing charge_status does not update
     * charge_status_name; the same holds for net_status and net_status_name.
     */
    private String charge_status_name;      //充电桩状态NAME
    /**
     * Only ON_LINE ("1") has a constant; ON_LINE.equals(net_status) is false for "0" and for null
     * alike.
     */
    private String net_status;              //充电桩网络状态 1：Online 0：OffLine
    private String net_status_name;         //充电桩网络状态NAME
    private String net_sts_update_time;     //网络状态最终更新时间
    private String need_resv;               //是否需要刷卡 0:不需要 1:需要
    private String production_time;         //生产日期
    private String parking_num;             //停车位编号
    private String power_id;                //充电桩信息

    private String community_id;            //小区id
    private String community_name;          //小区名
    private String province_code_name;      //省code NAME
    private String city_code_name;          //市code NAME
    private String region_code_name;        //区code NAME
    private String community_addr;          //小区地址
    /**
     * can_charge_flg is stored as set and is not derived from charge_status, net_status or the
     * auth flags, so it can disagree with them.
     */
    private String can_charge_flg;          //是否可充电 0:不可充 1：可充电
    private String focus_flg;               //是否关注充电桩 0:未关注 1:已关注

    private String charge_admin_flg;        //充电桩管理员权限-是否管理员   0：不是 1：是（如果是管理员 才要查询charge_user_type）
    private String charge_user_type;        //充电桩管理员权限-user_type  金额用户类型  0:充值型  1:返现型 2:国网用户
    private String car_conn_status;         //充电桩管理员权限-是否有效连接充电桩 0:未有效连接充电桩   1:已有效连接充电桩（此处是预判断可充否的标志，从后台查询预判断）
    /**
     * max_reserve_time is text; Integer.parseInt gives 0 to 60 or -1, and -1 has to be handled
     * before any range check, since a test such as minutes <= max rejects every positive request
     * when max is -1.
     */
    private String max_reserve_time;        //充电桩管理员权限-最大预约时间:0 ～ 60 分钟（有可能为-1,60表示最大，-1表示不设限）
    /**
     * Only CAN_RESERVATION ("1") allows booking and both "0" and "2" forbid it, so check
     * CAN_RESERVATION.equals(reservation_flg) rather than testing for "0", which would let code
     * "2" through.
     */
    private String reservation_flg;         //充电桩是否允许预约充电 0:禁止预约 1:允许预约 2:禁止预约（电桩故障）
    private String reserve_security_money;  //充电桩管理员权限-预约充电时占用的金额(cash)
    /**
     * The three auth flags are separate codes, each compared with AUTH_OK; nothing here combines
     * them, so a caller that needs all three must check each one.
     */
    private String charge_auth_flg;         //用户充电权限 0：无权 1：有权
    private String model_auth_flg;          //车辆充电授权 0：无权 1：有权
    private String community_auth_flg;      //可小区 0：不可 1：可

    private String billing_flg;             //有无计费权限设定 0：无 1:有

    /**
     * Null until set; the list is held as the reference passed in.
     */
    private List<ChargeUser> charge_user_list;      //计费人员列表

    /**
     * Code constants for the fields above; the same text "1" means something different per field
     * (USING and ON_LINE are equal strings), so pick the constant by the field being read: FREE to
     * STOPPING for charge_status, ON_LINE for net_status, CAN_RESERVATION for reservation_flg,
     * NOT_FOCUSE and FOCUSED for focus_flg, AUTH_OK for the three auth flags, IS_ADMIN for
     * charge_admin_flg, IS_BILLING for billing_flg and CAR_CONN_STATUS_OK for car_conn_status.
     */
    public static final String CAR_CONN_STATUS_OK = "1";    //车辆连接充电桩GOOD
    public static final String FREE = "0";                  //充电桩空闲
    public static final String USING = "1";                 //充电桩使用中
    public static final String MAINTAINNING = "2";          //充电桩检修中
    public static final String FAULTING = "3";              //充电桩故障
    public static final String RESERVATED = "4";            //充电桩已预约
    public static final String STARTING = "5";              //充电桩启动中
    public static final String STOPPING = "6";              //充电桩结束中
    public static final String ON_LINE = "1";               //充电桩网络-在线
    public static final String CAN_RESERVATION = "1";       //充电桩允许预约
    public static final String NOT_FOCUSE = "0";            //未关注充电桩
    public static final String FOCUSED = "1";               //关注了充电桩
    public static final String INNER_USER = "1";            //内部用户
    public static final String AUTH_OK = "1";               //与充电桩权限
    public static final String IS_ADMIN = "1";              //充电枪管理员用户
    public static final String IS_BILLING = "1";            //充电枪计费用户

    public String getCharge_admin_flg() {
        return charge_admin_flg;
    }

    public void setCharge_admin_flg(String charge_admin_flg) {
        this.charge_admin_flg = charge_admin_flg;
    }

    public List<ChargeUser> getCharge_user_list() {
        return charge_user_list;
    }

    /**
     * Stores the caller's list itself, so later additions to that list appear through
     * getCharge_user_list().
     */
    public void setCharge_user_list(List<ChargeUser> charge_user_list) {
        this.charge_user_list = charge_user_list;
    }

    public String getCharge_user_type() {
        return charge_user_type;
    }

    public void setCharge_user_type(String charge_user_type) {
        this.charge_user_type = charge_user_type;
    }

    public String getCar_conn_status() {
        return car_conn_status;
    }

    public void setCar_conn_status(String car_conn_status) {
        this.car_conn_status = car_conn_status;
    }

    public String getReservation_flg() {
        return reservation_flg;
    }

    public void setReservation_flg(String reservation_flg) {
        this.reservation_flg = reservation_flg;
    }

    public String getReserve_security_money() {
        return reserve_security_money;
    }

    public void setReserve_security_money(String reserve_security_money) {
        this.reserve_security_money = reserve_security_money;
    }

    public String getMax_reserve_time() {
        return max_reserve_time;
    }

    public void setMax_reserve_time(String max_reserve_time) {
        this.max_reserve_time = max_reserve_time;
    }

    public String getCharge_auth_flg() {
        return charge_auth_flg;
    }

    public void setCharge_auth_flg(String charge_auth_flg) {
        this.charge_auth_flg = charge_auth_flg;
    }

    public String getModel_auth_flg() {
        return model_auth_flg;
    }

    public void setModel_auth_flg(String model_auth_flg) {
        this.model_auth_flg = model_auth_flg;
    }

    public String getCommunity_auth_flg() {
        return community_auth_flg;
    }

    public void setCommunity_auth_flg(String community_auth_flg) {
        this.community_auth_flg = community_auth_flg;
    }

    public String getFocus_flg() {
        return focus_flg;
    }

    public void setFocus_flg(String focus_flg) {
        this.focus_flg = focus_flg;
    }

    public String getBilling_flg() {
        return billing_flg;
    }

    public void setBilling_flg(String billing_flg) {
        this.billing_flg = billing_flg;
    }

    public String getNet_status_name() {
        return net_status_name;
    }

    public void setNet_status_name(String net_status_name) {
        this.net_status_name = net_status_name;
    }

    public String getCharge_status_name() {
        return charge_status_name;
    }

    public void setCharge_status_name(String charge_status_name) {
        this.charge_status_name = charge_status_name;
    }

    public String getEvse_id() {
        return evse_id;
    }

    public void setEvse_id(String evse_id) {
        this.evse_id = evse_id;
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

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getProvince_code_name() {
        return province_code_name;
    }

    public void setProvince_code_name(String province_code_name) {
        this.province_code_name = province_code_name;
    }

    public String getCity_code_name() {
        return city_code_name;
    }

    public void setCity_code_name(String city_code_name) {
        this.city_code_name = city_code_name;
    }

    public String getRegion_code_name() {
        return region_code_name;
    }

    public void setRegion_code_name(String region_code_name) {
        this.region_code_name = region_code_name;
    }

    public String getCommunity_addr() {
        return community_addr;
    }

    public void setCommunity_addr(String community_addr) {
        this.community_addr = community_addr;
    }

    public String getCan_charge_flg() {
        return can_charge_flg;
    }

    public void setCan_charge_flg(String can_charge_flg) {
        this.can_charge_flg = can_charge_flg;
    }
}
