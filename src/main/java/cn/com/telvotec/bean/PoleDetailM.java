/*
 * Models one charging site and its priced charging items as three nested serializable beans: the
 * station record holds a CommodityGroup, which holds a List of Commodity entries. Data runs one
 * way, station to group to list, through plain getters and setters that do not validate, copy or
 * convert, so every value, prices and counts included, stays as text. CommodityGroup and Commodity
 * are non-static inner classes, so each instance keeps a reference to the object that created it
 * and can only be built from one, as station.new CommodityGroup() and then group.new Commodity();
 * serializing a group or item also serializes its enclosing object.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电站场站信息
 */
public class PoleDetailM implements Serializable {

    private String charge_station_id;           //充电站ID
    private String charge_station_name;         //充电站名称
    private String pic;                         //充电站图片链接地址
    /**
     * Coordinates are text; parse both before any map or distance work and expect null when unset.
     */
    private String charge_station_lat;          //纬度
    private String charge_station_lng;          //经度
    private String charge_station_addr;         //充电站地址
    private String contact;                     //充电站联系电话
    private String car_model;                   //车辆信息
    /**
     * Fast and slow counts are separate strings, so "2" and "3" add up to 5 only after
     * Integer.parseInt on both.
     */
    private String fast_charge_num;             //快充数量
    private String slow_charge_num;             //慢充数量
    /**
     * operator and operator_name are independent fields; setting one never fills in the other.
     */
    private String operator;                    //运营商
    private String operator_name;               //运营商NAME
    private String parking_fee;                 //停车费
    /**
     * service_start and service_end are two separate strings, and nothing checks that the start
     * comes before the end.
     */
    private String service_start;               //服务开始时间
    private String service_end;                 //服务结束时间
    /**
     * Starts as null, so a caller reading items has to null-check this field before calling
     * getCommodity_list() on it.
     */
    private CommodityGroup commodity_group_info;//商品组

    public String getService_start() {
        return service_start;
    }

    public void setService_start(String service_start) {
        this.service_start = service_start;
    }

    public String getService_end() {
        return service_end;
    }

    public void setService_end(String service_end) {
        this.service_end = service_end;
    }

    public CommodityGroup getCommodity_group_info() {
        return commodity_group_info;
    }

    /**
     * Stores the group reference as given, so later changes made to that same group object show
     * through the getter.
     */
    public void setCommodity_group_info(CommodityGroup commodity_group_info) {
        this.commodity_group_info = commodity_group_info;
    }

    public String getParking_fee() {
        return parking_fee;
    }

    public void setParking_fee(String parking_fee) {
        this.parking_fee = parking_fee;
    }

    public String getCharge_station_id() {
        return charge_station_id;
    }

    public void setCharge_station_id(String charge_station_id) {
        this.charge_station_id = charge_station_id;
    }

    public String getCharge_station_name() {
        return charge_station_name;
    }

    public void setCharge_station_name(String charge_station_name) {
        this.charge_station_name = charge_station_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCharge_station_lat() {
        return charge_station_lat;
    }

    public void setCharge_station_lat(String charge_station_lat) {
        this.charge_station_lat = charge_station_lat;
    }

    public String getCharge_station_lng() {
        return charge_station_lng;
    }

    public void setCharge_station_lng(String charge_station_lng) {
        this.charge_station_lng = charge_station_lng;
    }

    public String getCharge_station_addr() {
        return charge_station_addr;
    }

    public void setCharge_station_addr(String charge_station_addr) {
        this.charge_station_addr = charge_station_addr;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getFast_charge_num() {
        return fast_charge_num;
    }

    public void setFast_charge_num(String fast_charge_num) {
        this.fast_charge_num = fast_charge_num;
    }

    public String getSlow_charge_num() {
        return slow_charge_num;
    }

    public void setSlow_charge_num(String slow_charge_num) {
        this.slow_charge_num = slow_charge_num;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    /**
     * 充电商品组信息
     */
    public class CommodityGroup implements Serializable {

        /**
         * Kept as the reference passed in and may be null or empty; a loop over the items has to
         * handle both, and items the caller adds to the list after setting it appear here too.
         */
        private List<Commodity> commodity_list;

        public List<Commodity> getCommodity_list() {
            return commodity_list;
        }

        /**
         * No copy is made, so the caller and this group share one list object.
         */
        public void setCommodity_list(List<Commodity> commodity_list) {
            this.commodity_list = commodity_list;
        }

        /**
         * 充电商品信息
         */
        public class Commodity implements Serializable {

            private String commodity_id;            //充电商品ID
            private String commodity_name;          //充电商品名称
            /**
             * Charge fee and service fee are separate strings; a per-unit total such as "1.2" plus
             * "0.8" = 2.0 needs both parsed, for example with new BigDecimal on each so decimal
             * values add exactly.
             */
            private String unit_price;              //充电费
            private String rebate;                  //服务费
            private String commodity_type_id;       //商品分类ID
            private String commodity_group_id;      //充电商品组ID
            /**
             * Day bounds are text; compare them as numbers after parsing, because as plain strings
             * "9" sorts after "10" while the two-digit "09" does not.
             */
            private String valid_start_day;         //有效月份开始日期00-31
            private String valid_end_day;           //有效月份结束日期00-31
            /**
             * valid_start_time is free text; no format is enforced here.
             */
            private String valid_start_time;        //有效日期开始时间
            /**
             * operation is stored as given, with no codes or constants defined for it in this
             * class.
             */
            private String operation;               //商品运营

            public String getCommodity_id() {
                return commodity_id;
            }

            public void setCommodity_id(String commodity_id) {
                this.commodity_id = commodity_id;
            }

            public String getCommodity_name() {
                return commodity_name;
            }

            public void setCommodity_name(String commodity_name) {
                this.commodity_name = commodity_name;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public String getRebate() {
                return rebate;
            }

            public void setRebate(String rebate) {
                this.rebate = rebate;
            }

            public String getCommodity_type_id() {
                return commodity_type_id;
            }

            public void setCommodity_type_id(String commodity_type_id) {
                this.commodity_type_id = commodity_type_id;
            }

            public String getCommodity_group_id() {
                return commodity_group_id;
            }

            public void setCommodity_group_id(String commodity_group_id) {
                this.commodity_group_id = commodity_group_id;
            }

            public String getValid_start_day() {
                return valid_start_day;
            }

            public void setValid_start_day(String valid_start_day) {
                this.valid_start_day = valid_start_day;
            }

            public String getValid_end_day() {
                return valid_end_day;
            }

            public void setValid_end_day(String valid_end_day) {
                this.valid_end_day = valid_end_day;
            }

            public String getValid_start_time() {
                return valid_start_time;
            }

            public void setValid_start_time(String valid_start_time) {
                this.valid_start_time = valid_start_time;
            }

            public String getOperation() {
                return operation;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }
        }
    }
}
