/*
 * Holds the display details of one charging station or pile as a plain serializable bean of
 * eighteen private String fields, each reached through its own getter and setter. No method checks
 * or converts anything, so counts, coordinates and codes stay as text exactly as set, and a field
 * never set reads back as null. The class is Serializable but declares no serialVersionUID, so the
 * runtime derives one from the class shape, and adding, removing or renaming a field changes it.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * 充电站(充电桩)信息
 */
public class PoleDetail implements Serializable {

    private String pole_id;             //充电站ID
    private String photo_url;           //图片URL
    private String pole_name;           //充电站名称
    private String tel_mbl;             //充电站手机号码
    private String tel_home;            //充电站联系电话
    private String pole_addr;           //充电站地址
    /**
     * Latitude and longitude are text, so placing the station on a map means parsing both, e.g.
     * Double.parseDouble("31.2"), and handling null when a value was never set.
     */
    private String pole_latitude;       //地图上充电站纬度
    private String pole_longitude;      //地图上充电站经度
    private String type;                //充电站类别(类别。为目前未使用)
    /**
     * entity_type is a code string, so test it as "1".equals(entity_type) rather than with ==;
     * putting the literal first makes an unset field give false instead of throwing, and nothing
     * here rejects codes other than the two listed.
     */
    private String entity_type;         //充电桩类SV码：0:桩,1:充电站
    private String entity_id;           //充电桩id
    private String opera;               //充电站经营范围(运营范围,为目前未使用)
    /**
     * The counts are strings, not numbers: fast "4" and slow "6" total 10 only after
     * Integer.parseInt on each, while joining the strings would give "46".
     */
    private String fast_charge_count;   //充电站快充数量
    private String slow_charge_count;   //充电站慢充数量
    /**
     * charging is stored on its own and is not checked against the fast and slow counts, so
     * nothing stops it from exceeding their sum.
     */
    private String charging;            //充电站正在充电数量
    private String opening_hours;       //营业时间
    private String suitable_brand;      //适合的车型
    private String operator;            //充电站运营商

    public String getPole_id() {
        return pole_id;
    }

    public void setPole_id(String pole_id) {
        this.pole_id = pole_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPole_name() {
        return pole_name;
    }

    public void setPole_name(String pole_name) {
        this.pole_name = pole_name;
    }

    public String getTel_mbl() {
        return tel_mbl;
    }

    public void setTel_mbl(String tel_mbl) {
        this.tel_mbl = tel_mbl;
    }

    public String getTel_home() {
        return tel_home;
    }

    public void setTel_home(String tel_home) {
        this.tel_home = tel_home;
    }

    public String getPole_addr() {
        return pole_addr;
    }

    public void setPole_addr(String pole_addr) {
        this.pole_addr = pole_addr;
    }

    public String getPole_latitude() {
        return pole_latitude;
    }

    public void setPole_latitude(String pole_latitude) {
        this.pole_latitude = pole_latitude;
    }

    public String getPole_longitude() {
        return pole_longitude;
    }

    public void setPole_longitude(String pole_longitude) {
        this.pole_longitude = pole_longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getOpera() {
        return opera;
    }

    public void setOpera(String opera) {
        this.opera = opera;
    }

    public String getFast_charge_count() {
        return fast_charge_count;
    }

    public void setFast_charge_count(String fast_charge_count) {
        this.fast_charge_count = fast_charge_count;
    }

    public String getSlow_charge_count() {
        return slow_charge_count;
    }

    public void setSlow_charge_count(String slow_charge_count) {
        this.slow_charge_count = slow_charge_count;
    }

    public String getCharging() {
        return charging;
    }

    public void setCharging(String charging) {
        this.charging = charging;
    }

    public String getOpening_hours() {
        return opening_hours;
    }

    public void setOpening_hours(String opening_hours) {
        this.opening_hours = opening_hours;
    }

    public String getSuitable_brand() {
        return suitable_brand;
    }

    public void setSuitable_brand(String suitable_brand) {
        this.suitable_brand = suitable_brand;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
