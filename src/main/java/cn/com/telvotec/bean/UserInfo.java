package cn.com.telvotec.bean;

import java.io.Serializable;

/**
 * The user as the login, register and password-reset replies return it in "data". SpUtil.addAll
 * stores every field as a String. password is not sent by the server: the app sets it from what
 * the user typed, so that a later start can log in again.
 */
public class UserInfo implements Serializable {
    private String user_id;
    private String uuid;
    private String user_name;
    private String user_alias;
    private String email;
    private String phone_no;
    private String resdn_01;
    private String resdn_02;
    private String resdn_03;
    private String resdn_04;
    private String circle_id;
    private String intro_summary;
    private String photo_url;
    private String car_brand;
    private String car_type;
    private String car_number;
    private String car_img;
    private String password;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_alias() {
        return user_alias;
    }

    public void setUser_alias(String user_alias) {
        this.user_alias = user_alias;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getResdn_01() {
        return resdn_01;
    }

    public void setResdn_01(String resdn_01) {
        this.resdn_01 = resdn_01;
    }

    public String getResdn_02() {
        return resdn_02;
    }

    public void setResdn_02(String resdn_02) {
        this.resdn_02 = resdn_02;
    }

    public String getResdn_03() {
        return resdn_03;
    }

    public void setResdn_03(String resdn_03) {
        this.resdn_03 = resdn_03;
    }

    public String getResdn_04() {
        return resdn_04;
    }

    public void setResdn_04(String resdn_04) {
        this.resdn_04 = resdn_04;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getIntro_summary() {
        return intro_summary;
    }

    public void setIntro_summary(String intro_summary) {
        this.intro_summary = intro_summary;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
