/*
 * Describes one pole location. It holds strings for id, name, phone, address, coordinates, type,
 * entity fields, collection, opening hours and comment_url, plus int charge counts and a Double
 * dist. compareTo orders poles by dist, while equals and hashCode treat two poles as the same when
 * their latitude and longitude strings match exactly. Sorting and deduplication therefore look at
 * different fields.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;

public class Pole implements Serializable, Comparable<Pole> {

    /**
     * TYPE_ALL and NOT_COLLECTED share the value "0", so the string alone cannot tell which
     * constant it came from.
     */
    public static final String TYPE_ALL = "0";
    /**
     * MyPointItem compares SELF_SITE against entity_type to pick the marker icon.
     */
    public static final String SELF_SITE = "10";
    /**
     * setCollection accepts any text, not only these two constants.
     */
    public static final String COLLECTIED = "1";
    public static final String NOT_COLLECTED = "0";
    private String pole_id;
    private String pole_name;
    private String tel_mbl;
    private String pole_addr;
    private String pole_latitude;
    private String pole_longitude;
    private String type;

    private String distance;

    private String entity_type;
    private String entity_id;

    private String collection;
    /**
     * dist is a boxed Double, separate from the distance string, and it starts null. compareTo
     * reads it, so it must be set on every pole before sorting.
     */
    private Double dist;
    private String opening_hours;//营业时间
    /**
     * The counts are ints and default to 0 when unset, unlike the string counts in FavoritePole.
     */
    private int fast_charge_count;//快充数量
    private int slow_charge_count;//慢充数量

    private String comment_url;

    public int getFast_charge_count() {
        return fast_charge_count;
    }

    public void setFast_charge_count(int fast_charge_count) {
        this.fast_charge_count = fast_charge_count;
    }

    public int getSlow_charge_count() {
        return slow_charge_count;
    }

    public void setSlow_charge_count(int slow_charge_count) {
        this.slow_charge_count = slow_charge_count;
    }

    public String getOpening_hours() {
        return opening_hours;
    }

    public void setOpening_hours(String opening_hours) {
        this.opening_hours = opening_hours;
    }

    public Double getDist() {
        return dist;
    }

    public void setDist(Double dist) {
        this.dist = dist;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getPole_id() {
        return pole_id;
    }

    public void setPole_id(String pole_id) {
        this.pole_id = pole_id;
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

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    @Override
    public int compareTo(Pole o) {
        // Sorts ascending by dist: comparing 1.2 with 3.5 returns a negative value, so the smaller
        // dist comes first. A null dist on either pole throws NullPointerException.
        return getDist().compareTo(o.getDist());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Pole) {
            Pole pole = (Pole) obj;
            // Compares the coordinate strings exactly, so "31.2" and "31.20" count as different. A
            // null coordinate on the other pole throws NullPointerException, while a null on this
            // pole only makes the result false.
            return pole.getPole_latitude().equals(this.getPole_latitude()) && pole.getPole_longitude().equals(this.getPole_longitude());
        }
        return false;
    }

    /** Agrees with equals: from the same two coordinate strings. */
    @Override
    public int hashCode() {
        return (getPole_latitude() + "," + getPole_longitude()).hashCode();
    }
}
