/*
 * Holds one pole entry as fifteen strings: id, name, photo, two phone fields, address, latitude
 * and longitude, distance, type, entity type and id, operator, and the two charge counts. Every
 * accessor stores or returns its field unchanged. Unlike Pole, the counts are text here, and
 * distance is the only distance field, with no numeric dist. The class also lacks equals, hashCode
 * and compareTo, so two instances at the same coordinates stay unequal and cannot be sorted by
 * their natural order.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class FavoritePole implements Serializable {
    private String pole_id;
    private String photo_url;
    private String pole_name;
    private String tel_mbl;
    private String tel_home;
    private String pole_addr;
    /**
     * Latitude and longitude are strings, and nothing here parses them. MyPointItem takes a Pole,
     * not a FavoritePole, so placing this entry on the clustered map needs its values copied into
     * a Pole first.
     */
    private String pole_latitude;
    private String pole_longitude;
    private String distance;
    private String type;
    private String entity_type;
    private String entity_id;
    private String operator;
    private String fast_charge_count;//快充数量
    private String slow_charge_count;//慢充数量

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns the count as text, for example "3". Pole holds the same count as an int, so moving a
     * value between the two needs Integer.parseInt, which throws on null or non-digit text.
     */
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
}
